/*
 * Lists the help topics, each pairing a drawable resource for its image with a string resource for
 * its name; declaration order sets each topic's ordinal.
 */
package com.gallavan.app.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.gallavan.app.R;

public class UseHelpModel {
    public enum Helper {
        Register(R.mipmap.resigter_helper, R.string.help_register),
        ResetPassword(R.mipmap.reset_passwd_helper, R.string.help_reset_passwd),
        TaobaoOAuth(R.mipmap.taobao_oauth_helper, R.string.help_taobao_oauth),
        Coupon(R.mipmap.coupon_helper, R.string.help_coupon),
        Buy(R.mipmap.buy_helper, R.string.help_buy),
        QWSearch(R.mipmap.qw_search_helper, R.string.help_qw_search),
        Collect(R.mipmap.collect_helper, R.string.help_collect),
        PriceDown(R.mipmap.price_down_helper, R.string.help_price_down),
        SaleNotice(R.mipmap.sale_notice_helper, R.string.help_sale_notice),
        ;
        /**
         * image and name hold resource IDs, not bitmaps or text; resolve them through Android
         * resources before showing them.
         */
        public int image;
        public int name;

        Helper(@DrawableRes int image, @StringRes int name) {
            this.image = image;
            this.name = name;
        }
    }
}
