package com.gallavan.app.search;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int black = 2131034177;
        public static final int purple_200 = 2131034723;
        public static final int purple_500 = 2131034724;
        public static final int purple_700 = 2131034725;
        public static final int search_bar_background_color = 2131034756;
        public static final int search_color_6F6F70 = 2131034757;
        public static final int search_expand_filter_image_tint = 2131034758;
        public static final int search_expand_filter_reset_text_color = 2131034759;
        public static final int search_hint_text_color = 2131034760;
        public static final int search_home_activity_background_color = 2131034761;
        public static final int search_home_background_color = 2131034762;
        public static final int search_home_content_background_color = 2131034763;
        public static final int search_home_hot_bj_header_text_color = 2131034766;
        public static final int search_home_hot_bj_more_text_color = 2131034767;
        public static final int search_home_label_text_color = 2131034768;
        public static final int search_home_search_text_color = 2131034769;
        public static final int search_hot_bj_item_lable_text_color = 2131034770;
        public static final int search_hot_product_list_activity_background_color = 2131034771;
        public static final int search_hot_product_list_content_background_color = 2131034772;
        public static final int search_list_image_bg_color = 2131034773;
        public static final int search_radio_text_default_text_color = 2131034774;
        public static final int search_radio_text_selected_text_color = 2131034775;
        public static final int search_rank_item_site_text_color = 2131034776;
        public static final int search_rank_item_title_text_color = 2131034777;
        public static final int search_result_bj_layout_background_color = 2131034778;
        public static final int search_result_drawaer_range_input_text_color = 2131034779;
        public static final int search_result_empty_related_recommend_title_text_color = 2131034780;
        public static final int search_result_expand_filter_text_default_color = 2131034781;
        public static final int search_result_expand_filter_text_selected_color = 2131034782;
        public static final int search_result_hot_bj_filter_item_text_color = 2131034783;
        public static final int search_result_radio_expand_has_selects_icon_tint = 2131034784;
        public static final int search_result_radio_expand_icon_tint = 2131034785;
        public static final int search_result_right_menu_reset_text_color = 2131034786;
        public static final int search_result_zdm_adapter_item_product_of_label_text_color = 2131034787;
        public static final int search_right_menu_background_color = 2131034788;
        public static final int search_right_menu_child_text_default_color = 2131034789;
        public static final int search_right_menu_child_text_selected_color = 2131034790;
        public static final int search_right_menu_expand_text_color = 2131034791;
        public static final int search_right_menu_parent_text_color = 2131034792;
        public static final int search_sort_text_default_text_color = 2131034793;
        public static final int search_sort_text_selected_text_color = 2131034794;
        public static final int search_suggest_divider_color = 2131034795;
        public static final int search_suggest_item_text_color = 2131034796;
        public static final int search_suggest_layout_background_color = 2131034797;
        public static final int search_tab_default_text_color = 2131034798;
        public static final int search_tab_selected_text_color = 2131034799;
        public static final int search_text_text_color = 2131034800;
        public static final int search_top_label_word_background_color = 2131034801;
        public static final int search_top_label_word_text_color = 2131034802;
        public static final int teal_200 = 2131034818;
        public static final int teal_700 = 2131034819;
        public static final int white = 2131034914;
        public static final int act_background = 2131034139;
        public static final int gwd_product_title_looked_color = 2131034472;
        public static final int gwd_product_title_normal_color = 2131034473;
    }

    public static final class drawable {
        private drawable() {}

        public static final int search_activity_hot_product_list_rv_background = 2131166075;
        public static final int search_camera_icon = 2131166076;
        public static final int search_change = 2131166077;
        public static final int search_copy_url_rank_1 = 2131166078;
        public static final int search_copy_url_rank_2 = 2131166079;
        public static final int search_copy_url_rank_3 = 2131166080;
        public static final int search_drawable_left_icon = 2131166081;
        public static final int search_drawable_right_icon = 2131166082;
        public static final int search_drawerlayout_background = 2131166083;
        public static final int search_edittext_background_new = 2131166084;
        public static final int search_expand_filter_item_text_color = 2131166085;
        public static final int search_expand_radio_view_submit_background = 2131166086;
        public static final int search_filter_button_drawable_tint = 2131166087;
        public static final int search_footer_more_icon = 2131166088;
        public static final int search_home_background = 2131166090;
        public static final int search_home_content_background = 2131166091;
        public static final int search_home_edittext_background = 2131166092;
        public static final int search_home_hot_bj_adapter_background = 2131166093;
        public static final int search_home_hot_bj_adapter_item_background = 2131166094;
        public static final int search_home_hot_product_list_background = 2131166096;
        public static final int search_home_hot_product_title = 2131166097;
        public static final int search_hot_bj_list_item_label_background = 2131166098;
        public static final int search_hot_product_list_adapter_item_product_background = 2131166099;
        public static final int search_hot_product_list_filter_text_color = 2131166100;
        public static final int search_kind_et_background = 2131166101;
        public static final int search_label_adapter_item_background = 2131166102;
        public static final int search_label_item_background = 2131166103;
        public static final int search_market_divider_background = 2131166105;
        public static final int search_promo_background_icon = 2131166106;
        public static final int search_promo_icon = 2131166107;
        public static final int search_radio_background = 2131166108;
        public static final int search_radio_text_color = 2131166109;
        public static final int search_result_box_more_icon = 2131166112;
        public static final int search_result_expand_filter_background = 2131166113;
        public static final int search_result_expand_radio_selected_icon = 2131166114;
        public static final int search_result_expand_radio_view_background = 2131166115;
        public static final int search_result_filter_text_color = 2131166116;
        public static final int search_result_fragment_list_background = 2131166117;
        public static final int search_result_hot_bj_item_product_bj_background = 2131166118;
        public static final int search_result_label_close = 2131166119;
        public static final int search_result_radio_close_icon = 2131166120;
        public static final int search_result_radio_expand_icon = 2131166121;
        public static final int search_result_rank_jd_background = 2131166122;
        public static final int search_result_rank_jd_label = 2131166123;
        public static final int search_result_rank_row = 2131166124;
        public static final int search_result_rank_tmall_background = 2131166125;
        public static final int search_result_rank_tmall_label = 2131166126;
        public static final int search_result_sort_icon = 2131166127;
        public static final int search_result_sure_background = 2131166128;
        public static final int search_result_top_background = 2131166129;
        public static final int search_result_top_filter_text_color = 2131166130;
        public static final int search_result_view_pager_background = 2131166131;
        public static final int search_result_zdm_product_item_label_background = 2131166132;
        public static final int search_right_menu_child_background = 2131166133;
        public static final int search_right_menu_child_text_color = 2131166134;
        public static final int search_sort_text_color = 2131166135;
        public static final int search_suggest_layout_background = 2131166136;
        public static final int search_tab_text_color = 2131166137;
        public static final int search_trash_can = 2131166139;
        public static final int search_zdm_list_price_text_color = 2131166141;
    }

    public static final class id {
        private id() {}

        public static final int act_hot_key_FlowLayout = 2131296312;
        public static final int act_search_FlowLayout = 2131296313;
        public static final int action_bar = 2131296314;
        public static final int all = 2131296364;
        public static final int appBar = 2131296377;
        public static final int app_bar = 2131296381;
        public static final int back = 2131296419;
        public static final int background = 2131296421;
        public static final int bottom_divider = 2131296447;
        public static final int camera = 2131296475;
        public static final int cancel = 2131296477;
        public static final int change = 2131296506;
        public static final int child_recycler_view = 2131296517;
        public static final int clear = 2131296524;
        public static final int clear_btn = 2131296525;
        public static final int container = 2131296550;
        public static final int content_recycler_view = 2131296555;
        public static final int desc = 2131296627;
        public static final int divider = 2131296753;
        public static final int drawerLayout = 2131296767;
        public static final int drawer_status_bar_view = 2131296768;
        public static final int et_search = 2131296812;
        public static final int expand_category_view = 2131296815;
        public static final int expand_radio_view = 2131296821;
        public static final int filter_recycler_view = 2131296842;
        public static final int flow_layout = 2131296858;
        public static final int guideline = 2131296890;
        public static final int history_search = 2131296922;
        public static final int hot_bj_recycler_view = 2131296933;
        public static final int hot_product = 2131296934;
        public static final int hot_product_label = 2131296935;
        public static final int hot_view_pager = 2131296936;
        public static final int image = 2131296943;
        public static final int image_bg = 2131296944;
        public static final int item_iv = 2131296970;
        public static final int iv_camera = 2131297000;
        public static final int iv_hot_bj_change = 2131297029;
        public static final int iv_hot_bj_label = 2131297030;
        public static final int iv_image = 2131297033;
        public static final int iv_promo_price_label = 2131297052;
        public static final int iv_rank_label = 2131297058;
        public static final int iv_selected = 2131297071;
        public static final int keyboard_view = 2131297102;
        public static final int label_close = 2131297106;
        public static final int label_flow_layout = 2131297107;
        public static final int label_layout = 2131297108;
        public static final int label_recycler_view = 2131297109;
        public static final int left = 2131297119;
        public static final int ll_search_edit_layout = 2131297147;
        public static final int lowest_price = 2131297170;
        public static final int market_name = 2131297184;
        public static final int menu_layout = 2131297191;
        public static final int menu_right_layout = 2131297192;
        public static final int price = 2131297385;
        public static final int price_label = 2131297400;
        public static final int price_layout = 2131297401;
        public static final int price_range_error_tip = 2131297407;
        public static final int price_text_view = 2131297409;
        public static final int price_trend_iv = 2131297414;
        public static final int promo_desc = 2131297429;
        public static final int promo_flow_layout = 2131297433;
        public static final int promo_layout = 2131297439;
        public static final int rank_icon = 2131297478;
        public static final int recycler_view = 2131297493;
        public static final int recycler_view_hot_product = 2131297495;
        public static final int right = 2131297517;
        public static final int root = 2131297525;
        public static final int search_background = 2131297569;
        public static final int search_edit_background = 2131297574;
        public static final int search_hot_layout = 2131297579;
        public static final int search_icon = 2131297580;
        public static final int search_rank_recycler_view = 2131297584;
        public static final int search_text = 2131297586;
        public static final int search_word_layout = 2131297588;
        public static final int search_word_recycler_view = 2131297589;
        public static final int smartRefreshLayout = 2131297619;
        public static final int sort_recycler_view = 2131297628;
        public static final int sort_tv = 2131297630;
        public static final int state_page_view = 2131297652;
        public static final int submit = 2131297669;
        public static final int sure = 2131297672;
        public static final int tab_layout = 2131297690;
        public static final int title = 2131297747;
        public static final int top_divider = 2131297768;
        public static final int top_filter_layout = 2131297771;
        public static final int top_filter_recycler_view = 2131297772;
        public static final int tv_action_title = 2131297800;
        public static final int tv_clear_all_history = 2131297820;
        public static final int tv_clear_finished = 2131297821;
        public static final int tv_count = 2131297824;
        public static final int tv_filter = 2131297857;
        public static final int tv_label = 2131297876;
        public static final int tv_market = 2131297895;
        public static final int tv_market_name = 2131297896;
        public static final int tv_more = 2131297897;
        public static final int tv_org_price = 2131297939;
        public static final int tv_price = 2131297952;
        public static final int tv_price_info = 2131297954;
        public static final int tv_rank_desc = 2131297975;
        public static final int tv_rank_title = 2131297976;
        public static final int tv_title = 2131298030;
        public static final int tv_top_filter_more = 2131298031;
        public static final int tv_top_label = 2131298032;
        public static final int tv_update_time = 2131298052;
        public static final int up_price = 2131298092;
        public static final int view1 = 2131298130;
        public static final int view_pager = 2131298169;
        public static final int view_sort_line = 2131298189;
        public static final int view_top_divider = 2131298196;
        public static final int loading_layout = 2131297149;
        public static final int market_icon = 2131297183;
        public static final int price_view = 2131297417;
        public static final int tag_flow_layout = 2131300503;
        public static final int sort_check_iv = 2131319296;
        public static final int auth_btn = 2131319297;
        public static final int radio_recycler_view = 2131319298;
        public static final int filter_layout = 2131319299;
        public static final int drawer_filter_layout = 2131319300;
        public static final int open_drawer_filter = 2131319301;
        public static final int order_layout = 2131319302;
        public static final int sbutton_layout = 2131319303;
        public static final int lowest_empty_layout = 2131319304;
        public static final int scroll_to_all = 2131319305;
    }

    public static final class layout {
        private layout() {}

        public static final int search_activity_home = 2131493339;
        public static final int search_activity_hot_product_list = 2131493340;
        public static final int search_activity_main = 2131493341;
        public static final int search_activity_result_new = 2131493342;
        public static final int search_adapter_zdm_promo = 2131493343;
        public static final int search_drawer_item_child_item_layout = 2131493344;
        public static final int search_drawer_item_child_range_layout = 2131493345;
        public static final int search_drawer_item_layout = 2131493346;
        public static final int search_fragment_result_hot_bj = 2131493347;
        public static final int search_fragment_result_product_new = 2131493348;
        public static final int search_home_hot_bj_adapter = 2131493349;
        public static final int search_home_hot_bj_item_adapter = 2131493350;
        public static final int search_home_hot_product_layout = 2131493351;
        public static final int search_home_item_hot_product_layout = 2131493352;
        public static final int search_home_layout_bj = 2131493353;
        public static final int search_home_layout_history = 2131493354;
        public static final int search_home_layout_hot = 2131493355;
        public static final int search_hot_product_list_adapter_item_product = 2131493356;
        public static final int search_hot_product_list_filter_of_text = 2131493357;
        public static final int search_hot_product_list_filter_of_toggle = 2131493358;
        public static final int search_item_flow_expand = 2131493360;
        public static final int search_item_market_layout = 2131493361;
        public static final int search_item_no_more_data_layout = 2131493362;
        public static final int search_item_promo_layout = 2131493363;
        public static final int search_item_suggest = 2131493364;
        public static final int search_label_item_layout = 2131493366;
        public static final int search_login_layout = 2131493367;
        public static final int search_result_expand_radio_item_layout = 2131493368;
        public static final int search_result_hot_bj_item_product_bj = 2131493369;
        public static final int search_result_hot_bj_item_product_normal = 2131493370;
        public static final int search_result_item_normal_product_layout = 2131493371;
        public static final int search_result_item_rword_layout = 2131493372;
        public static final int search_result_item_zdm_product_layout = 2131493373;
        public static final int search_result_radio_item_layout = 2131493374;
        public static final int search_result_rank_one_layout = 2131493375;
        public static final int search_result_rank_other_layout = 2131493376;
        public static final int search_result_sort_multi_layout = 2131493377;
        public static final int search_result_sort_normal_layout = 2131493378;
        public static final int search_result_top_filter_item_layout = 2131493379;
        public static final int search_result_zdm_item_label_item_layout = 2131493380;
        public static final int search_item_tag_layout = 2131493365;
        public static final int search_fragment_product_list_layout = 2131515904;
        public static final int default_product_item_layout = 2131515905;
        public static final int search_item_sort_layout = 2131515906;
        public static final int search_item_pdd_auth_layout = 2131515907;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int detail_footer_more_icon = 2131558493;
        public static final int ic_launcher = 2131558591;
        public static final int ic_launcher_round = 2131558592;
        public static final int search_delete_icon = 2131558664;
        public static final int search_history_expand_icon = 2131558666;
        public static final int search_home_bj_item_more_icon = 2131558667;
        public static final int search_home_bj_label_icon = 2131558668;
        public static final int search_icon = 2131558669;
        public static final int search_login_background = 2131558670;
        public static final int search_result_selection_close = 2131558675;
        public static final int search_result_selection_more = 2131558676;
        public static final int search_result_top_filter_divider_icon = 2131558677;
        public static final int search_sort_third_asc_icon = 2131558678;
        public static final int search_sort_third_desc_icon = 2131558679;
        public static final int empty_icon = 2131558558;
        public static final int stk_icon = 2131558687;
        public static final int search_market_check_default = 2131581186;
        public static final int search_market_check_selected = 2131581187;
        public static final int sale_store_selected_choose_icon = 2131581185;
        public static final int sale_store_selected_choose_selected_icon = 2131581184;
        public static final int ziying_icon = 2131581444;
        public static final int qijian_icon = 2131581445;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131755097;
    }

    public static final class style {
        private style() {}

        public static final int Theme_Gwdangandroid = 2131820964;
    }

    public static final class dimen {
        private dimen() {}

        public static final int qb_px_4 = 2131100654;
        public static final int qb_px_14 = 0x7f0601ad;
        public static final int qb_px_7 = 2131101320;
        public static final int qb_px_7p5 = 2131101382;
        public static final int qb_px_10 = 2131099989;
        public static final int qb_px_12 = 2131100033;
        public static final int qb_px_17 = 2131100143;
        public static final int qb_px_43 = 2131100721;
    }
}
