package com.gallavan.history;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int colorAccent = 2131034202;
        public static final int colorPrimary = 2131034205;
        public static final int colorPrimaryDark = 2131034206;
        public static final int history_activity_background_color = 2131034476;
        public static final int history_edit_default_text_color = 2131034477;
        public static final int history_edit_selected_text_color = 2131034478;
        public static final int history_list_date_text_color = 2131034479;
        public static final int history_list_divider_line_color = 2131034480;
        public static final int history_list_stkout_tag_color = 2131034481;
        public static final int history_selected_all_text_color = 2131034482;
    }

    public static final class dimen {
        private dimen() {}

        public static final int qb_px_12 = 2131100033;
        public static final int qb_px_17 = 2131100143;
    }

    public static final class drawable {
        private drawable() {}

        public static final int history_cb_drawable = 2131165813;
        public static final int history_delete_background = 2131165814;
        public static final int history_edit_text_color = 2131165815;
        public static final int history_stkout_tag_background = 2131165816;
        public static final int history_stkout_tag_icon = 2131165817;
    }

    public static final class id {
        private id() {}

        public static final int all_layout = 2131300536;
        public static final int app_bar = 2131296381;
        public static final int back = 2131296419;
        public static final int cb = 2131296485;
        public static final int cb_all = 2131296486;
        public static final int container = 2131296550;
        public static final int date_cb = 2131296604;
        public static final int date_title = 2131296608;
        public static final int delete = 2131296621;
        public static final int edit = 2131296776;
        public static final int edit_layout = 2131296779;
        public static final int guideline_vertical = 2131296899;
        public static final int history_item_title_layout = 2131296920;
        public static final int image = 2131296943;
        public static final int market_name = 2131297184;
        public static final int price = 2131297385;
        public static final int product_info_root = 2131300537;
        public static final int product_layout = 2131300538;
        public static final int recycler_view = 2131297493;
        public static final int smartRefreshLayout = 2131297619;
        public static final int state_page_view = 2131297652;
        public static final int stkout_tag_1 = 2131297662;
        public static final int stkout_tag_2 = 2131297663;
        public static final int stkout_tag_3 = 2131297664;
        public static final int stock = 2131300535;
        public static final int stock_hint = 2131300534;
        public static final int title = 2131297747;
        public static final int title_layout = 2131297757;
        public static final int top_divider = 2131297768;
    }

    public static final class layout {
        private layout() {}

        public static final int history_activity_list_layout = 2131497050;
        public static final int history_activity_list_layout_new = 2131493192;
        public static final int history_activity_main = 2131493193;
        public static final int history_item_list_layout = 2131493194;
        public static final int history_item_product_layout = 2131497051;
        public static final int history_item_product_title_layout = 2131497054;
        public static final int history_item_title_layout = 2131493195;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int history_default = 2131558567;
        public static final int history_selected = 2131558568;
        public static final int empty_icon = 2131558558;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755097;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 2131820553;
    }
}
