/*
 * Lists the share targets, each pairing a drawable resource for its icon with a string resource
 * for its title, in declaration (ordinal) order.
 */
package com.gallavan.app.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.gallavan.app.R;

public class ShareModel {

    public enum ShareAction {
        Weibo(R.mipmap.share_action_weibo, R.string.sina_weibo),
        WeChat(R.mipmap.share_action_wx, R.string.wechat_friend),
        Moments(R.mipmap.share_action_moments, R.string.wechat_momments),
        QQ(R.mipmap.share_action_qq, R.string.qq_friend),
        ;
        /**
         * icon and title hold resource IDs, not images or text, so they must be resolved through
         * Android resources before display.
         */
        public int icon;
        public int title;

        ShareAction(@DrawableRes int icon, @StringRes int title) {
            this.icon = icon;
            this.title = title;
        }
    }

}
