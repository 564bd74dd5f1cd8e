package com.gallavan.app;

public final class R {
    private R() {}

    public static final class anim {
        public static final int base_alpha_in = 0x7f01000d;
        public static final int base_alpha_out = 0x7f01000e;
        public static final int slide_left_in = 0x7f010025;
        public static final int slide_left_out = 0x7f010026;
        public static final int slide_right_in = 0x7f010027;
        public static final int slide_right_out = 0x7f010028;

        private anim() {}
    }

    public static final class attr {
        public static final int barBackgroundColor = 0x7f030056;
        public static final int barCornerRadius = 0x7f030057;
        public static final int barProgressColor = 0x7f030059;
        public static final int cardViewStyle = 0x7f0300a5;
        public static final int containerCornerRadius = 0x7f030100;
        public static final int containerDeltaLength = 0x7f030101;
        public static final int containerShadowColor = 0x7f030102;
        public static final int containerShadowRadius = 0x7f030103;
        public static final int deltaX = 0x7f030150;
        public static final int deltaY = 0x7f030151;
        public static final int enable = 0x7f03017e;
        public static final int maxHeight = 0x7f0302e6;
        public static final int shadowBgEndColor = 0x7f03038b;
        public static final int shadowBgStartColor = 0x7f03038c;
        public static final int shadowEndColor = 0x7f03038d;
        public static final int shadowSelectEndColor = 0x7f03038e;
        public static final int shadowSelectStartColor = 0x7f03038f;
        public static final int shadowStartColor = 0x7f030390;
        public static final int shadowText = 0x7f030391;
        public static final int shadowTextColor = 0x7f030392;
        public static final int shadowTextCornerRadius = 0x7f030393;
        public static final int shadowTextRadius = 0x7f030394;
        public static final int shadowTextSize = 0x7f030395;

        private attr() {}
    }

    public static final class color {
        public static final int app_home_copy_url_line_text_color = 0x7f050032;
        public static final int app_home_search_bar_color = 0x7f050033;
        public static final int app_home_search_bar_text_color = 0x7f050034;
        public static final int app_home_top_action_text_color = 0x7f050035;
        public static final int app_navigation_bar_normal_text_color = 0x7f050036;
        public static final int app_navigation_bar_selected_text_color = 0x7f050037;
        public static final int app_setting_activity_background_color = 0x7f050038;
        public static final int app_setting_dialog_dark_mode_background_color = 0x7f050039;
        public static final int app_setting_item_dark_mode_text_color = 0x7f05003a;
        public static final int app_setting_item_sub_text_color = 0x7f05003b;
        public static final int app_setting_item_text_color = 0x7f05003c;
        public static final int colorAccent = 0x7f05005a;
        public static final int colorBackground = 0x7f05005b;
        public static final int colorPrimary = 0x7f05005d;
        public static final int colorPrimaryDark = 0x7f05005e;
        public static final int colorWhite = 0x7f05005f;
        public static final int copy_url_edittext_hint_text_color = 0x7f05007a;
        public static final int copy_url_edittext_input_text_color = 0x7f05007b;
        public static final int copy_url_item_header_text_color = 0x7f05007c;
        public static final int copy_url_item_sample_product_title_text_color = 0x7f05007d;
        public static final int copy_url_qipao_text_color = 0x7f05007e;
        public static final int copy_url_submit_text_color = 0x7f05007f;
        public static final int copy_url_tab_background_color = 0x7f050080;
        public static final int copy_url_tab_text_default_color = 0x7f050081;
        public static final int copy_url_tab_text_selected_color = 0x7f050082;
        public static final int grayText2 = 0x7f050166;
        public static final int gwd_app_bar_title_color = 0x7f050167;
        public static final int gwd_product_title_looked_color = 0x7f050168;
        public static final int gwd_product_title_normal_color = 0x7f050169;
        public static final int lowest_activity_mask_color = 0x7f050194;
        public static final int my_bg_end = 0x7f0501de;
        public static final int my_bg_selected_end = 0x7f0501df;
        public static final int my_bg_selected_start = 0x7f0501e0;
        public static final int my_bg_start = 0x7f0501e1;
        public static final int person_center_gride_item_text_color1 = 0x7f0501ef;
        public static final int person_center_gride_item_text_color2 = 0x7f0501f0;
        public static final int person_center_gride_item_text_color3 = 0x7f0501f1;
        public static final int person_center_horizontal_item_text_color = 0x7f0501f2;
        public static final int person_center_mine_point_text_color = 0x7f0501f3;
        public static final int person_center_person_info_text_color = 0x7f0501f4;
        public static final int person_center_point_tip_text_color = 0x7f0501f5;
        public static final int person_center_unlogin_gride_item_image_tint = 0x7f0501f6;
        public static final int person_center_unlogin_gride_item_text_color = 0x7f0501f7;
        public static final int person_center_unlogin_title_text_color = 0x7f0501f8;
        public static final int person_image_round_color = 0x7f0501f9;
        public static final int person_logout_dialog_cancel_text_color = 0x7f0501fa;
        public static final int person_logout_dialog_sure_text_color = 0x7f0501fb;
        public static final int person_logout_dialog_title_text_color = 0x7f0501fc;
        public static final int person_nick_name_cancel_text_color = 0x7f0501fd;
        public static final int person_nick_name_input_text_color = 0x7f0501fe;
        public static final int person_nick_name_layout_background_color = 0x7f0501ff;
        public static final int person_setting_item_background_color = 0x7f050200;
        public static final int person_setting_item_label_text_color = 0x7f050201;
        public static final int person_setting_item_title_text_color = 0x7f050202;
        public static final int price = 0x7f050206;
        public static final int searchbarBackground = 0x7f0502b3;
        public static final int titleText = 0x7f0502c6;

        private color() {}
    }

    public static final class dimen {
        public static final int actionBarSize = 0x7f060051;

        private dimen() {}
    }

    public static final class drawable {
        public static final int app_bar_top_shadow_background = 0x7f070061;
        public static final int app_center_function_feedback_icon = 0x7f070063;
        public static final int app_center_function_follow_icon = 0x7f070064;
        public static final int app_center_function_helper_icon = 0x7f070065;
        public static final int app_center_function_history_icon = 0x7f070066;
        public static final int app_center_function_more_icon = 0x7f070067;
        public static final int app_center_function_online_icon = 0x7f070068;
        public static final int app_center_function_points_icon = 0x7f070069;
        public static final int app_center_function_rate_icon = 0x7f07006a;
        public static final int app_center_function_setting_icon = 0x7f07006b;
        public static final int app_center_function_share_icon = 0x7f07006c;
        public static final int app_center_function_tip_background = 0x7f07006d;
        public static final int app_center_function_worth_icon = 0x7f07006e;
        public static final int app_center_logout_web_dialog_background = 0x7f07006f;
        public static final int app_center_logout_web_dialog_button_background = 0x7f070070;
        public static final int app_center_logout_web_dialog_button_stroke_background = 0x7f070071;
        public static final int app_center_logout_web_dialog_button_unclickable_background = 0x7f070072;
        public static final int app_center_not_login_header_image = 0x7f070073;
        public static final int app_center_not_sign_icon = 0x7f070074;
        public static final int app_center_point_background = 0x7f070075;
        public static final int app_center_point_row = 0x7f070076;
        public static final int app_center_scan_icon = 0x7f070077;
        public static final int app_center_setting_icon = 0x7f070078;
        public static final int app_center_signed_background = 0x7f070079;
        public static final int app_center_top_background = 0x7f07007a;
        public static final int app_guide_into_app = 0x7f07007b;
        public static final int app_guide_point_selecter = 0x7f07007c;
        public static final int app_guide_point_unselecter = 0x7f07007d;
        public static final int app_sample_url_dialog_submit_background = 0x7f070081;
        public static final int app_setting_login_person_account_background = 0x7f070082;
        public static final int app_tab_bar_follow1 = 0x7f070083;
        public static final int app_tab_bar_follow2 = 0x7f070084;
        public static final int app_tab_bar_home1 = 0x7f070085;
        public static final int app_tab_bar_home2 = 0x7f070086;
        public static final int app_tab_bar_mine1 = 0x7f070087;
        public static final int app_tab_bar_mine2 = 0x7f070088;
        public static final int app_tab_bar_worth1 = 0x7f070089;
        public static final int app_tab_bar_worth2 = 0x7f07008a;
        public static final int ball_demo_background = 0x7f07009b;
        public static final int ball_demo_checked_btn_background = 0x7f07009c;
        public static final int ball_demo_normal_btn_background = 0x7f07009d;
        public static final int ball_left_corner_content_background = 0x7f07009e;
        public static final int ball_left_corner_root_content_background = 0x7f07009f;
        public static final int ball_right_corner_content_background = 0x7f0700a0;
        public static final int ball_right_corner_root_content_background = 0x7f0700a1;
        public static final int btn_alert_left = 0x7f0700a6;
        public static final int btn_alert_right = 0x7f0700a7;
        public static final int copy_url_clear_history_cancel_background = 0x7f0700e8;
        public static final int copy_url_clear_history_dialog_background = 0x7f0700e9;
        public static final int copy_url_clear_history_submit_background = 0x7f0700ea;
        public static final int copy_url_clear_text_background = 0x7f0700eb;
        public static final int copy_url_dialog_background = 0x7f0700ec;
        public static final int copy_url_dialog_cancel_background = 0x7f0700ed;
        public static final int copy_url_dialog_submit_background = 0x7f0700ee;
        public static final int copy_url_edittext_background = 0x7f0700ef;
        public static final int copy_url_help_background = 0x7f0700f0;
        public static final int copy_url_help_btn_background = 0x7f0700f1;
        public static final int copy_url_home_tab_history_icon = 0x7f0700f2;
        public static final int copy_url_home_tab_rank_icon = 0x7f0700f3;
        public static final int copy_url_home_top_bg_icon = 0x7f0700f4;
        public static final int copy_url_home_top_bg_icon_dark = 0x7f0700f5;
        public static final int copy_url_list_card_background = 0x7f0700f6;
        public static final int copy_url_parity_clear_background = 0x7f0700f7;
        public static final int copy_url_rank_1 = 0x7f0700f8;
        public static final int copy_url_rank_2 = 0x7f0700f9;
        public static final int copy_url_rank_3 = 0x7f0700fa;
        public static final int copy_url_submit_background = 0x7f0700fb;
        public static final int copy_url_tab_background = 0x7f0700fc;
        public static final int copy_url_tab_divider_drawable = 0x7f0700fd;
        public static final int copy_url_tab_text_color = 0x7f0700fe;
        public static final int copy_url_view_pager_background = 0x7f0700ff;
        public static final int detail_line_chart_point_fill = 0x7f0701bc;
        public static final int detail_line_chart_point_stroke = 0x7f0701bd;
        public static final int detail_line_chart_promo_price_point_stroke = 0x7f0701be;
        public static final int dialog_agree_background = 0x7f070253;
        public static final int dialog_agree_not_agree_background = 0x7f070254;
        public static final int dialog_agree_submit_background = 0x7f070255;
        public static final int dialog_copy_url_product_cancel_background = 0x7f070256;
        public static final int dialog_copy_url_product_submit_background = 0x7f070257;
        public static final int dialog_copy_url_product_view_background = 0x7f070258;
        public static final int dialog_dark_mode_background = 0x7f070259;
        public static final int dialog_msg_report_background = 0x7f07025a;
        public static final int dialog_re_ask_background = 0x7f07025b;
        public static final int dialog_title_find_same_background = 0x7f07025e;
        public static final int edittext_clear_icon = 0x7f070262;
        public static final int float_ball_buy_background = 0x7f070266;
        public static final int float_ball_divider = 0x7f070267;
        public static final int float_user_helper = 0x7f070268;
        public static final int home_app_navigation_tab_text_color = 0x7f070285;
        public static final int home_app_navigator_bar_background = 0x7f070286;
        public static final int home_tab_collection_selector = 0x7f070293;
        public static final int home_tab_guonei_selector = 0x7f070294;
        public static final int home_tab_mine_selector = 0x7f070295;
        public static final int home_tab_price_protect_selector = 0x7f070296;
        public static final int key_item_normal_background = 0x7f0702d6;
        public static final int layout_alert = 0x7f0702d7;
        public static final int layout_alert_content = 0x7f0702d8;
        public static final int login_btn_shape = 0x7f0702e2;
        public static final int logo_view = 0x7f0702e3;
        public static final int logout_dialog_background = 0x7f0702e4;
        public static final int main_flow_permission_top_shape = 0x7f0702e5;
        public static final int main_shape_triangle = 0x7f0702e6;
        public static final int new_function_cancle_background = 0x7f0702f2;
        public static final int over_seas_top_background = 0x7f070308;
        public static final int overseas_countries_background = 0x7f070309;
        public static final int overseas_helper_image = 0x7f07030a;
        public static final int overseas_home_top_background = 0x7f07030e;
        public static final int overseas_recycler_view_background = 0x7f070314;
        public static final int overseas_search_background = 0x7f070315;
        public static final int overseas_search_divider = 0x7f070316;
        public static final int privacy_agreement_bottom_button_shape = 0x7f070355;
        public static final int splash_background = 0x7f0703ca;
        public static final int splash_icon_1 = 0x7f0703cb;
        public static final int splash_icon_2 = 0x7f0703cc;
        public static final int splash_icon_3 = 0x7f0703cd;
        public static final int tab_count_shpe = 0x7f0703d3;

        private drawable() {}
    }

    public static final class id {
        public static final int alert_content = 0x7f090057;
        public static final int app_back = 0x7f09007c;
        public static final int app_bar = 0x7f09007d;
        public static final int app_bar_blank_view = 0x7f09007f;
        public static final int app_bar_content_layout = 0x7f090080;
        public static final int app_bar_layout = 0x7f090081;
        public static final int app_bar_scroll_layout = 0x7f090082;
        public static final int app_icon = 0x7f090083;
        public static final int app_version_name = 0x7f090086;
        public static final int appbar = 0x7f090087;
        public static final int back = 0x7f0900a3;
        public static final int background = 0x7f0900a5;
        public static final int blank_view = 0x7f0900b8;
        public static final int bottom_divider = 0x7f0900bf;
        public static final int bottom_layout = 0x7f0900c0;
        public static final int bottom_view = 0x7f0900c7;
        public static final int btn_guideline = 0x7f0900cc;
        public static final int cancel = 0x7f0900dd;
        public static final int cancel_action = 0x7f0900de;
        public static final int cancle = 0x7f0900e0;
        public static final int check_view = 0x7f090100;
        public static final int clear = 0x7f09010c;
        public static final int clear_btn = 0x7f09010d;
        public static final int clear_cache = 0x7f09010e;
        public static final int clear_text = 0x7f09010f;
        public static final int close = 0x7f090112;
        public static final int come_back = 0x7f09011d;
        public static final int container = 0x7f090126;
        public static final int content = 0x7f090127;
        public static final int content_layout = 0x7f090129;
        public static final int contry_recycler_view = 0x7f09012d;
        public static final int coordinatorlayout = 0x7f090130;
        public static final int core_special_permission_dialog = 0x7f090135;
        public static final int core_special_permission_iv = 0x7f090136;
        public static final int cv_personalized_reminder = 0x7f090150;
        public static final int daoshou_price = 0x7f090154;
        public static final int demo_layout = 0x7f090170;
        public static final int demo_text = 0x7f090171;
        public static final int desc = 0x7f090173;
        public static final int desc_layout = 0x7f090174;
        public static final int divider = 0x7f0901f1;
        public static final int ed_search = 0x7f090205;
        public static final int edit_background = 0x7f09020a;
        public static final int error_tip = 0x7f090229;
        public static final int et_content = 0x7f09022a;
        public static final int experience = 0x7f09023a;
        public static final int extra_text = 0x7f09023b;
        public static final int float_ball_view = 0x7f090259;
        public static final int flow_layout = 0x7f09025a;
        public static final int framelayout = 0x7f090267;
        public static final int get_code = 0x7f09026a;
        public static final int guideline = 0x7f09027a;
        public static final int guideline_1 = 0x7f09027e;
        public static final int guideline_2 = 0x7f09027f;
        public static final int guideline_3 = 0x7f090280;
        public static final int gwd_code_view = 0x7f090286;
        public static final int gwd_msg_code_view = 0x7f090287;
        public static final int header_image = 0x7f09028d;
        public static final int header_location = 0x7f09028f;
        public static final int home_banner_image = 0x7f09029e;
        public static final int home_tab_count = 0x7f0902a2;
        public static final int icon = 0x7f0902a9;
        public static final int image = 0x7f0902af;
        public static final int info = 0x7f0902be;
        public static final int iv_background = 0x7f0902df;
        public static final int iv_clear = 0x7f0902ea;
        public static final int iv_clear_text = 0x7f0902ef;
        public static final int iv_close = 0x7f0902f0;
        public static final int iv_how = 0x7f090307;
        public static final int iv_image = 0x7f090309;
        public static final int iv_not_sign = 0x7f090313;
        public static final int iv_promo_price_label = 0x7f09031c;
        public static final int iv_qipao_light = 0x7f09031d;
        public static final int iv_qipao_night = 0x7f09031e;
        public static final int iv_rank = 0x7f09031f;
        public static final int iv_row = 0x7f090325;
        public static final int iv_scan = 0x7f09032a;
        public static final int iv_setting = 0x7f090330;
        public static final int iv_top_image = 0x7f09033b;
        public static final int iv_top_image_dark = 0x7f09033d;
        public static final int label = 0x7f090350;
        public static final int label1 = 0x7f090351;
        public static final int label_layout = 0x7f090354;
        public static final int layout_dark_mode = 0x7f090359;
        public static final int left_btn = 0x7f090360;
        public static final int line = 0x7f09036b;
        public static final int line1 = 0x7f09036c;
        public static final int line_chart_view = 0x7f090370;
        public static final int login = 0x7f090386;
        public static final int logout = 0x7f09038b;
        public static final int magic_indicator = 0x7f090395;
        public static final int magic_indicator_background_center = 0x7f090396;
        public static final int magic_indicator_background_normal = 0x7f090397;
        public static final int main_flow_permission_card_view = 0x7f090398;
        public static final int main_flow_permission_root = 0x7f090399;
        public static final int main_special_permission_blank = 0x7f09039a;
        public static final int main_special_permission_cancle = 0x7f09039b;
        public static final int main_special_permission_sure = 0x7f09039c;
        public static final int main_special_permission_title = 0x7f09039d;
        public static final int main_triangle = 0x7f09039e;
        public static final int market_icon = 0x7f09039f;
        public static final int market_name = 0x7f0903a0;
        public static final int more = 0x7f0903ba;
        public static final int msg_report_layout = 0x7f0903c4;
        public static final int navigation_query_url = 0x7f0903dd;
        public static final int navigationbar = 0x7f0903de;
        public static final int nested_scroll_view = 0x7f0903df;
        public static final int new_password_delete = 0x7f0903e1;
        public static final int new_password_divider = 0x7f0903e2;
        public static final int new_password_et = 0x7f0903e3;
        public static final int new_password_show = 0x7f0903e4;
        public static final int next_btn = 0x7f0903e6;
        public static final int nick_name = 0x7f0903e9;
        public static final int no_login_header_image = 0x7f0903eb;
        public static final int org_price = 0x7f090419;
        public static final int other_login_view = 0x7f09041f;
        public static final int overflow = 0x7f090427;
        public static final int page_price = 0x7f09042c;
        public static final int page_price_flag = 0x7f09042d;
        public static final int page_price_layout = 0x7f09042e;
        public static final int page_price_point = 0x7f09042f;
        public static final int page_price_text = 0x7f090430;
        public static final int person_layout = 0x7f090441;
        public static final int person_name = 0x7f090442;
        public static final int person_point = 0x7f090443;
        public static final int personalized_reminder_layout = 0x7f090444;
        public static final int plus_icon = 0x7f09044f;
        public static final int plus_price = 0x7f090450;
        public static final int point_1 = 0x7f090458;
        public static final int price = 0x7f090469;
        public static final int price_chart_date_layout = 0x7f09046b;
        public static final int price_layout = 0x7f090479;
        public static final int price_point = 0x7f09047b;
        public static final int price_text_view = 0x7f090481;
        public static final int price_touch_date = 0x7f090484;
        public static final int privacy_layout = 0x7f09048a;
        public static final int progressbar = 0x7f090494;
        public static final int promo_price = 0x7f0904a4;
        public static final int promo_price_flag = 0x7f0904a5;
        public static final int promo_price_layout = 0x7f0904a9;
        public static final int promo_price_point = 0x7f0904aa;
        public static final int promo_price_text = 0x7f0904ab;
        public static final int recommend_view = 0x7f0904d2;
        public static final int recycler_view = 0x7f0904d5;
        public static final int root = 0x7f0904f5;
        public static final int sample_layout = 0x7f090502;
        public static final int sample_recycler_view = 0x7f090503;
        public static final int sample_title = 0x7f090504;
        public static final int scan_code_login_iv = 0x7f09050c;
        public static final int scan_code_login_tv_title = 0x7f09050d;
        public static final int scroll_view = 0x7f090514;
        public static final int search_background = 0x7f090521;
        public static final int search_edit_text = 0x7f090528;
        public static final int search_hint_view = 0x7f09052a;
        public static final int search_layout = 0x7f09052d;
        public static final int shadow_view = 0x7f09053a;
        public static final int sign = 0x7f090547;
        public static final int sign_layout = 0x7f090548;
        public static final int sign_point = 0x7f090549;
        public static final int single_pop_view = 0x7f09054c;
        public static final int state_page_view = 0x7f090574;
        public static final int sub_title = 0x7f090583;
        public static final int submit = 0x7f090585;
        public static final int sure = 0x7f090588;
        public static final int sure_password_delete = 0x7f09058a;
        public static final int sure_password_divider = 0x7f09058b;
        public static final int sure_password_et = 0x7f09058c;
        public static final int sure_password_show = 0x7f09058d;
        public static final int tab_layout = 0x7f09059a;
        public static final int tab_layout_1 = 0x7f09059b;
        public static final int tab_layout_2 = 0x7f09059c;
        public static final int tip = 0x7f0905d0;
        public static final int tip_image = 0x7f0905d1;
        public static final int title = 0x7f0905d3;
        public static final int title1 = 0x7f0905d4;
        public static final int title2 = 0x7f0905d5;
        public static final int toolbar = 0x7f0905e1;
        public static final int top_divider = 0x7f0905e8;
        public static final int top_divider_1 = 0x7f0905e9;
        public static final int trend = 0x7f090601;
        public static final int tv_account_dispose = 0x7f090606;
        public static final int tv_cancel = 0x7f090619;
        public static final int tv_dark_mode_desc = 0x7f090629;
        public static final int tv_dark_mode_title = 0x7f09062a;
        public static final int tv_desc = 0x7f090631;
        public static final int tv_helper = 0x7f09064d;
        public static final int tv_msg_report = 0x7f090670;
        public static final int tv_msg_report_desc = 0x7f090671;
        public static final int tv_msg_report_sub_title = 0x7f090672;
        public static final int tv_msg_report_title = 0x7f090673;
        public static final int tv_msg_report_title_1 = 0x7f090674;
        public static final int tv_org_price = 0x7f090693;
        public static final int tv_price = 0x7f0906a0;
        public static final int tv_price_label = 0x7f0906a3;
        public static final int tv_search_btn = 0x7f0906d5;
        public static final int tv_selected_countries = 0x7f0906d9;
        public static final int tv_submit = 0x7f0906e2;
        public static final int tv_tab_1 = 0x7f0906e6;
        public static final int tv_tab_2 = 0x7f0906e7;
        public static final int tv_tip = 0x7f0906ec;
        public static final int tv_title = 0x7f0906ee;
        public static final int update_layout = 0x7f09072e;
        public static final int user_linces_layout = 0x7f090741;
        public static final int vertical_text_view = 0x7f09074f;
        public static final int view_background = 0x7f090757;
        public static final int view_dark = 0x7f09075d;
        public static final int view_line = 0x7f090762;
        public static final int view_pager = 0x7f090779;
        public static final int view_top_background = 0x7f090792;
        public static final int webview = 0x7f0907a0;

        private id() {}
    }

    public static final class integer {
        public static final int card_flip_time_full = 0x7f0a0005;

        private integer() {}
    }

    public static final class layout {
        public static final int activity_app_setting = 0x7f0c001c;
        public static final int activity_copy_url_help = 0x7f0c001d;
        public static final int activity_copy_url_home_layout = 0x7f0c001e;
        public static final int activity_dang_proxy = 0x7f0c001f;
        public static final int activity_feedback = 0x7f0c0021;
        public static final int activity_float_ball_permission = 0x7f0c0022;
        public static final int activity_forget_password = 0x7f0c0023;
        public static final int activity_guide = 0x7f0c0024;
        public static final int activity_gwd_reset_password = 0x7f0c0025;
        public static final int activity_home = 0x7f0c0026;
        public static final int activity_overseas_home = 0x7f0c0028;
        public static final int activity_person_info = 0x7f0c0029;
        public static final int activity_scan_code_login = 0x7f0c002a;
        public static final int activity_splash = 0x7f0c002b;
        public static final int activity_update_nick_name = 0x7f0c002e;
        public static final int activity_use_help = 0x7f0c002f;
        public static final int activity_user_help = 0x7f0c0030;
        public static final int adapter_item_dark_mode_changed = 0x7f0c0032;
        public static final int app_center_item_gride_layout = 0x7f0c003e;
        public static final int app_center_item_gride_unlogin_layout = 0x7f0c003f;
        public static final int app_center_item_header_image_layout = 0x7f0c0040;
        public static final int app_center_item_layout = 0x7f0c0041;
        public static final int app_guide_first_layout = 0x7f0c0042;
        public static final int app_guide_second_layout = 0x7f0c0043;
        public static final int app_sample_url_dialog_layout = 0x7f0c0044;
        public static final int copy_url_fragment_layout = 0x7f0c0061;
        public static final int copy_url_item_history_product_layout = 0x7f0c0062;
        public static final int copy_url_item_rank_product_layout = 0x7f0c0063;
        public static final int copy_url_sample_product_item = 0x7f0c0064;
        public static final int core_special_permission_layout = 0x7f0c0065;
        public static final int dialog_copy_url_product = 0x7f0c0134;
        public static final int dialog_dark_mode_changed = 0x7f0c0135;
        public static final int dialog_gwd_agree_layout = 0x7f0c0136;
        public static final int dialog_msg_report = 0x7f0c0137;
        public static final int dialog_re_ask_layout = 0x7f0c0138;
        public static final int dialog_title_find_same = 0x7f0c013a;
        public static final int float_product_detail_window = 0x7f0c013c;
        public static final int fragment_app_center = 0x7f0c013d;
        public static final int gwd_forget_password_email_layout = 0x7f0c0140;
        public static final int gwd_forget_password_home_layout = 0x7f0c0141;
        public static final int gwd_forget_password_msg_code_layout = 0x7f0c0142;
        public static final int gwd_person_info_header_layout = 0x7f0c0143;
        public static final int gwd_person_item_checked_layout = 0x7f0c0144;
        public static final int gwd_person_item_normal_layout = 0x7f0c0145;
        public static final int item_email_tip = 0x7f0c016b;
        public static final int item_home_tab = 0x7f0c016e;
        public static final int item_product_similar = 0x7f0c0170;
        public static final int logout_dialog_layout = 0x7f0c017a;
        public static final int new_function_dialog_layout = 0x7f0c019e;
        public static final int overseas_adapter_item_contry = 0x7f0c01a7;
        public static final int overseas_adapter_item_sample_product = 0x7f0c01a8;
        public static final int overseas_item_market_layout = 0x7f0c01a9;
        public static final int title_find_same_site_layout = 0x7f0c021c;
        public static final int touch_price_view_layout = 0x7f0c021d;

        private layout() {}
    }

    public static final class mipmap {
        public static final int app_copy_url_history_list_of_item_clear_icon = 0x7f0d0001;
        public static final int app_guide_left_top_icon = 0x7f0d0002;
        public static final int app_guide_page_first = 0x7f0d0003;
        public static final int app_guide_page_second = 0x7f0d0004;
        public static final int app_guide_right_top_icon = 0x7f0d0005;
        public static final int app_navigation_background_image = 0x7f0d0007;
        public static final int app_navigation_center_icon = 0x7f0d0008;
        public static final int app_sample_url_dialog_close_icon = 0x7f0d0009;
        public static final int app_sample_url_image_icon1 = 0x7f0d000a;
        public static final int app_sample_url_image_icon2 = 0x7f0d000b;
        public static final int banner_close = 0x7f0d000c;
        public static final int bottom_more = 0x7f0d000d;
        public static final int click_more = 0x7f0d001b;
        public static final int close_icon = 0x7f0d001c;
        public static final int copy_broadcast_icon = 0x7f0d0021;
        public static final int copy_url_how_icon_1 = 0x7f0d0022;
        public static final int core_special_permission_icon = 0x7f0d0023;
        public static final int detail_icon_urlproduct_notfound = 0x7f0d0067;
        public static final int dialog_copy_url_product_background = 0x7f0d0098;
        public static final int dialog_copy_url_product_close_icon = 0x7f0d0099;
        public static final int dialog_title_find_same_title_icon = 0x7f0d009a;
        public static final int float_ball_all_store_icon = 0x7f0d00a1;
        public static final int float_ball_copy_demo_url_success_icon = 0x7f0d00a2;
        public static final int float_ball_demo_link_icon = 0x7f0d00a3;
        public static final int float_ball_icon = 0x7f0d00a4;
        public static final int float_ball_tag_new_icon = 0x7f0d00a5;
        public static final int home_details_more = 0x7f0d00ad;
        public static final int home_tip_pricehistoryquery = 0x7f0d00b7;
        public static final int icon_clear_history = 0x7f0d00c2;
        public static final int icon_coupon_price = 0x7f0d00c3;
        public static final int icon_plus = 0x7f0d00c6;
        public static final int login_account_close = 0x7f0d00d2;
        public static final int login_account_open = 0x7f0d00d3;
        public static final int mine_account_setup_head = 0x7f0d00d7;
        public static final int new_function_icon_float_ball = 0x7f0d00d9;
        public static final int overseas_contry_select_icon = 0x7f0d00ee;
        public static final int overseas_search_down_icon = 0x7f0d00f4;
        public static final int qipao_icon1 = 0x7f0d0104;
        public static final int qipao_icon1_dark = 0x7f0d0105;
        public static final int scan_code_login = 0x7f0d0107;
        public static final int setting_msg_report_dialog_close_icon = 0x7f0d0118;
        public static final int setting_msg_report_icon = 0x7f0d0119;
        public static final int stk_icon = 0x7f0d011f;
        public static final int success_icon = 0x7f0d0120;
        public static final int title_find_same_dialog_close_icon = 0x7f0d0125;
        public static final int title_find_same_dialog_site_dy = 0x7f0d0126;
        public static final int title_find_same_dialog_site_jd = 0x7f0d0127;
        public static final int title_find_same_dialog_site_pdd = 0x7f0d0128;
        public static final int title_find_same_dialog_site_taobao = 0x7f0d0129;
        public static final int title_find_same_dialog_site_xhs = 0x7f0d012a;
        public static final int title_find_same_gallavan_icon = 0x7f0d012b;
        public static final int touch_view_background = 0x7f0d012c;
        public static final int user_header_default_signin = 0x7f0d0146;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f100059;
        public static final int behavior_overseas_headbehavior = 0x7f10007b;
        public static final int behavior_overseas_searchbehavior = 0x7f10007c;
        public static final int coupon_search_tip = 0x7f1000b0;
        public static final int empty_tip_filter = 0x7f1000cc;
        public static final int empty_tip_filter_suggest = 0x7f1000cd;
        public static final int empty_tip_network_error = 0x7f1000ce;
        public static final int empty_tip_network_error_suggest = 0x7f1000cf;
        public static final int gwd_account_setting = 0x7f1000d9;
        public static final int gwd_app_center_function_feedback_title = 0x7f1000da;
        public static final int gwd_app_center_function_follow_title = 0x7f1000db;
        public static final int gwd_app_center_function_grade_title = 0x7f1000dc;
        public static final int gwd_app_center_function_help_title = 0x7f1000dd;
        public static final int gwd_app_center_function_history_title = 0x7f1000de;
        public static final int gwd_app_center_function_online_title = 0x7f1000df;
        public static final int gwd_app_center_function_person_setting_title = 0x7f1000e0;
        public static final int gwd_app_center_function_point_title = 0x7f1000e1;
        public static final int gwd_app_center_function_shared_title = 0x7f1000e2;
        public static final int gwd_app_center_function_worth_title = 0x7f1000e3;
        public static final int gwd_buy_now = 0x7f1000e4;
        public static final int gwd_change_header_image = 0x7f1000e5;
        public static final int gwd_current_phone = 0x7f1000e6;
        public static final int gwd_email = 0x7f1000e7;
        public static final int gwd_from_camera = 0x7f1000e8;
        public static final int gwd_from_gallery = 0x7f1000e9;
        public static final int gwd_get_it_right_now = 0x7f1000ea;
        public static final int gwd_get_msg_code = 0x7f1000eb;
        public static final int gwd_home_top_category_copy_url = 0x7f1000ec;
        public static final int gwd_home_top_category_daka = 0x7f1000ed;
        public static final int gwd_home_top_category_find_coupon = 0x7f1000ee;
        public static final int gwd_home_top_category_history_lowest = 0x7f1000ef;
        public static final int gwd_home_top_category_overseas = 0x7f1000f0;
        public static final int gwd_home_top_category_same = 0x7f1000f1;
        public static final int gwd_money_pattern_regex = 0x7f1000f4;
        public static final int gwd_msg_code_has_sended = 0x7f1000f5;
        public static final int gwd_new_password = 0x7f1000f6;
        public static final int gwd_phone = 0x7f1000f7;
        public static final int gwd_qq = 0x7f1000f8;
        public static final int gwd_reset_password = 0x7f1000f9;
        public static final int gwd_send_emial_success = 0x7f1000fa;
        public static final int gwd_sure = 0x7f1000fb;
        public static final int gwd_sure_new_password = 0x7f1000fc;
        public static final int gwd_update_phone = 0x7f1000fe;
        public static final int gwd_wechat = 0x7f1000ff;
        public static final int gwd_weibo = 0x7f100100;
        public static final int home_search_title = 0x7f100112;
        public static final int indextaocoupon_searchbar_hint = 0x7f10011c;
        public static final int ok = 0x7f10018a;
        public static final int pricehistoryquery_tip_subtitle = 0x7f100194;
        public static final int query_history_price = 0x7f100199;
        public static final int query_history_price_sub_title = 0x7f10019a;
        public static final int query_history_price_sub_title_kouling = 0x7f10019b;
        public static final int query_product_same = 0x7f10019c;
        public static final int search_not_result_suggest = 0x7f1001a6;
        public static final int search_not_result_tip = 0x7f1001a7;
        public static final int search_tmall_taobao_coupon = 0x7f1001a8;
        public static final int shareAppToWeiboText = 0x7f1001b0;
        public static final int string_price_none = 0x7f1001d3;
        public static final int taocoupon_search_help = 0x7f1001d8;
        public static final int test_now = 0x7f1001da;
        public static final int use_help = 0x7f1001e3;
        public static final int user_center_login_text = 0x7f1001e4;

        private string() {}
    }

    public static final class style {
        public static final int ActivityInOutAnimation = 0x7f110000;
        public static final int AppTheme = 0x7f110009;
        public static final int Base_Activity_InOutAnimation = 0x7f1100dd;
        public static final int LaunchTheme = 0x7f1100ef;
        public static final int guideTheme = 0x7f1102c3;
        public static final int gwd_app_bar_come_back = 0x7f1102c4;
        public static final int gwd_app_bar_title_style = 0x7f1102c6;
        public static final int myTransparent = 0x7f1102cc;

        private style() {}
    }

    public static final class styleable {
        public static final int HorizontalProgressBar_barBackgroundColor = 0x00000000;
        public static final int HorizontalProgressBar_barCornerRadius = 0x00000001;
        public static final int HorizontalProgressBar_barProgressColor = 0x00000002;
        public static final int MaxHeightRecyclerView_maxHeight = 0x00000000;
        public static final int ShadowTextView_shadowBgEndColor = 0x00000000;
        public static final int ShadowTextView_shadowBgStartColor = 0x00000001;
        public static final int ShadowTextView_shadowEndColor = 0x00000002;
        public static final int ShadowTextView_shadowSelectEndColor = 0x00000003;
        public static final int ShadowTextView_shadowSelectStartColor = 0x00000004;
        public static final int ShadowTextView_shadowStartColor = 0x00000005;
        public static final int ShadowTextView_shadowText = 0x00000006;
        public static final int ShadowTextView_shadowTextColor = 0x00000007;
        public static final int ShadowTextView_shadowTextCornerRadius = 0x00000008;
        public static final int ShadowTextView_shadowTextRadius = 0x00000009;
        public static final int ShadowTextView_shadowTextSize = 0x0000000a;
        public static final int ShadowViewGroup_containerCornerRadius = 0x00000000;
        public static final int ShadowViewGroup_containerDeltaLength = 0x00000001;
        public static final int ShadowViewGroup_containerShadowColor = 0x00000002;
        public static final int ShadowViewGroup_containerShadowRadius = 0x00000003;
        public static final int ShadowViewGroup_deltaX = 0x00000004;
        public static final int ShadowViewGroup_deltaY = 0x00000005;
        public static final int ShadowViewGroup_enable = 0x00000006;
        public static int[] HorizontalProgressBar = { 0x7f030056, 0x7f030057, 0x7f030059 };
        public static int[] MaxHeightRecyclerView = { 0x7f0302e6 };
        public static int[] ShadowTextView = {
                0x7f03038b, 0x7f03038c, 0x7f03038d, 0x7f03038e,
                0x7f03038f, 0x7f030390, 0x7f030391, 0x7f030392,
                0x7f030393, 0x7f030394, 0x7f030395
        };
        public static int[] ShadowViewGroup = {
                0x7f030100, 0x7f030101, 0x7f030102, 0x7f030103,
                0x7f030150, 0x7f030151, 0x7f03017e
        };

        private styleable() {}
    }
}
