package com.gallavan.app.qw;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int qw_item_table_selected_background = 0x7f074900;
        public static final int item_home_table_background = 0x7f0702ca;
        public static final int qw_product_category_more_icon = 0x7f074901;
        public static final int qw_brand_category_selected_drawable = 2131166040;
        public static final int qw_brand_sale_icon = 2131166041;
        public static final int qw_category_parent_last_background = 2131166042;
        public static final int qw_category_parent_next_background = 2131166043;
        public static final int qw_category_parent_normal_background = 2131166044;
        public static final int qw_category_parent_text_color = 2131166045;
        public static final int qw_category_select_drawable = 2131166046;
        public static final int qw_desc_icon = 2131166047;
        public static final int qw_fragment_view_pager_background = 2131166048;
        public static final int qw_item_category_tab_background = 2131166049;
        public static final int qw_item_category_tab_text_color = 2131166050;
        public static final int qw_label_coupon_background = 2131166051;
        public static final int qw_label_history_lowest_background = 2131166052;
        public static final int qw_label_promo_background = 2131166053;
        public static final int qw_label_qw_lowest_background = 2131166054;
        public static final int qw_list_background = 2131166055;
        public static final int qw_list_product_site_background = 2131166056;
        public static final int qw_menu_icon = 2131166057;
        public static final int qw_search_bar_background = 2131166058;
        public static final int qw_search_history_item_background = 2131166059;
        public static final int qw_search_home_background = 2131166060;
        public static final int qw_search_icon = 2131166061;
        public static final int qw_search_text_clear_icon = 2131166062;
        public static final int qw_sort_background = 2131166063;
        public static final int qw_sort_down_default_icon = 2131166064;
        public static final int qw_sort_text_color = 2131166065;
        public static final int qw_sort_up_default_icon = 2131166066;
        public static final int qw_tab_text_color = 2131166067;
        public static final int qw_tablayout_divider_drawable = 2131166068;
        public static final int sort_down_select_icon = 2131166152;
        public static final int sort_up_select_icon = 2131166153;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_clear_text = 0x7f0902ef;
        public static final int search_layout = 0x7f09052d;
        public static final int btn_search = 0x7f092201;
        public static final int appbar = 0x7f090087;
        public static final int state_page_view2 = 0x7f094900;
        public static final int expandCategoryView = 0x7f094901;
        public static final int action_bar = 2131296314;
        public static final int app_bar = 2131296381;
        public static final int back = 2131296419;
        public static final int category_pager_view = 2131296483;
        public static final int child_recycler_view = 2131296517;
        public static final int container = 2131296550;
        public static final int desc = 2131296627;
        public static final int divider = 2131296753;
        public static final int ed_search = 2131296773;
        public static final int edit_text_search = 2131296786;
        public static final int framelayout = 2131296871;
        public static final int guideline_vertical = 2131296899;
        public static final int history_flow_layout = 2131296919;
        public static final int history_layout = 2131296921;
        public static final int image = 2131296943;
        public static final int iv_clear_edittext = 2131297003;
        public static final int iv_clear_history = 2131297004;
        public static final int iv_menu = 2131297040;
        public static final int iv_menu_background = 2131297041;
        public static final int iv_search_icon = 2131297070;
        public static final int ll_search_edit_layout = 2131297147;
        public static final int loading_layout = 2131297149;
        public static final int more = 2131297210;
        public static final int more_divider = 2131297211;
        public static final int parent_recycler_view = 2131297336;
        public static final int price = 2131297385;
        public static final int recycler_view = 2131297493;
        public static final int search_background = 2131297569;
        public static final int single_flow_layout = 2131297611;
        public static final int site_name = 2131297613;
        public static final int site_recycler_view = 2131297614;
        public static final int smartRefreshLayout = 2131297619;
        public static final int sort_recycler_view = 2131297628;
        public static final int sort_up_down_view = 2131297631;
        public static final int state_page_view = 2131297652;
        public static final int tab_category_layout = 2131297689;
        public static final int tab_layout = 2131297690;
        public static final int title = 2131297747;
        public static final int top_divider = 2131297768;
        public static final int tv_clear_all_history = 2131297820;
        public static final int tv_clear_finished = 2131297821;
        public static final int tv_history_label = 2131297870;
        public static final int tv_search = 2131298003;
        public static final int view_pager = 2131298169;
        public static final int view_search_bar_background = 2131298185;

        private id() {
        }
    }

    public static final class layout {
        public static final int qw_fragment_layout_new = 0x7f0c4900;
        public static final int qw_fragment_tab_layout = 0x7f0c4901;
        public static final int qw_fragment_product_layout = 0x7f0c4902;
        public static final int qw_product_item_category_layout = 0x7f0c4903;
        public static final int qw_activity_item_category_layout = 2131493319;
        public static final int qw_activity_main = 2131493320;
        public static final int qw_activity_new = 2131493321;
        public static final int qw_activity_search_home = 2131493322;
        public static final int qw_activity_shop_around = 2131493323;
        public static final int qw_activity_shop_around_search_result = 2131493324;
        public static final int qw_category_item_child_layout = 2131493325;
        public static final int qw_category_item_parent_layout = 2131493326;
        public static final int qw_category_item_sub_layout = 2131493327;
        public static final int qw_fragment_category_layout = 2131493328;
        public static final int qw_fragment_qw = 2131496986;
        public static final int qw_fragment_tab_layout_new = 2131493329;
        public static final int qw_item_brand_layout = 2131493330;
        public static final int qw_item_category_tab_layout = 2131493331;
        public static final int qw_item_site_layout = 2131493332;
        public static final int qw_item_sort_normal_layout = 2131493333;
        public static final int qw_item_sort_updown_layout = 2131493334;
        public static final int qw_label_layout = 2131493335;
        public static final int qw_product_item_layout_new = 2131493336;
        public static final int qw_tablayout_item = 2131493337;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int empty_icon = 0x7f0d009e;
        public static final int ic_launcher = 2131558591;
        public static final int ic_launcher_round = 2131558592;
        public static final int qw_search_history_clear_icon = 2131558662;

        private mipmap() {
        }
    }

    public static final class color {
        public static final int color_111111 = 0x7f050060;
        public static final int color_444444 = 0x7f050064;
        public static final int color_FF3E3E = 0x7f05006a;
        public static final int black = 2131034177;
        public static final int purple_200 = 2131034723;
        public static final int purple_500 = 2131034724;
        public static final int purple_700 = 2131034725;
        public static final int qw_category_activity_background_color = 2131034728;
        public static final int qw_category_child_group_text_color = 2131034729;
        public static final int qw_category_parent_default_text_color = 2131034730;
        public static final int qw_category_parent_last_text_color = 2131034731;
        public static final int qw_category_parent_next_text_color = 2131034732;
        public static final int qw_category_parent_normal_text_color = 2131034733;
        public static final int qw_category_parent_selected_text_color = 2131034734;
        public static final int qw_home_search_bar_background_color = 2131034735;
        public static final int qw_item_category_expand_text_color = 2131034736;
        public static final int qw_item_category_recycler_view_background = 2131034737;
        public static final int qw_list_desc_text_color = 2131034738;
        public static final int qw_list_qi_text_color = 2131034739;
        public static final int qw_list_site_background_color = 2131034740;
        public static final int qw_list_site_more_text_color = 2131034741;
        public static final int qw_list_site_text_color = 2131034742;
        public static final int qw_module_top_background = 2131034743;
        public static final int qw_search_home_history_item_background_color = 2131034744;
        public static final int qw_search_home_history_item_text_color = 2131034745;
        public static final int qw_search_home_history_label_text_color = 2131034746;
        public static final int qw_search_home_search_action_text_color = 2131034747;
        public static final int qw_search_home_search_bar_hint_text_color = 2131034748;
        public static final int qw_search_home_search_bar_text_color = 2131034749;
        public static final int qw_sort_default_text_color = 2131034750;
        public static final int qw_sort_selected_text_color = 2131034751;
        public static final int qw_tab_default_text_color = 2131034752;
        public static final int qw_tab_selected_text_color = 2131034753;
        public static final int teal_200 = 2131034818;
        public static final int teal_700 = 2131034819;
        public static final int white = 2131034914;

        private color() {
        }
    }

    public static final class dimen {
        public static final int qb_px_10 = 0x7f060155;

        private dimen() {}
    }

    public static final class style {
        public static final int Theme_Gwdangandroid = 2131820964;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755097;

        private string() {
        }
    }
}
