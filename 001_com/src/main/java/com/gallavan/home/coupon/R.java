package com.gallavan.home.coupon;

public final class R {
    private R() {}
    public static final class mipmap {
        public static final int empty_icon = 0x7f0d009e;

        private mipmap() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0c0027;
        public static final int coupon_activity_debug = 0x7f0c2800;
        public static final int coupon_activity_feng_qiang_bang = 0x7f0c2801;
        public static final int coupon_activity_nine_p_nine_layout = 0x7f0c2802;
        public static final int coupon_fqb_item_top_product_layout = 0x7f0c2803;
        public static final int coupon_fqb_top_countdown_layout = 0x7f0c2804;
        public static final int coupon_fragment_fqb_layout = 0x7f0c2805;
        public static final int coupon_fragment_nine_p_nine_layout = 0x7f0c2806;
        public static final int coupon_item_9p9_product_layout = 0x7f0c2807;
        public static final int coupon_item_fqb_product_layout = 0x7f0c2808;
        public static final int coupon_item_fqb_top_layout = 0x7f0c2809;
        public static final int coupon_nine_p_nine_item_category_item_layout = 0x7f0c280a;
        public static final int coupon_nine_p_nine_item_category_layout = 0x7f0c280b;
        public static final int coupon_nine_p_nine_item_recommend_header_layout = 0x7f0c280c;
        public static final int coupon_nine_p_nine_item_recommend_layout = 0x7f0c280d;
        public static final int coupon_nine_p_nine_item_recommend_product_layout = 0x7f0c280e;

        private layout() {}
    }

    public static final class id {
        public static final int appbar = 0x7f090087;
        public static final int back = 0x7f0900a3;
        public static final int category_recycler_view = 0x7f0900e4;
        public static final int count = 0x7f090139;
        public static final int coupon_num = 0x7f092800;
        public static final int coupon_view = 0x7f090146;
        public static final int current_time = 0x7f092801;
        public static final int desc = 0x7f090173;
        public static final int divider = 0x7f0901f1;
        public static final int gwd_loading_layout = 0x7f091014;
        public static final int image = 0x7f0902af;
        public static final int num_image = 0x7f092802;
        public static final int org_price = 0x7f090419;
        public static final int price = 0x7f090469;
        public static final int product_layout = 0x7f0910ba;
        public static final int recommend_recycler_view = 0x7f092803;
        public static final int recycler_view = 0x7f0904d5;
        public static final int smartRefreshLayout = 0x7f090553;
        public static final int state_page_view = 0x7f090574;
        public static final int tab_category_layout = 0x7f090599;
        public static final int title = 0x7f0905d3;
        public static final int top_background = 0x7f0905e5;
        public static final int top_bg = 0x7f091065;
        public static final int tv_count = 0x7f090620;
        public static final int view_pager = 0x7f090779;

        private id() {}
    }

    public static final class drawable {
        public static final int coupon_9p9_category_item_normal_bg = 0x7f072808;
        public static final int coupon_9p9_category_item_select_bg = 0x7f072809;
        public static final int coupon_num_1 = 0x7f07280a;
        public static final int coupon_num_2 = 0x7f07280b;
        public static final int coupon_num_3 = 0x7f07280c;
        public static final int list_coupon_product_taobao_icon = 0x7f07280d;
        public static final int list_coupon_product_tmall_icon = 0x7f07280e;

        private drawable() {}
    }

    public static final class dimen {
        public static final int qb_px_10 = 0x7f060155;
        public static final int qb_px_11 = 0x7f06016b;
        public static final int qb_px_12 = 0x7f060181;
        public static final int qb_px_13 = 0x7f060197;
        public static final int qb_px_15 = 0x7f0601c3;
        public static final int qb_px_17 = 0x7f0601ef;
        public static final int qb_px_18 = 0x7f060205;
        public static final int qb_px_228 = 0x7f060270;
        public static final int qb_px_5 = 0x7f0604cc;

        private dimen() {}
    }

    public static final class color {
        public static final int act_background = 0x7f05001b;

        private color() {}
    }

}
