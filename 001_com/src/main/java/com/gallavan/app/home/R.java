package com.gallavan.app.home;

/**
 * 自动生成的资源文件ID
 */

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int shadowBgEndColor = 2130903947;
        public static final int shadowBgStartColor = 2130903948;
        public static final int shadowEndColor = 2130903949;
        public static final int shadowSelectEndColor = 2130903950;
        public static final int shadowSelectStartColor = 2130903951;
        public static final int shadowStartColor = 2130903952;
        public static final int shadowText = 2130903953;
        public static final int shadowTextColor = 2130903954;
        public static final int shadowTextCornerRadius = 2130903955;
        public static final int shadowTextRadius = 2130903956;
        public static final int shadowTextSize = 2130903957;

        private attr() {
        }
    }

    public static final class color {
        public static final int home_check_view_float_ball_checked_color = 2131034483;
        public static final int home_check_view_float_ball_unchecked_color = 2131034484;
        public static final int home_copy_url_line_text_color = 2131034485;
        public static final int home_float_ball_desc_text_color = 2131034486;
        public static final int home_float_ball_title_text_color = 2131034487;
        public static final int home_good_reputation_text_color = 2131034488;
        public static final int home_search_bar_background_color = 2131034489;
        public static final int home_search_bar_search_text_color = 2131034490;
        public static final int home_search_bar_text_color = 2131034491;
        public static final int home_tab_layout_and_zdm_list_background_color = 2131034492;
        public static final int home_tablayout_text_normal_color = 2131034493;
        public static final int home_tablayout_text_selected_color = 2131034494;
        public static final int home_top_action_text_color = 2131034495;
        public static final int home_zdm_categorypageview_background_color = 2131034497;
        public static final int home_zdm_changed_label_text_color = 2131034498;
        public static final int home_zdm_expand_view_default_text_color = 2131034499;
        public static final int home_zdm_expand_view_selected_text_color = 2131034500;
        public static final int home_zdm_like_item_text_default_color = 2131034501;
        public static final int home_zdm_like_item_text_selected_color = 2131034502;
        public static final int home_zdm_like_submit_text_color = 2131034503;
        public static final int my_bg_end = 2131034590;
        public static final int my_bg_selected_end = 2131034591;
        public static final int my_bg_selected_start = 2131034592;
        public static final int my_bg_start = 2131034593;

        private color() {
        }
    }

    public static final class dimen {
        public static final int qb_px_12 = 0x7f060181;
        public static final int qb_px_4 = 0x7f0603ee;
    }

    public static final class drawable {
        public static final int home_filter_layout_background = 2131165831;
        public static final int home_float_ball_layout_background = 2131165832;
        public static final int home_fragment_new_data_update_background = 2131165833;
        public static final int home_good_reputation_layout_background = 2131165834;
        public static final int home_item_zdm_tab_background = 2131165835;
        public static final int home_like_left_line_drawable = 2131165836;
        public static final int home_like_right_line_drawable = 2131165837;
        public static final int home_new_function_cancle_background = 2131165838;
        public static final int home_page_background_new = 2131165839;
        public static final int home_page_top_background = 2131165840;
        public static final int home_search_bar_background = 2131165841;
        public static final int home_search_btn_background = 2131165842;
        public static final int home_tablayout_text_color = 2131165847;
        public static final int home_top_action_bybt = 2131165848;
        public static final int home_top_action_hjxb = 2131165849;
        public static final int home_top_action_layout_background = 2131165850;
        public static final int home_top_action_query = 2131165851;
        public static final int home_top_action_same_image = 2131165852;
        public static final int home_zdm_item_category_background = 2131165853;
        public static final int home_zdm_item_category_text_color = 2131165854;
        public static final int home_zdm_label_normal_background = 2131165855;
        public static final int home_zdm_like_background = 2131165856;
        public static final int home_zdm_like_submit_background = 2131165857;
        public static final int home_zdm_like_tag_background = 2131165858;
        public static final int home_zdm_like_tag_text_color = 2131165859;
        public static final int home_zdm_list_price_text_color = 2131165860;
        public static final int home_zdm_tab_bottom_divider_selected_icon = 2131165862;
        public static final int home_zdm_tablayout_divider_drawable = 2131165863;
        public static final int home_zdm_tag_background = 2131165864;
        public static final int home_zdm_view_pager_background = 2131165865;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_bar = 2131296314;
        public static final int app_bar_layout = 2131296385;
        public static final int banner_view = 2131296428;
        public static final int blank_view = 2131296440;
        public static final int bottom_task_blank_view = 2131296453;
        public static final int bottom_task_login_view = 2131296454;
        public static final int cancle = 2131296480;
        public static final int category_layout = 2131296482;
        public static final int category_recycler_view = 2131296484;
        public static final int changed = 2131296508;
        public static final int close = 2131296530;
        public static final int container = 2131296550;
        public static final int coordinator_layout = 2131296559;
        public static final int copy_url_tip = 2131296562;
        public static final int count = 2131296569;
        public static final int divider = 2131296753;
        public static final int expand_category_view = 2131296815;
        public static final int feed_back = 2131296833;
        public static final int filter_recycler_view = 2131296842;
        public static final int flow_layout = 2131296858;
        public static final int good_reputation_layout = 2131296882;
        public static final int home_good_reputation_left_icon = 2131296927;
        public static final int home_good_reputation_right_icon = 2131296928;
        public static final int home_good_reputation_title = 2131296929;
        public static final int image = 2131296943;
        public static final int iv_background = 2131296991;
        public static final int iv_camera = 2131297000;
        public static final int iv_gallavan_label = 2131297026;
        public static final int iv_image = 2131297033;
        public static final int iv_scan_code = 2131297067;
        public static final int iv_sign_in = 2131297075;
        public static final int label_recycler_view = 2131297109;
        public static final int lowest_recycler_view = 2131297171;
        public static final int opt_layout = 2131297299;
        public static final int opt_recycler_view = 2131297300;
        public static final int org_price = 2131297305;
        public static final int price = 2131297385;
        public static final int recycler_view = 2131297493;
        public static final int red_packet_recycler_view = 2131297497;
        public static final int root = 2131297525;
        public static final int smartRefreshLayout = 2131297619;
        public static final int state_page_view = 2131297652;
        public static final int sub_title = 2131297667;
        public static final int submit = 2131297669;
        public static final int sure = 2131297672;
        public static final int tab_layout = 2131297690;
        public static final int tab_top_divider = 2131297696;
        public static final int tag = 2131297697;
        public static final int tag_recycler_view = 2131297711;
        public static final int tao_coupon_recyclerview = 2131297720;
        public static final int title = 2131297747;
        public static final int top_image = 2131297774;
        public static final int top_recycler_view = 2131297778;
        public static final int tv_market = 2131297895;
        public static final int tv_price = 2131297952;
        public static final int tv_search = 2131298003;
        public static final int tv_title = 2131298030;
        public static final int tv_updata_time = 2131298050;
        public static final int tv_update_time = 2131298052;
        public static final int update_data_layout = 2131298093;
        public static final int vertical_text_view = 2131298127;
        public static final int vertical_text_view_background = 2131298128;
        public static final int view_app_bar_scroll_background = 2131298134;
        public static final int view_pager = 2131298169;
        public static final int view_search_bar_background = 2131298185;
        public static final int view_top_divider = 2131298196;

        private id() {
        }
    }

    public static final class layout {
        public static final int home_adapter_top_action = 2131493200;
        public static final int home_adapter_zdm_category_new = 2131496980;
        public static final int home_adapter_zdm_item_category = 2131493201;
        public static final int home_adapter_zdm_product = 2131493202;
        public static final int home_adapter_zdm_promo = 2131493203;
        public static final int home_fragment_layout = 2131493204;
        public static final int home_fragment_zdm_layout = 2131493205;
        public static final int home_new_function_dialog_layout = 2131493206;
        public static final int home_red_pack_adapter_layout = 2131493207;
        public static final int home_tablayout_item_zdm_layout = 2131493208;
        public static final int home_zdm_adapter_item_like_tag_layout = 2131493209;
        public static final int home_zdm_adapter_item_lowest_product_layout = 2131493210;
        public static final int home_zdm_adapter_item_taocoupon_product_layout = 2131493211;
        public static final int home_zdm_adapter_label_item_layout = 2131493212;
        public static final int home_zdm_adapter_label_layout = 2131493213;
        public static final int home_zdm_adapter_like_layout = 2131493214;
        public static final int home_zdm_item_empty_layout = 2131493215;
        public static final int home_zdm_item_lowest_layout = 2131493216;
        public static final int home_zdm_item_taocoupon_layout = 2131493217;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int home_auto_price_icon = 2131558569;
        public static final int home_camera_icon = 2131558572;
        public static final int home_good_reputation_arrow_icon = 2131558574;
        public static final int home_good_reputation_center_image = 2131558575;
        public static final int home_good_reputation_close = 2131558576;
        public static final int home_good_reputation_flowers_icon = 2131558577;
        public static final int home_good_reputation_smiling_face = 2131558578;
        public static final int home_gallavan_label = 2131558579;
        public static final int home_new_function_icon_float_ball = 2131558580;
        public static final int home_qr_icon = 2131558581;
        public static final int home_sign_in_icon = 2131558582;
        public static final int home_top_action_over_sea = 2131558584;
        public static final int home_top_action_points = 2131558585;
        public static final int home_top_action_shop_around = 2131558586;
        public static final int home_zdm_changed_icon = 2131558587;
        public static final int home_zdm_dingzhi_row_icon = 2131558588;
        public static final int home_zdm_like_close = 2131558589;
        public static final int home_zdm_other_module_row_icon = 2131558590;

        private mipmap() {
        }
    }

    public static final class styleable {
        public static final int ShadowTextView_shadowBgEndColor = 0;
        public static final int ShadowTextView_shadowBgStartColor = 1;
        public static final int ShadowTextView_shadowEndColor = 2;
        public static final int ShadowTextView_shadowSelectEndColor = 3;
        public static final int ShadowTextView_shadowSelectStartColor = 4;
        public static final int ShadowTextView_shadowStartColor = 5;
        public static final int ShadowTextView_shadowText = 6;
        public static final int ShadowTextView_shadowTextColor = 7;
        public static final int ShadowTextView_shadowTextCornerRadius = 8;
        public static final int ShadowTextView_shadowTextRadius = 9;
        public static final int ShadowTextView_shadowTextSize = 10;
        public static int[] ShadowTextView = {2130903947, 2130903948, 2130903949, 2130903950, 2130903951, 2130903952, 2130903953, 2130903954, 2130903955, 2130903956, 2130903957};

        private styleable() {
        }
    }
}
