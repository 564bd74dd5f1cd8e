package com.gallavan.app.zdm;

public final class R {
    private R() {}
    public static final class layout {
        public static final int zdm_activity_main = 0x7f0c280f;
        public static final int zdm_fragment_layout = 0x7f0c2810;
        public static final int zdm_item_category_view_pager_layout = 0x7f0c2811;
        public static final int zdm_item_label_item_layout = 0x7f0c2812;
        public static final int zdm_item_like_layout = 0x7f0c2813;
        public static final int zdm_item_like_tag_layout = 0x7f0c2814;
        public static final int zdm_item_lowest_layout = 0x7f0c2815;
        public static final int zdm_item_lowest_product_layout = 0x7f0c2816;
        public static final int zdm_item_taocoupon_layout = 0x7f0c2817;
        public static final int zdm_item_taocoupon_product_layout = 0x7f0c2818;
        public static final int zdm_item_zdmproduct_layout = 0x7f0c2819;
        public static final int zdm_label_item_layout = 0x7f0c281a;
        public static final int zdm_label_layout = 0x7f0c281b;

        private layout() {}
    }

    public static final class id {
        public static final int blank_view = 0x7f0900b8;
        public static final int changed = 0x7f0900fc;
        public static final int close = 0x7f090112;
        public static final int container = 0x7f090126;
        public static final int count = 0x7f090139;
        public static final int desc = 0x7f090173;
        public static final int feed_back = 0x7f090241;
        public static final int image = 0x7f0902af;
        public static final int label_flow_layout = 0x7f090353;
        public static final int label_recycler_view = 0x7f090355;
        public static final int lowest_recycler_view = 0x7f090393;
        public static final int magic_indicator = 0x7f090395;
        public static final int market_name = 0x7f0903a0;
        public static final int org_price = 0x7f090419;
        public static final int price = 0x7f090469;
        public static final int recycler_view = 0x7f0904d5;
        public static final int smartRefreshLayout = 0x7f090553;
        public static final int state_page_view = 0x7f090574;
        public static final int submit = 0x7f090585;
        public static final int tag = 0x7f0905a1;
        public static final int tag_recycler_view = 0x7f0905af;
        public static final int tao_coupon_recyclerview = 0x7f0905b8;
        public static final int title = 0x7f0905d3;
        public static final int view_pager = 0x7f090779;

        private id() {}
    }

    public static final class drawable {
        public static final int fragment_category_navigator_background_normal = 0x7f07026a;
        public static final int fragment_category_navigator_background_select = 0x7f07280f;
        public static final int zdm_label_normal_background = 0x7f072810;
        public static final int zdm_like_tag_checked_background = 0x7f072811;
        public static final int zdm_like_tag_normal_background = 0x7f072812;

        private drawable() {}
    }

    public static final class dimen {
        public static final int qb_px_0p5 = 0x7f060153;
        public static final int qb_px_10 = 0x7f060155;
        public static final int qb_px_13 = 0x7f060197;
        public static final int qb_px_15 = 0x7f0601c3;
        public static final int qb_px_16 = 0x7f0601d9;
        public static final int qb_px_200 = 0x7f060234;
        public static final int qb_px_21 = 0x7f060249;
        public static final int qb_px_3 = 0x7f060310;
        public static final int qb_px_32 = 0x7f06033d;
        public static final int qb_px_35 = 0x7f06037f;
        public static final int qb_px_39 = 0x7f0603d7;
        public static final int qb_px_4 = 0x7f0603ee;
        public static final int qb_px_76 = 0x7f0606be;
        public static final int qb_px_8p5 = 0x7f0606dc;

        private dimen() {}
    }

    public static final class color {
        public static final int gwd_product_title_looked_color = 0x7f050168;
        public static final int gwd_product_title_normal_color = 0x7f050169;

        private color() {}
    }

}
