/*
 * Offers five share targets in a sheet at the bottom of the screen: weibo, weixin, friend circle,
 * sms and email. Each tap dismisses the sheet and then calls the matching caller-set listener. The
 * constructor only records the two weixin flags. Each getDialog call builds a new dialog, hiding
 * the weixin items the flags turn off. Listeners are read when an item is clicked, so they may be
 * set before or after getDialog, as long as this happens before the tap.
 */
package com.gallavan.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallavan.app.R;

public class ShareDialog {

    private Dialog dialog;
    private Context context;
    /**
     * Read only while the dialog is being built. Changing them afterwards has no effect on a
     * dialog that already exists.
     */
    private boolean isWXActive, isWXCircleActive;

    private OnWeiboItemClickListener weiboListener;
    private OnWeixinItemClickListener weixinListener;
    private OnWeixinCircleItemClickListener weixinCircleListener;
    private OnSmsItemClickListener smsListener;
    private OnEmailItemClickListener emailListener;

    public interface OnWeiboItemClickListener {
        public void onWeiboShare();
    }

    public interface OnWeixinItemClickListener {
        public void onWeixinShare();
    }

    public interface OnWeixinCircleItemClickListener {
        public void onWeixinCircleShare();
    }

    public interface OnSmsItemClickListener {
        public void shareSms();
    }

    public interface OnEmailItemClickListener {
        public void shareEmail();
    }

    public void setOnWeiboItemClickListener(OnWeiboItemClickListener weiboListener) {
        this.weiboListener = weiboListener;
    }

    public void setOnWeixinShareItemClickListener(OnWeixinItemClickListener weixinListener) {
        this.weixinListener = weixinListener;
    }

    /**
     * Supplies the callback for the friend-circle item.
     */
    public void setOnWeixinCirclrShareItemClickListener(OnWeixinCircleItemClickListener weixinCircleListener) {
        this.weixinCircleListener = weixinCircleListener;
    }

    public void setOnSmsItemClickListener(OnSmsItemClickListener smsListener) {
        this.smsListener = smsListener;
    }

    public void setOnEmailItemClickListener(OnEmailItemClickListener emailListener) {
        this.emailListener = emailListener;
    }

    /**
     * @param isWXActive 开启（true：开启微信分享功能；false：关闭微信分享功能）
     * @param isWXCircleActive 开启（true：开启朋友圈分享功能；false：关闭朋友圈分享功能）
     */
    public ShareDialog(Context context, boolean isWXActive, boolean isWXCircleActive) {
        this.context = context;
        this.isWXActive = isWXActive;
        this.isWXCircleActive = isWXCircleActive;

    }

    /**
     * Each call inflates a fresh dialog and replaces the previous one.
     */
    public Dialog getDialog() {
        dialogInitial();
        return dialog;
    }

    private void dialogInitial() {
        dialog = new Dialog(context, R.style.SelectScreenDialog);
        dialog.setContentView(R.layout.share_dialog_view);
        // Full width with content height, anchored to the bottom center. Touching outside cancels
        // it.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(true);

        // 是否开启微信分享功能
        if (!isWXActive) {
            // Outcomes of the flags: weixin off hides both weixin items whatever the circle flag
            // says; weixin on with circle off hides only the friend circle; both on leaves all
            // five items visible.
            LinearLayout wxBtnFunction = (LinearLayout)dialog.findViewById(R.id.share_weixin);
            LinearLayout wxCircleBtnFunction = (LinearLayout)dialog.findViewById(R.id.share_friend_circle);
            wxBtnFunction.setVisibility(View.GONE);
            wxCircleBtnFunction.setVisibility(View.GONE);
        // 是否开启微信朋友圈分享功能
        } else if (!isWXCircleActive) {
            // Only reached when weixin sharing is on but circle sharing is off.
            LinearLayout wxCircleBtnFunction = (LinearLayout)dialog.findViewById(R.id.share_friend_circle);
            wxCircleBtnFunction.setVisibility(View.GONE);
        }

        // Listeners are attached to every item, including hidden ones. Views set to GONE cannot
        // receive taps, so hidden items never fire.
        dialog.findViewById(R.id.share_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler dismisses first and then calls its listener, so the sheet is
                // already closing when the share flow starts.
                dialog.dismiss();
                weiboListener.onWeiboShare();
            }
        });

        dialog.findViewById(R.id.share_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                weixinListener.onWeixinShare();
            }
        });

        dialog.findViewById(R.id.share_friend_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                weixinCircleListener.onWeixinCircleShare();
            }
        });

        dialog.findViewById(R.id.share_sms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                smsListener.shareSms();
            }
        });

        dialog.findViewById(R.id.share_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                emailListener.shareEmail();
            }
        });

        // Applies the bottom window animation style after the content is built.
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim);
    }

}
