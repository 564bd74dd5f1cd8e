package com.gallavan.app.lowest;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int lowest_item_table_selected_background = 0x7f072800;
        public static final int lowest_item_table_unselected_background = 0x7f072801;
        public static final int lowest_key_item_normal_background = 0x7f072804;

        private drawable() {}
    }

    public static final class id {
        public static final int app_bar = 0x7f09007d;
        public static final int back = 0x7f0900a3;
        public static final int category_pager_view = 0x7f0900e3;
        public static final int desc = 0x7f090173;
        public static final int divider = 0x7f0901f1;
        public static final int expand_category_view = 0x7f09022f;
        public static final int gwd_loading_layout = 0x7f091014;
        public static final int image = 0x7f0902af;
        public static final int iv_price_trend = 0x7f090319;
        public static final int iv_promo_price_label = 0x7f09031c;
        public static final int iv_search = 0x7f09032c;
        public static final int key_recycler_view = 0x7f091006;
        public static final int label_flow_layout = 0x7f090353;
        public static final int market_name = 0x7f0903a0;
        public static final int price_layout = 0x7f090479;
        public static final int price_text_view = 0x7f090481;
        public static final int promo_flow_layout = 0x7f090499;
        public static final int recycler_view = 0x7f0904d5;
        public static final int smartRefreshLayout = 0x7f090553;
        public static final int sort_recycler_view = 0x7f09055c;
        public static final int state_page_view = 0x7f090574;
        public static final int tab_layout = 0x7f09059a;
        public static final int title = 0x7f0905d3;
        public static final int tv_org_price = 0x7f090693;
        public static final int view_pager = 0x7f090779;

        public static final int category_recycler_view = 0x7f0900e4;
        public static final int magic_indicator = 0x7f090395;
        public static final int tab_category_layout = 0x7f090599;
        public static final int top_background = 0x7f0905e5;
        public static final int drawer_layout = 0x7f095100;
        public static final int menu_layout = 0x7f095101;
        public static final int sub_category_layout = 0x7f095102;

        private id() {}
    }

    public static final class layout {
        public static final int lowest_activity_home = 0x7f0c1015;
        public static final int lowest_fragment_product_layout = 0x7f0c1016;
        public static final int lowest_item_product_layout_new = 0x7f0c1017;
        public static final int lowest_item_tab_layout = 0x7f0c1018;
        public static final int lowest_key_layout = 0x7f0c1019;

        public static final int lowest_activity_history_layout = 0x7f0c5100;
        public static final int lowest_fragment_history_product_layout = 0x7f0c5101;
        public static final int lowest_item_sub_category_layout = 0x7f0c5102;
        public static final int lowest_item_footer_layout = 0x7f0c5103;
        public static final int lowest_item_sub_category_item_layout = 0x7f0c5104;
        public static final int lowest_item_label_layout = 0x7f0c5105;

        private layout() {}
    }

    public static final class dimen {
        public static final int lowest_category_indicator_spacing = 0x7f065100;
        public static final int lowest_category_pager_height = 0x7f065101;
        public static final int lowest_label_divider_height = 0x7f065102;
        public static final int lowest_sub_category_spacing_horizontal = 0x7f065103;
        public static final int lowest_sub_category_spacing_vertical = 0x7f065104;

        private dimen() {}
    }

    public static final class mipmap {
        public static final int empty_icon = 0x7f0d009e;

        private mipmap() {}
    }

    public static final class string {
        public static final int lowest_empty_desc = 0x7f105100;

        private string() {}
    }
}
