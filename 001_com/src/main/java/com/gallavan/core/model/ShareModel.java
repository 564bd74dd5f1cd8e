/*
 * Supplies the fixed list of share targets, each pairing an icon resource with a title string
 * resource, offered in the order WeChat, Moments, QQ, Weibo.
 */
package com.gallavan.core.model;

import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

public class ShareModel {

    /**
     * Builds a new list on every call, so a caller may reorder or trim it without affecting any
     * other caller.
     */
    public List<ShareAction> toShares() {
        List<ShareAction> lst = new ArrayList<>();
        lst.add(ShareAction.WeChat);
        lst.add(ShareAction.Moments);
        lst.add(ShareAction.QQ);
        lst.add(ShareAction.Weibo);
        return lst;
    }


    public enum ShareAction {
        WeChat(R.mipmap.share_action_wx, R.string.wechat_friend),
        Moments(R.mipmap.share_action_moments, R.string.wechat_momments),
        QQ(R.mipmap.share_action_qq, R.string.qq_friend),
        Weibo(R.mipmap.share_action_weibo, R.string.sina_weibo);

        public int icon;
        public int title;

        ShareAction(int icon,int title) {
            this.icon = icon;
            this.title=title;
        }
    }
}
