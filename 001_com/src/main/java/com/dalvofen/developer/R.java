package com.dalvofen.developer;

public final class R {
    private R() {}

    public static final class color {
        public static final int purple_200 = 2131034723;
        public static final int purple_500 = 2131034724;
        public static final int purple_700 = 2131034725;
        public static final int teal_200 = 2131034818;
        public static final int teal_700 = 2131034819;
        public static final int white = 2131034914;
        public static final int black = 2131034177;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131165878;
        public static final int ic_launcher_foreground = 2131165879;
        public static final int developer_debug = 2131165775;
        public static final int developer_debug_background = 2131165776;
        public static final int developer_ll_divider = 2131165777;
        public static final int developer_net_edittext_background = 2131165778;

        private drawable() {}
    }

    public static final class id {
        public static final int action_bar = 2131296314;
        public static final int back = 2131296419;
        public static final int ed_text_ip_config = 2131296774;
        public static final int ip_config_header = 2131296963;
        public static final int magic_indicator = 2131297173;
        public static final int nested_scroll_view = 2131297247;
        public static final int recycler_view = 2131297493;
        public static final int revealed_header_view = 2131297506;
        public static final int revealed_radio_button1 = 2131297509;
        public static final int revealed_radio_button2 = 2131297510;
        public static final int revealed_radio_group = 2131297511;
        public static final int switch_charles = 2131297679;
        public static final int switch_open_developer = 2131297682;
        public static final int switch_zl = 2131297683;
        public static final int tv_clear = 2131297819;
        public static final int tv_open_developer = 2131297922;
        public static final int tv_refresh_net_app_config = 2131297983;
        public static final int tv_refresh_net_app_config_regx = 2131297984;
        public static final int tv_save_ip_config = 2131297999;
        public static final int tv_title = 2131298030;
        public static final int view_divider = 2131298143;
        public static final int view_pager2 = 2131298170;
        public static final int tv_revealed_title = 2131297992;
        public static final int tv_umeng_push_label = 2131298039;
        public static final int tv_umeng_push_copy = 2131298038;
        public static final int umeng_push_layout = 2131298086;
        public static final int tv_umeng_push_value = 2131298040;
        public static final int tv_umeng_tj_label = 2131298042;
        public static final int tv_umeng_tj_copy = 2131298041;
        public static final int tv_umeng_tj_value = 2131298043;
        public static final int umeng_tj_layout = 2131298087;
        public static final int umeng_header_view = 2131298084;
        public static final int tv_umeng_oaid_label = 2131298036;
        public static final int tv_umeng_oaid_copy = 2131298035;
        public static final int umeng_oaid_layout = 2131298085;
        public static final int tv_umeng_oaid_value = 2131298037;
        public static final int tv_force_huawei_channel = 2131297862;
        public static final int switch_force_huawei_channel = 2131297681;
        public static final int tv_force_clipboard_text = 2131297861;
        public static final int switch_force_clipboard_text = 2131297680;

        private id() {}
    }

    public static final class layout {
        public static final int developer_activity_home = 2131493165;
        public static final int developer_adapter_log = 2131493166;
        public static final int developer_dialog_log_desc = 2131493167;
        public static final int developer_fragment_default = 2131493168;
        public static final int developer_fragment_log = 2131493169;
        public static final int developer_fragment_net = 2131493170;
        public static final int developer_fragment_product_defatil = 2131493171;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558591;
        public static final int ic_launcher_round = 2131558592;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131755097;

        private string() {}
    }

    public static final class style {
        public static final int Theme_Gwdangandroid = 2131820964;

        private style() {}
    }
}
