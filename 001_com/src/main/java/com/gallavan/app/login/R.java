package com.gallavan.app.login;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int one_key_login_background_color = 2131034596;
        public static final int one_key_login_with_net_of_phone_num_text_color = 2131034597;
        public static final int one_key_number_color = 2131034598;
        public static final int one_key_privacy_agree_button_text_color = 2131034599;
        public static final int one_key_privacy_tip_desc_text_color = 2131034600;
        public static final int one_key_privacy_tip_title_text_color = 2131034601;
        public static final int one_key_pwd_login_text_color = 2131034602;
        public static final int one_key_status_bar_color = 2131034603;
        public static final int one_key_web_nav_color = 2131034604;
        public static final int one_key_web_nav_text_color = 2131034605;
    }

    public static final class drawable {
        private drawable() {}

        public static final int one_key_login_btn_shape = 2131165953;
        public static final int one_key_login_button_background = 2131165954;
        public static final int one_key_login_of_net_button_background = 2131165955;
        public static final int one_key_privacy_dialog_background = 2131165956;
        public static final int one_key_privacy_tip_background = 2131165957;
        public static final int one_key_return_transparent_drawable = 2131165958;
        public static final int one_key_transparent = 2131165959;
    }

    public static final class id {
        private id() {}

        public static final int back = 2131296419;
        public static final int guideline = 2131296890;
        public static final int iv_login_icon = 2131297038;
        public static final int loading_layout = 2131297149;
        public static final int other_login_view_new = 2131297312;
        public static final int title = 2131297747;
        public static final int tv_operator = 2131297925;
        public static final int tv_other_phone_login = 2131297942;
        public static final int tv_pwd_login = 2131297970;
        public static final int tv_tip = 2131298028;
    }

    public static final class layout {
        private layout() {}

        public static final int fragment_login_one_key = 2131493182;
        public static final int one_key_activity_privacy = 2131493285;
        public static final int one_key_config_xml = 2131493286;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int one_key_close_icon = 2131558620;
        public static final int one_key_login_auth_phone = 2131558621;
        public static final int one_key_login_icon = 2131558622;
        public static final int one_key_login_lincense_checked = 2131558623;
        public static final int one_key_login_lincense_unchecked = 2131558624;
        public static final int one_key_login_qq = 2131558625;
        public static final int one_key_login_wechat = 2131558626;
        public static final int one_key_login_weibo = 2131558627;
    }

    public static final class style {
        private style() {}

        public static final int UserTransparent = 2131821062;
    }
}
