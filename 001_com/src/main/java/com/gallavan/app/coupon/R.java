package com.gallavan.app.coupon;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int coupon_back_icon = 0x7f072806;
        public static final int coupon_help_menu_icon = 0x7f072805;
        public static final int coupon_key_item_normal_background = 0x7f072802;
        public static final int coupon_search_history_item_background = 0x7f072803;
        public static final int coupon_9p9_category_item_select_bg = 0x7f072809;
        public static final int coupon_9p9_category_item_normal_bg = 0x7f072808;
        public static final int coupon_search_bar_light_background = 0x7f074902;
        public static final int coupon_search_bar_dark_background = 0x7f074903;
        public static final int coupon_header_background = 0x7f074904;

        private drawable() {}
    }

    public static final class id {
        public static final int action_bar = 0x7f09003a;
        public static final int app_bar_layout = 0x7f090081;
        public static final int appbar = 0x7f090087;
        public static final int back = 0x7f0900a3;
        public static final int category_pager_view = 0x7f0900e3;
        public static final int collapseingToolBarLayout = 0x7f091002;
        public static final int coordinator_layout = 0x7f09012f;
        public static final int desc = 0x7f090173;
        public static final int divider = 0x7f0901f1;
        public static final int edit_search = 0x7f090210;
        public static final int expand_category_view = 0x7f09022f;
        public static final int header_layout = 0x7f09028e;
        public static final int help_menu = 0x7f091003;
        public static final int history_flow_layout = 0x7f090297;
        public static final int image = 0x7f0902af;
        public static final int iv_clear_edittext = 0x7f0902eb;
        public static final int iv_clear_history = 0x7f0902ec;
        public static final int key_recycler_view = 0x7f091006;
        public static final int market_name = 0x7f0903a0;
        public static final int org_price = 0x7f090419;
        public static final int price = 0x7f090469;
        public static final int price_label = 0x7f090478;
        public static final int recycler_view = 0x7f0904d5;
        public static final int search_history_layout = 0x7f091000;
        public static final int search_layout = 0x7f09052d;
        public static final int search_view = 0x7f091004;
        public static final int smartRefreshLayout = 0x7f090553;
        public static final int sort_recycler_view = 0x7f09055c;
        public static final int state_page_view = 0x7f090574;
        public static final int tab_layout = 0x7f09059a;
        public static final int tab_layout_bottom_divider = 0x7f091005;
        public static final int title = 0x7f0905d3;
        public static final int tv_coupon_value = 0x7f090625;
        public static final int tv_history_label = 0x7f09064e;
        public static final int tv_search = 0x7f0906d3;
        public static final int tv_title = 0x7f0906ee;
        public static final int view_pager2 = 0x7f09077a;
        public static final int view_search_background = 0x7f091001;
        public static final int mRVProduct = 0x7f094908;
        public static final int mSortRV = 0x7f094909;
        public static final int mAppBar = 0x7f09490a;
        public static final int mFilterDivider = 0x7f09490b;
        public static final int statePageView = 0x7f09490c;
        public static final int mRefreshLayout = 0x7f09490d;
        public static final int classicsFooter = 0x7f09490e;
        public static final int mViewPager = 0x7f09490f;
        public static final int magic_indicator = 0x7f090395;
        public static final int categories_layout = 0x7f094910;
        public static final int coordinatorLayout = 0x7f091077;
        public static final int headerLayout = 0x7f094912;
        public static final int tabCategoryLayout = 0x7f09107b;
        public static final int viewPager = 0x7f09107d;
        public static final int menuLayout = 0x7f094915;
        public static final int categoryRecyclerView = 0x7f094916;
        public static final int navigationbar = 0x7f0903de;
        public static final int searchbar = 0x7f094918;
        public static final int backButton = 0x7f094919;
        public static final int helpButton = 0x7f09491a;
        public static final int drawerLayout = 0x7f0901ff;

        private id() {}
    }

    public static final class layout {
        public static final int coupon_activity_category = 0x7f0c1000;
        public static final int coupon_activity_helper = 0x7f0c1001;
        public static final int coupon_activity_search_home = 0x7f0c1002;
        public static final int coupon_activity_search_result = 0x7f0c1003;
        public static final int coupon_activity_tao_coupon = 0x7f0c1004;
        public static final int coupon_adapter_item_product = 0x7f0c1005;
        public static final int coupon_adapter_key_layout = 0x7f0c1006;
        public static final int coupon_fragment_tao_coupon = 0x7f0c1007;
        public static final int coupon_key_item_layout = 0x7f0c1008;
        public static final int coupon_tab_item_layout = 0x7f0c1009;
        public static final int coupon_activity_index_help = 0x7f0c4800;
        public static final int coupon_fragment_tab_all_home_top = 0x7f0c4904;
        public static final int home_activity_indextaocoupon2 = 0x7f0c102f;

        private layout() {}
    }

    public static final class dimen {
        public static final int qb_px_10 = 0x7f060155;
        public static final int qb_px_228 = 0x7f060270;

        private dimen() {}
    }

    public static final class mipmap {
        public static final int detail_icon_urlproduct_notfound = 0x7f0d0067;

        private mipmap() {}
    }

    public static final class string {
        public static final int empty_tip_filter = 0x7f1000cc;
        public static final int empty_tip_filter_suggest = 0x7f1000cd;

        private string() {}
    }
}
