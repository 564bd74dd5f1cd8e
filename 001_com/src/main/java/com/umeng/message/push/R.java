package com.umeng.message.push;

public final class R {
    public static final class drawable {
        public static final int umeng_p_btn_blue = 2131166171;
        public static final int umeng_p_fb_close = 2131166172;
        public static final int umeng_p_fb_mark = 2131166173;
        public static final int umeng_p_fi_close = 2131166174;
        public static final int umeng_p_fi_mark = 2131166175;
        public static final int umeng_p_interstitial_mark = 2131166176;
        public static final int umeng_p_sound_off = 2131166177;
        public static final int umeng_p_sound_on = 2131166178;

        private drawable() {
        }
    }

    public static final class color {
        public static final int upush_notification_content_color = 2131034827;
        public static final int upush_notification_title_color = 2131034828;

        private color() {
        }
    }

    public static final class layout {
        public static final int umeng_p_fi_layout = 2131493406;
        public static final int umeng_p_interstitial_btm_layout = 2131493407;
        public static final int umeng_p_interstitial_layout = 2131493408;
        public static final int upush_notification_banner_layout = 2131493409;
        public static final int upush_notification_shade_layout = 2131493410;

        private layout() {
        }
    }

    public static final class id {
        public static final int um_interstitial_bottom = 2131298072;
        public static final int um_interstitial_btn_detail = 2131298073;
        public static final int um_interstitial_content = 2131298074;
        public static final int um_interstitial_frame = 2131298075;
        public static final int um_interstitial_iv_close = 2131298076;
        public static final int um_interstitial_iv_logo = 2131298077;
        public static final int um_interstitial_mark = 2131298078;
        public static final int um_interstitial_tv_content = 2131298079;
        public static final int um_interstitial_tv_title = 2131298080;
        public static final int umeng_fi_close = 2131298081;
        public static final int umeng_fi_img = 2131298082;
        public static final int umeng_fi_mark = 2131298083;
        public static final int upush_notification_app_name = 2131298100;
        public static final int upush_notification_banner = 2131298101;
        public static final int upush_notification_content = 2131298102;
        public static final int upush_notification_content_layout = 2131298103;
        public static final int upush_notification_date = 2131298104;
        public static final int upush_notification_large_iv = 2131298105;
        public static final int upush_notification_shade_iv = 2131298106;
        public static final int upush_notification_small_icon = 2131298107;
        public static final int upush_notification_title = 2131298108;
        public static final int upush_notification_top_layout = 2131298109;

        private id() {
        }
    }

    public static final class string {
        public static final int umeng_p_btn_detail = 2131755485;

        private string() {
        }
    }

    private R() {
    }
}
