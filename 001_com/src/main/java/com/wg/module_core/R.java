package com.wg.module_core;

public final class R {

  private R() {}

  public static final class attr {
    public static final int blurRadius = 2130903143;

    public static final int blur_border_color = 2130903144;

    public static final int blur_border_width = 2130903145;

    public static final int blur_corner_radius = 2130903146;

    public static final int blur_corner_radius_bottom_left = 2130903147;

    public static final int blur_corner_radius_bottom_right = 2130903148;

    public static final int blur_corner_radius_top_left = 2130903149;

    public static final int blur_corner_radius_top_right = 2130903150;

    public static final int blur_down_sample = 2130903151;

    public static final int blur_mode = 2130903152;

    public static final int blur_overlay_color = 2130903153;

    public static final int blur_radius = 2130903154;

    public static final int borderWidth = 2130903155;

    public static final int bottomLeftRadius = 2130903158;

    public static final int bottomRightRadius = 2130903160;

    public static final int canInitIndex = 2130903195;

    public static final int canUnSelect = 2130903196;

    public static final int can_avg = 2130903197;

    public static final int centerColor = 2130903206;

    public static final int chart_analysis_location = 2130903208;

    public static final int chart_expand_show = 2130903209;

    public static final int chart_follow_tag_show = 2130903210;

    public static final int chart_lineHeight = 2130903211;

    public static final int chart_need_show_promo_arow = 2130903212;

    public static final int chart_show_analysis_more = 2130903213;

    public static final int chart_trend_dates_show = 2130903214;

    public static final int chart_trend_flag_show = 2130903215;

    public static final int cornerRadius = 2130903325;

    public static final int couponViewBg = 2130903337;

    public static final int cpv_divider_res = 2130903338;

    public static final int cv_checkedBackground = 2130903353;

    public static final int cv_default_checked = 2130903354;

    public static final int cv_duration = 2130903355;

    public static final int cv_stroke_width = 2130903356;

    public static final int cv_unCheckedBackground = 2130903357;

    public static final int dashGap = 2130903358;

    public static final int dashLength = 2130903359;

    public static final int dashThickness = 2130903360;

    public static final int deleted = 2130903373;

    public static final int divider_line_color = 2130903387;

    public static final int divider_orientation = 2130903388;

    public static final int downDefaultSrc = 2130903389;

    public static final int downSelectSrc = 2130903390;

    public static final int downUnSelectSrc = 2130903391;

    public static final int downsampleFactor = 2130903392;

    public static final int endColor = 2130903423;

    public static final int expand_view_item_layout_res = 2130903446;

    public static final int firstMarign = 2130903477;

    public static final int fl_can_click = 2130903478;

    public static final int fl_can_divider = 2130903479;

    public static final int fl_can_ellipsize = 2130903480;

    public static final int fl_last_res = 2130903481;

    public static final int fl_line_vertical_center = 2130903482;

    public static final int fl_max_lines = 2130903483;

    public static final int gradientDirection = 2130903525;

    public static final int height_space = 2130903528;

    public static final int isBoldText = 2130903598;

    public static final int itemMargin = 2130903610;

    public static final int maxHeight = 2130903782;

    public static final int overlayColor = 2130903827;

    public static final int placeholder_bottomLeftRadius = 2130903852;

    public static final int placeholder_bottomRightRadius = 2130903853;

    public static final int placeholder_color = 2130903854;

    public static final int placeholder_radius = 2130903856;

    public static final int placeholder_topLeftRadius = 2130903857;

    public static final int placeholder_topRightRadius = 2130903858;

    public static final int price_decimals_text_size = 2130903866;

    public static final int price_deleted = 2130903867;

    public static final int price_has_w = 2130903868;

    public static final int price_info_textcolor = 2130903869;

    public static final int price_info_textsize = 2130903870;

    public static final int price_integer_text_size = 2130903871;

    public static final int price_sym_text_size = 2130903872;

    public static final int price_ttf = 2130903873;

    public static final int radius = 2130903884;

    public static final int removeDefaultPadding = 2130903894;

    public static final int riv_radius = 2130903899;

    public static final int riv_scaleType_is_center_inside = 2130903900;

    public static final int rsd_radius = 2130903917;

    public static final int rsd_radiusBottomLeft = 2130903918;

    public static final int rsd_radiusBottomRight = 2130903919;

    public static final int rsd_radiusTopLeft = 2130903920;

    public static final int rsd_radiusTopRight = 2130903921;

    public static final int shadow = 2130903946;

    public static final int showBottomDivider = 2130903965;

    public static final int showExpand = 2130903967;

    public static final int sort_text_size = 2130903979;

    public static final int spv_can_darkmode = 2130903996;

    public static final int startColor = 2130904058;

    public static final int stv_desc_asc = 2130904077;

    public static final int stv_text_size = 2130904078;

    public static final int stv_title = 2130904079;

    public static final int stv_title_color = 2130904080;

    public static final int tab_layout_divider_right_drawable = 2130904118;

    public static final int tab_layout_divider_right_end_color = 2130904119;

    public static final int tab_layout_divider_right_height = 2130904120;

    public static final int tab_layout_divider_right_show = 2130904121;

    public static final int tab_layout_divider_right_width = 2130904122;

    public static final int tab_layout_expan_close_icon = 2130904123;

    public static final int tab_layout_expan_expand_icon = 2130904124;

    public static final int tab_layout_expand_show = 2130904125;

    public static final int tab_layout_first_margin = 2130904126;

    public static final int tab_layout_item_layout_res = 2130904127;

    public static final int tab_layout_item_margin = 2130904128;

    public static final int tab_layout_shadow_end_color = 2130904129;

    public static final int tab_layout_shadow_height = 2130904130;

    public static final int tab_layout_shadow_start_color = 2130904131;

    public static final int tab_layout_shadow_width = 2130904132;

    public static final int tab_layout_show_left_shadow = 2130904133;

    public static final int tab_layout_show_right_shadow = 2130904134;

    public static final int tab_layout_show_shadow = 2130904135;

    public static final int topItemLayoutRes = 2130904207;

    public static final int topLeftRadius = 2130904208;

    public static final int topRightRadius = 2130904209;

    public static final int udColor = 2130904224;

    public static final int udSelectColor = 2130904225;

    public static final int udSortTitle = 2130904226;

    public static final int upDefaultSrc = 2130904227;

    public static final int upSelectSrc = 2130904228;

    public static final int upUnSelectSrc = 2130904229;

    public static final int vertical_textview_gravity = 2130904233;

    public static final int width_space = 2130904293;

    private attr() {}
  }

  public static final class color {
    public static final int act_background = 2131034139;

    public static final int act_background_copy = 2131034140;

    public static final int act_background_default = 2131034141;

    public static final int activity_mask_background = 2131034142;

    public static final int activity_web_client_background_color = 2131034143;

    public static final int black_background_4 = 2131034178;

    public static final int category_view_pager_text_color = 2131034200;

    public static final int colorMain = 2131034204;

    public static final int color_111111 = 2131034208;

    public static final int color_31C3B2 = 2131034209;

    public static final int color_333333 = 2131034210;

    public static final int color_3D4147 = 2131034211;

    public static final int color_444444 = 2131034212;

    public static final int color_888888 = 2131034213;

    public static final int color_999999 = 2131034214;

    public static final int color_CCCCCC = 2131034215;

    public static final int color_F5F5F5 = 2131034216;

    public static final int color_F9F9F9 = 2131034217;

    public static final int color_FF3E3E = 2131034218;

    public static final int color_FFFFFF = 2131034219;

    public static final int common_coupon_view_background_color = 2131034222;

    public static final int dark_tab_normal_color = 2131034243;

    public static final int dark_tab_selected_color = 2131034244;

    public static final int default_overlay_color = 2131034245;

    public static final int default_product_title_looked_color = 2131034250;

    public static final int default_product_title_normal_color = 2131034251;

    public static final int detail_analysis_tag_date_text_color = 2131034317;

    public static final int detail_analysis_tag_date_text_color2 = 2131034318;

    public static final int detail_analysis_tag_label_text_color = 2131034319;

    public static final int detail_analysis_tag_label_text_color2 = 2131034320;

    public static final int detail_analysis_tag_text_default_color = 2131034321;

    public static final int detail_dialog_price_trend_analysis_text_color = 2131034341;

    public static final int detail_price_trend_days_default_text_color = 2131034401;

    public static final int detail_price_trend_days_selected_text_color = 2131034402;

    public static final int detail_price_trend_horizontal_price_tag_label_text_color = 2131034403;

    public static final int detail_price_trend_horizontal_price_trend_tab_text_color = 2131034404;

    public static final int detail_price_trend_old_dot_background_color = 2131034406;

    public static final int detail_price_trend_old_dot_background_stroke_color = 2131034407;

    public static final int detail_price_trend_trend_text_color = 2131034408;

    public static final int divider_background_color = 2131034460;

    public static final int expand_background_color = 2131034466;

    public static final int grayText1 = 2131034469;

    public static final int grayText2 = 2131034470;

    public static final int gwd_product_title_looked_color = 2131034472;

    public static final int gwd_product_title_normal_color = 2131034473;

    public static final int home_zdm_adapter_item_product_of_label_text_color = 2131034496;

    public static final int line_chart_view_area_end_color = 2131034505;

    public static final int line_chart_view_area_start_color = 2131034506;

    public static final int list_detail_title_before_label_color1 = 2131034507;

    public static final int list_detail_title_before_label_color2 = 2131034508;

    public static final int list_detail_title_before_label_text_color = 2131034509;

    public static final int list_of_product_market_text_color = 2131034510;

    public static final int list_of_product_orig_price_text_color = 2131034511;

    public static final int list_of_product_price_text_color = 2131034512;

    public static final int list_of_product_title_looked_text_color = 2131034513;

    public static final int list_of_product_title_text_color = 2131034514;

    public static final int list_of_product_title_text_color_default = 2131034515;

    public static final int personalCenterLine = 2131034627;

    public static final int placeholder_background_color = 2131034628;

    public static final int price_chart_view_dot_background_color = 2131034631;

    public static final int price_view_analysis_tip_line_color = 2131034710;

    public static final int price_view_analysis_tip_percent_text_color = 2131034711;

    public static final int price_view_analysis_tip_text_color = 2131034712;

    public static final int price_view_horizontal_analysis_background_color = 2131034713;

    public static final int price_view_horizontal_background_color = 2131034714;

    public static final int push_tip_background_color = 2131034726;

    public static final int push_tip_title_color = 2131034727;

    public static final int search_home_flow_layout_item_background_color = 2131034764;

    public static final int search_home_flow_layout_item_text_color = 2131034765;

    public static final int share_dialog_item_text_color = 2131034808;

    public static final int share_dialog_title_text_color = 2131034809;

    public static final int sort_view_default_text_color = 2131034810;

    public static final int sort_view_selected_text_color = 2131034811;

    public static final int titleText = 2131034822;

    public static final int toast_type1_text_color = 2131034823;

    public static final int toast_type2_text_color = 2131034824;

    public static final int yellow2 = 2131034915;

    private color() {}
  }

  public static final class dimen {
    public static final int base_dpi = 2131099740;

    public static final int card_radius = 2131099742;

    public static final int divider_height = 2131099803;

    public static final int qb_px_0 = 2131099986;

    public static final int qb_px_0p5 = 2131099987;

    public static final int qb_px_1 = 2131099988;

    public static final int qb_px_10 = 2131099989;

    public static final int qb_px_100 = 2131099990;

    public static final int qb_px_100p5 = 2131099991;

    public static final int qb_px_101 = 2131099992;

    public static final int qb_px_101p5 = 2131099993;

    public static final int qb_px_102 = 2131099994;

    public static final int qb_px_102p5 = 2131099995;

    public static final int qb_px_103 = 2131099996;

    public static final int qb_px_103p5 = 2131099997;

    public static final int qb_px_104 = 2131099998;

    public static final int qb_px_104p5 = 2131099999;

    public static final int qb_px_105 = 2131100000;

    public static final int qb_px_105p5 = 2131100001;

    public static final int qb_px_106 = 2131100002;

    public static final int qb_px_106p5 = 2131100003;

    public static final int qb_px_107 = 2131100004;

    public static final int qb_px_107p5 = 2131100005;

    public static final int qb_px_108 = 2131100006;

    public static final int qb_px_108p5 = 2131100007;

    public static final int qb_px_109 = 2131100008;

    public static final int qb_px_109p5 = 2131100009;

    public static final int qb_px_10p5 = 2131100010;

    public static final int qb_px_11 = 2131100011;

    public static final int qb_px_110 = 2131100012;

    public static final int qb_px_110p5 = 2131100013;

    public static final int qb_px_111 = 2131100014;

    public static final int qb_px_111p5 = 2131100015;

    public static final int qb_px_112 = 2131100016;

    public static final int qb_px_112p5 = 2131100017;

    public static final int qb_px_113 = 2131100018;

    public static final int qb_px_113p5 = 2131100019;

    public static final int qb_px_114 = 2131100020;

    public static final int qb_px_114p5 = 2131100021;

    public static final int qb_px_115 = 2131100022;

    public static final int qb_px_115p5 = 2131100023;

    public static final int qb_px_116 = 2131100024;

    public static final int qb_px_116p5 = 2131100025;

    public static final int qb_px_117 = 2131100026;

    public static final int qb_px_117p5 = 2131100027;

    public static final int qb_px_118 = 2131100028;

    public static final int qb_px_118p5 = 2131100029;

    public static final int qb_px_119 = 2131100030;

    public static final int qb_px_119p5 = 2131100031;

    public static final int qb_px_11p5 = 2131100032;

    public static final int qb_px_12 = 2131100033;

    public static final int qb_px_120 = 2131100034;

    public static final int qb_px_120p5 = 2131100035;

    public static final int qb_px_121 = 2131100036;

    public static final int qb_px_121p5 = 2131100037;

    public static final int qb_px_122 = 2131100038;

    public static final int qb_px_122p5 = 2131100039;

    public static final int qb_px_123 = 2131100040;

    public static final int qb_px_123p5 = 2131100041;

    public static final int qb_px_124 = 2131100042;

    public static final int qb_px_124p5 = 2131100043;

    public static final int qb_px_125 = 2131100044;

    public static final int qb_px_125p5 = 2131100045;

    public static final int qb_px_126 = 2131100046;

    public static final int qb_px_126p5 = 2131100047;

    public static final int qb_px_127 = 2131100048;

    public static final int qb_px_127p5 = 2131100049;

    public static final int qb_px_128 = 2131100050;

    public static final int qb_px_128p5 = 2131100051;

    public static final int qb_px_129 = 2131100052;

    public static final int qb_px_129p5 = 2131100053;

    public static final int qb_px_12p5 = 2131100054;

    public static final int qb_px_13 = 2131100055;

    public static final int qb_px_130 = 2131100056;

    public static final int qb_px_130p5 = 2131100057;

    public static final int qb_px_131 = 2131100058;

    public static final int qb_px_131p5 = 2131100059;

    public static final int qb_px_132 = 2131100060;

    public static final int qb_px_132p5 = 2131100061;

    public static final int qb_px_133 = 2131100062;

    public static final int qb_px_133p5 = 2131100063;

    public static final int qb_px_134 = 2131100064;

    public static final int qb_px_134p5 = 2131100065;

    public static final int qb_px_135 = 2131100066;

    public static final int qb_px_135p5 = 2131100067;

    public static final int qb_px_136 = 2131100068;

    public static final int qb_px_136p5 = 2131100069;

    public static final int qb_px_137 = 2131100070;

    public static final int qb_px_137p5 = 2131100071;

    public static final int qb_px_138 = 2131100072;

    public static final int qb_px_138p5 = 2131100073;

    public static final int qb_px_139 = 2131100074;

    public static final int qb_px_139p5 = 2131100075;

    public static final int qb_px_13p5 = 2131100076;

    public static final int qb_px_14 = 2131100077;

    public static final int qb_px_140 = 2131100078;

    public static final int qb_px_140p5 = 2131100079;

    public static final int qb_px_141 = 2131100080;

    public static final int qb_px_141p5 = 2131100081;

    public static final int qb_px_142 = 2131100082;

    public static final int qb_px_142p5 = 2131100083;

    public static final int qb_px_143 = 2131100084;

    public static final int qb_px_143p5 = 2131100085;

    public static final int qb_px_144 = 2131100086;

    public static final int qb_px_144p5 = 2131100087;

    public static final int qb_px_145 = 2131100088;

    public static final int qb_px_145p5 = 2131100089;

    public static final int qb_px_146 = 2131100090;

    public static final int qb_px_146p5 = 2131100091;

    public static final int qb_px_147 = 2131100092;

    public static final int qb_px_147p5 = 2131100093;

    public static final int qb_px_148 = 2131100094;

    public static final int qb_px_148p5 = 2131100095;

    public static final int qb_px_149 = 2131100096;

    public static final int qb_px_149p5 = 2131100097;

    public static final int qb_px_14p5 = 2131100098;

    public static final int qb_px_15 = 2131100099;

    public static final int qb_px_150 = 2131100100;

    public static final int qb_px_150p5 = 2131100101;

    public static final int qb_px_151 = 2131100102;

    public static final int qb_px_151p5 = 2131100103;

    public static final int qb_px_152 = 2131100104;

    public static final int qb_px_152p5 = 2131100105;

    public static final int qb_px_153 = 2131100106;

    public static final int qb_px_153p5 = 2131100107;

    public static final int qb_px_154 = 2131100108;

    public static final int qb_px_154p5 = 2131100109;

    public static final int qb_px_155 = 2131100110;

    public static final int qb_px_155p5 = 2131100111;

    public static final int qb_px_156 = 2131100112;

    public static final int qb_px_156p5 = 2131100113;

    public static final int qb_px_157 = 2131100114;

    public static final int qb_px_157p5 = 2131100115;

    public static final int qb_px_158 = 2131100116;

    public static final int qb_px_158p5 = 2131100117;

    public static final int qb_px_159 = 2131100118;

    public static final int qb_px_159p5 = 2131100119;

    public static final int qb_px_15p5 = 2131100120;

    public static final int qb_px_16 = 2131100121;

    public static final int qb_px_160 = 2131100122;

    public static final int qb_px_160p5 = 2131100123;

    public static final int qb_px_161 = 2131100124;

    public static final int qb_px_161p5 = 2131100125;

    public static final int qb_px_162 = 2131100126;

    public static final int qb_px_162p5 = 2131100127;

    public static final int qb_px_163 = 2131100128;

    public static final int qb_px_163p5 = 2131100129;

    public static final int qb_px_164 = 2131100130;

    public static final int qb_px_164p5 = 2131100131;

    public static final int qb_px_165 = 2131100132;

    public static final int qb_px_165p5 = 2131100133;

    public static final int qb_px_166 = 2131100134;

    public static final int qb_px_166p5 = 2131100135;

    public static final int qb_px_167 = 2131100136;

    public static final int qb_px_167p5 = 2131100137;

    public static final int qb_px_168 = 2131100138;

    public static final int qb_px_168p5 = 2131100139;

    public static final int qb_px_169 = 2131100140;

    public static final int qb_px_169p5 = 2131100141;

    public static final int qb_px_16p5 = 2131100142;

    public static final int qb_px_17 = 2131100143;

    public static final int qb_px_170 = 2131100144;

    public static final int qb_px_170p5 = 2131100145;

    public static final int qb_px_171 = 2131100146;

    public static final int qb_px_171p5 = 2131100147;

    public static final int qb_px_172 = 2131100148;

    public static final int qb_px_172p5 = 2131100149;

    public static final int qb_px_173 = 2131100150;

    public static final int qb_px_173p5 = 2131100151;

    public static final int qb_px_174 = 2131100152;

    public static final int qb_px_174p5 = 2131100153;

    public static final int qb_px_175 = 2131100154;

    public static final int qb_px_175p5 = 2131100155;

    public static final int qb_px_176 = 2131100156;

    public static final int qb_px_176p5 = 2131100157;

    public static final int qb_px_177 = 2131100158;

    public static final int qb_px_177p5 = 2131100159;

    public static final int qb_px_178 = 2131100160;

    public static final int qb_px_178p5 = 2131100161;

    public static final int qb_px_179 = 2131100162;

    public static final int qb_px_179p5 = 2131100163;

    public static final int qb_px_17p5 = 2131100164;

    public static final int qb_px_18 = 2131100165;

    public static final int qb_px_180 = 2131100166;

    public static final int qb_px_180p5 = 2131100167;

    public static final int qb_px_181 = 2131100168;

    public static final int qb_px_181p5 = 2131100169;

    public static final int qb_px_182 = 2131100170;

    public static final int qb_px_182p5 = 2131100171;

    public static final int qb_px_183 = 2131100172;

    public static final int qb_px_183p5 = 2131100173;

    public static final int qb_px_184 = 2131100174;

    public static final int qb_px_184p5 = 2131100175;

    public static final int qb_px_185 = 2131100176;

    public static final int qb_px_185p5 = 2131100177;

    public static final int qb_px_186 = 2131100178;

    public static final int qb_px_186p5 = 2131100179;

    public static final int qb_px_187 = 2131100180;

    public static final int qb_px_187p5 = 2131100181;

    public static final int qb_px_188 = 2131100182;

    public static final int qb_px_188p5 = 2131100183;

    public static final int qb_px_189 = 2131100184;

    public static final int qb_px_189p5 = 2131100185;

    public static final int qb_px_18p5 = 2131100186;

    public static final int qb_px_19 = 2131100187;

    public static final int qb_px_190 = 2131100188;

    public static final int qb_px_190p5 = 2131100189;

    public static final int qb_px_191 = 2131100190;

    public static final int qb_px_191p5 = 2131100191;

    public static final int qb_px_192 = 2131100192;

    public static final int qb_px_192p5 = 2131100193;

    public static final int qb_px_193 = 2131100194;

    public static final int qb_px_193p5 = 2131100195;

    public static final int qb_px_194 = 2131100196;

    public static final int qb_px_194p5 = 2131100197;

    public static final int qb_px_195 = 2131100198;

    public static final int qb_px_195p5 = 2131100199;

    public static final int qb_px_196 = 2131100200;

    public static final int qb_px_196p5 = 2131100201;

    public static final int qb_px_197 = 2131100202;

    public static final int qb_px_197p5 = 2131100203;

    public static final int qb_px_198 = 2131100204;

    public static final int qb_px_198p5 = 2131100205;

    public static final int qb_px_199 = 2131100206;

    public static final int qb_px_199p5 = 2131100207;

    public static final int qb_px_19p5 = 2131100208;

    public static final int qb_px_1p5 = 2131100209;

    public static final int qb_px_2 = 2131100210;

    public static final int qb_px_20 = 2131100211;

    public static final int qb_px_200 = 2131100212;

    public static final int qb_px_200p5 = 2131100213;

    public static final int qb_px_201 = 2131100214;

    public static final int qb_px_201p5 = 2131100215;

    public static final int qb_px_202 = 2131100216;

    public static final int qb_px_202p5 = 2131100217;

    public static final int qb_px_203 = 2131100218;

    public static final int qb_px_203p5 = 2131100219;

    public static final int qb_px_204 = 2131100220;

    public static final int qb_px_204p5 = 2131100221;

    public static final int qb_px_205 = 2131100222;

    public static final int qb_px_205p5 = 2131100223;

    public static final int qb_px_206 = 2131100224;

    public static final int qb_px_206p5 = 2131100225;

    public static final int qb_px_207 = 2131100226;

    public static final int qb_px_207p5 = 2131100227;

    public static final int qb_px_208 = 2131100228;

    public static final int qb_px_208p5 = 2131100229;

    public static final int qb_px_209 = 2131100230;

    public static final int qb_px_209p5 = 2131100231;

    public static final int qb_px_20p5 = 2131100232;

    public static final int qb_px_21 = 2131100233;

    public static final int qb_px_210 = 2131100234;

    public static final int qb_px_210p5 = 2131100235;

    public static final int qb_px_211 = 2131100236;

    public static final int qb_px_211p5 = 2131100237;

    public static final int qb_px_212 = 2131100238;

    public static final int qb_px_212p5 = 2131100239;

    public static final int qb_px_213 = 2131100240;

    public static final int qb_px_213p5 = 2131100241;

    public static final int qb_px_214 = 2131100242;

    public static final int qb_px_214p5 = 2131100243;

    public static final int qb_px_215 = 2131100244;

    public static final int qb_px_215p5 = 2131100245;

    public static final int qb_px_216 = 2131100246;

    public static final int qb_px_216p5 = 2131100247;

    public static final int qb_px_217 = 2131100248;

    public static final int qb_px_217p5 = 2131100249;

    public static final int qb_px_218 = 2131100250;

    public static final int qb_px_218p5 = 2131100251;

    public static final int qb_px_219 = 2131100252;

    public static final int qb_px_219p5 = 2131100253;

    public static final int qb_px_21p5 = 2131100254;

    public static final int qb_px_22 = 2131100255;

    public static final int qb_px_220 = 2131100256;

    public static final int qb_px_220p5 = 2131100257;

    public static final int qb_px_221 = 2131100258;

    public static final int qb_px_221p5 = 2131100259;

    public static final int qb_px_222 = 2131100260;

    public static final int qb_px_222p5 = 2131100261;

    public static final int qb_px_223 = 2131100262;

    public static final int qb_px_223p5 = 2131100263;

    public static final int qb_px_224 = 2131100264;

    public static final int qb_px_224p5 = 2131100265;

    public static final int qb_px_225 = 2131100266;

    public static final int qb_px_225p5 = 2131100267;

    public static final int qb_px_226 = 2131100268;

    public static final int qb_px_226p5 = 2131100269;

    public static final int qb_px_227 = 2131100270;

    public static final int qb_px_227p5 = 2131100271;

    public static final int qb_px_228 = 2131100272;

    public static final int qb_px_228p5 = 2131100273;

    public static final int qb_px_229 = 2131100274;

    public static final int qb_px_229p5 = 2131100275;

    public static final int qb_px_22p5 = 2131100276;

    public static final int qb_px_23 = 2131100277;

    public static final int qb_px_230 = 2131100278;

    public static final int qb_px_230p5 = 2131100279;

    public static final int qb_px_231 = 2131100280;

    public static final int qb_px_231p5 = 2131100281;

    public static final int qb_px_232 = 2131100282;

    public static final int qb_px_232p5 = 2131100283;

    public static final int qb_px_233 = 2131100284;

    public static final int qb_px_233p5 = 2131100285;

    public static final int qb_px_234 = 2131100286;

    public static final int qb_px_234p5 = 2131100287;

    public static final int qb_px_235 = 2131100288;

    public static final int qb_px_235p5 = 2131100289;

    public static final int qb_px_236 = 2131100290;

    public static final int qb_px_236p5 = 2131100291;

    public static final int qb_px_237 = 2131100292;

    public static final int qb_px_237p5 = 2131100293;

    public static final int qb_px_238 = 2131100294;

    public static final int qb_px_238p5 = 2131100295;

    public static final int qb_px_239 = 2131100296;

    public static final int qb_px_239p5 = 2131100297;

    public static final int qb_px_23p5 = 2131100298;

    public static final int qb_px_24 = 2131100299;

    public static final int qb_px_240 = 2131100300;

    public static final int qb_px_240p5 = 2131100301;

    public static final int qb_px_241 = 2131100302;

    public static final int qb_px_241p5 = 2131100303;

    public static final int qb_px_242 = 2131100304;

    public static final int qb_px_242p5 = 2131100305;

    public static final int qb_px_243 = 2131100306;

    public static final int qb_px_243p5 = 2131100307;

    public static final int qb_px_244 = 2131100308;

    public static final int qb_px_244p5 = 2131100309;

    public static final int qb_px_245 = 2131100310;

    public static final int qb_px_245p5 = 2131100311;

    public static final int qb_px_246 = 2131100312;

    public static final int qb_px_246p5 = 2131100313;

    public static final int qb_px_247 = 2131100314;

    public static final int qb_px_247p5 = 2131100315;

    public static final int qb_px_248 = 2131100316;

    public static final int qb_px_248p5 = 2131100317;

    public static final int qb_px_249 = 2131100318;

    public static final int qb_px_249p5 = 2131100319;

    public static final int qb_px_24p5 = 2131100320;

    public static final int qb_px_25 = 2131100321;

    public static final int qb_px_250 = 2131100322;

    public static final int qb_px_250p5 = 2131100323;

    public static final int qb_px_251 = 2131100324;

    public static final int qb_px_251p5 = 2131100325;

    public static final int qb_px_252 = 2131100326;

    public static final int qb_px_252p5 = 2131100327;

    public static final int qb_px_253 = 2131100328;

    public static final int qb_px_253p5 = 2131100329;

    public static final int qb_px_254 = 2131100330;

    public static final int qb_px_254p5 = 2131100331;

    public static final int qb_px_255 = 2131100332;

    public static final int qb_px_255p5 = 2131100333;

    public static final int qb_px_256 = 2131100334;

    public static final int qb_px_256p5 = 2131100335;

    public static final int qb_px_257 = 2131100336;

    public static final int qb_px_257p5 = 2131100337;

    public static final int qb_px_258 = 2131100338;

    public static final int qb_px_258p5 = 2131100339;

    public static final int qb_px_259 = 2131100340;

    public static final int qb_px_259p5 = 2131100341;

    public static final int qb_px_25p5 = 2131100342;

    public static final int qb_px_26 = 2131100343;

    public static final int qb_px_260 = 2131100344;

    public static final int qb_px_260p5 = 2131100345;

    public static final int qb_px_261 = 2131100346;

    public static final int qb_px_261p5 = 2131100347;

    public static final int qb_px_262 = 2131100348;

    public static final int qb_px_262p5 = 2131100349;

    public static final int qb_px_263 = 2131100350;

    public static final int qb_px_263p5 = 2131100351;

    public static final int qb_px_264 = 2131100352;

    public static final int qb_px_264p5 = 2131100353;

    public static final int qb_px_265 = 2131100354;

    public static final int qb_px_265p5 = 2131100355;

    public static final int qb_px_266 = 2131100356;

    public static final int qb_px_266p5 = 2131100357;

    public static final int qb_px_267 = 2131100358;

    public static final int qb_px_267p5 = 2131100359;

    public static final int qb_px_268 = 2131100360;

    public static final int qb_px_268p5 = 2131100361;

    public static final int qb_px_269 = 2131100362;

    public static final int qb_px_269p5 = 2131100363;

    public static final int qb_px_26p5 = 2131100364;

    public static final int qb_px_27 = 2131100365;

    public static final int qb_px_270 = 2131100366;

    public static final int qb_px_270p5 = 2131100367;

    public static final int qb_px_271 = 2131100368;

    public static final int qb_px_271p5 = 2131100369;

    public static final int qb_px_272 = 2131100370;

    public static final int qb_px_272p5 = 2131100371;

    public static final int qb_px_273 = 2131100372;

    public static final int qb_px_273p5 = 2131100373;

    public static final int qb_px_274 = 2131100374;

    public static final int qb_px_274p5 = 2131100375;

    public static final int qb_px_275 = 2131100376;

    public static final int qb_px_275p5 = 2131100377;

    public static final int qb_px_276 = 2131100378;

    public static final int qb_px_276p5 = 2131100379;

    public static final int qb_px_277 = 2131100380;

    public static final int qb_px_277p5 = 2131100381;

    public static final int qb_px_278 = 2131100382;

    public static final int qb_px_278p5 = 2131100383;

    public static final int qb_px_279 = 2131100384;

    public static final int qb_px_279p5 = 2131100385;

    public static final int qb_px_27p5 = 2131100386;

    public static final int qb_px_28 = 2131100387;

    public static final int qb_px_280 = 2131100388;

    public static final int qb_px_280p5 = 2131100389;

    public static final int qb_px_281 = 2131100390;

    public static final int qb_px_281p5 = 2131100391;

    public static final int qb_px_282 = 2131100392;

    public static final int qb_px_282p5 = 2131100393;

    public static final int qb_px_283 = 2131100394;

    public static final int qb_px_283p5 = 2131100395;

    public static final int qb_px_284 = 2131100396;

    public static final int qb_px_284p5 = 2131100397;

    public static final int qb_px_285 = 2131100398;

    public static final int qb_px_285p5 = 2131100399;

    public static final int qb_px_286 = 2131100400;

    public static final int qb_px_286p5 = 2131100401;

    public static final int qb_px_287 = 2131100402;

    public static final int qb_px_287p5 = 2131100403;

    public static final int qb_px_288 = 2131100404;

    public static final int qb_px_288p5 = 2131100405;

    public static final int qb_px_289 = 2131100406;

    public static final int qb_px_289p5 = 2131100407;

    public static final int qb_px_28p5 = 2131100408;

    public static final int qb_px_29 = 2131100409;

    public static final int qb_px_290 = 2131100410;

    public static final int qb_px_290p5 = 2131100411;

    public static final int qb_px_291 = 2131100412;

    public static final int qb_px_291p5 = 2131100413;

    public static final int qb_px_292 = 2131100414;

    public static final int qb_px_292p5 = 2131100415;

    public static final int qb_px_293 = 2131100416;

    public static final int qb_px_293p5 = 2131100417;

    public static final int qb_px_294 = 2131100418;

    public static final int qb_px_294p5 = 2131100419;

    public static final int qb_px_295 = 2131100420;

    public static final int qb_px_295p5 = 2131100421;

    public static final int qb_px_296 = 2131100422;

    public static final int qb_px_296p5 = 2131100423;

    public static final int qb_px_297 = 2131100424;

    public static final int qb_px_297p5 = 2131100425;

    public static final int qb_px_298 = 2131100426;

    public static final int qb_px_298p5 = 2131100427;

    public static final int qb_px_299 = 2131100428;

    public static final int qb_px_299p5 = 2131100429;

    public static final int qb_px_29p5 = 2131100430;

    public static final int qb_px_2p5 = 2131100431;

    public static final int qb_px_3 = 2131100432;

    public static final int qb_px_30 = 2131100433;

    public static final int qb_px_300 = 2131100434;

    public static final int qb_px_300p5 = 2131100435;

    public static final int qb_px_301 = 2131100436;

    public static final int qb_px_301p5 = 2131100437;

    public static final int qb_px_302 = 2131100438;

    public static final int qb_px_302p5 = 2131100439;

    public static final int qb_px_303 = 2131100440;

    public static final int qb_px_303p5 = 2131100441;

    public static final int qb_px_304 = 2131100442;

    public static final int qb_px_304p5 = 2131100443;

    public static final int qb_px_305 = 2131100444;

    public static final int qb_px_305p5 = 2131100445;

    public static final int qb_px_306 = 2131100446;

    public static final int qb_px_306p5 = 2131100447;

    public static final int qb_px_307 = 2131100448;

    public static final int qb_px_307p5 = 2131100449;

    public static final int qb_px_308 = 2131100450;

    public static final int qb_px_308p5 = 2131100451;

    public static final int qb_px_309 = 2131100452;

    public static final int qb_px_309p5 = 2131100453;

    public static final int qb_px_30p5 = 2131100454;

    public static final int qb_px_31 = 2131100455;

    public static final int qb_px_310 = 2131100456;

    public static final int qb_px_310p5 = 2131100457;

    public static final int qb_px_311 = 2131100458;

    public static final int qb_px_311p5 = 2131100459;

    public static final int qb_px_312 = 2131100460;

    public static final int qb_px_312p5 = 2131100461;

    public static final int qb_px_313 = 2131100462;

    public static final int qb_px_313p5 = 2131100463;

    public static final int qb_px_314 = 2131100464;

    public static final int qb_px_314p5 = 2131100465;

    public static final int qb_px_315 = 2131100466;

    public static final int qb_px_315p5 = 2131100467;

    public static final int qb_px_316 = 2131100468;

    public static final int qb_px_316p5 = 2131100469;

    public static final int qb_px_317 = 2131100470;

    public static final int qb_px_317p5 = 2131100471;

    public static final int qb_px_318 = 2131100472;

    public static final int qb_px_318p5 = 2131100473;

    public static final int qb_px_319 = 2131100474;

    public static final int qb_px_319p5 = 2131100475;

    public static final int qb_px_31p5 = 2131100476;

    public static final int qb_px_32 = 2131100477;

    public static final int qb_px_320 = 2131100478;

    public static final int qb_px_320p5 = 2131100479;

    public static final int qb_px_321 = 2131100480;

    public static final int qb_px_321p5 = 2131100481;

    public static final int qb_px_322 = 2131100482;

    public static final int qb_px_322p5 = 2131100483;

    public static final int qb_px_323 = 2131100484;

    public static final int qb_px_323p5 = 2131100485;

    public static final int qb_px_324 = 2131100486;

    public static final int qb_px_324p5 = 2131100487;

    public static final int qb_px_325 = 2131100488;

    public static final int qb_px_325p5 = 2131100489;

    public static final int qb_px_326 = 2131100490;

    public static final int qb_px_326p5 = 2131100491;

    public static final int qb_px_327 = 2131100492;

    public static final int qb_px_327p5 = 2131100493;

    public static final int qb_px_328 = 2131100494;

    public static final int qb_px_328p5 = 2131100495;

    public static final int qb_px_329 = 2131100496;

    public static final int qb_px_329p5 = 2131100497;

    public static final int qb_px_32p5 = 2131100498;

    public static final int qb_px_33 = 2131100499;

    public static final int qb_px_330 = 2131100500;

    public static final int qb_px_330p5 = 2131100501;

    public static final int qb_px_331 = 2131100502;

    public static final int qb_px_331p5 = 2131100503;

    public static final int qb_px_332 = 2131100504;

    public static final int qb_px_332p5 = 2131100505;

    public static final int qb_px_333 = 2131100506;

    public static final int qb_px_333p5 = 2131100507;

    public static final int qb_px_334 = 2131100508;

    public static final int qb_px_334p5 = 2131100509;

    public static final int qb_px_335 = 2131100510;

    public static final int qb_px_335p5 = 2131100511;

    public static final int qb_px_336 = 2131100512;

    public static final int qb_px_336p5 = 2131100513;

    public static final int qb_px_337 = 2131100514;

    public static final int qb_px_337p5 = 2131100515;

    public static final int qb_px_338 = 2131100516;

    public static final int qb_px_338p5 = 2131100517;

    public static final int qb_px_339 = 2131100518;

    public static final int qb_px_339p5 = 2131100519;

    public static final int qb_px_33p5 = 2131100520;

    public static final int qb_px_34 = 2131100521;

    public static final int qb_px_340 = 2131100522;

    public static final int qb_px_340p5 = 2131100523;

    public static final int qb_px_341 = 2131100524;

    public static final int qb_px_341p5 = 2131100525;

    public static final int qb_px_342 = 2131100526;

    public static final int qb_px_342p5 = 2131100527;

    public static final int qb_px_343 = 2131100528;

    public static final int qb_px_343p5 = 2131100529;

    public static final int qb_px_344 = 2131100530;

    public static final int qb_px_344p5 = 2131100531;

    public static final int qb_px_345 = 2131100532;

    public static final int qb_px_345p5 = 2131100533;

    public static final int qb_px_346 = 2131100534;

    public static final int qb_px_346p5 = 2131100535;

    public static final int qb_px_347 = 2131100536;

    public static final int qb_px_347p5 = 2131100537;

    public static final int qb_px_348 = 2131100538;

    public static final int qb_px_348p5 = 2131100539;

    public static final int qb_px_349 = 2131100540;

    public static final int qb_px_349p5 = 2131100541;

    public static final int qb_px_34p5 = 2131100542;

    public static final int qb_px_35 = 2131100543;

    public static final int qb_px_350 = 2131100544;

    public static final int qb_px_350p5 = 2131100545;

    public static final int qb_px_351 = 2131100546;

    public static final int qb_px_351p5 = 2131100547;

    public static final int qb_px_352 = 2131100548;

    public static final int qb_px_352p5 = 2131100549;

    public static final int qb_px_353 = 2131100550;

    public static final int qb_px_353p5 = 2131100551;

    public static final int qb_px_354 = 2131100552;

    public static final int qb_px_354p5 = 2131100553;

    public static final int qb_px_355 = 2131100554;

    public static final int qb_px_355p5 = 2131100555;

    public static final int qb_px_356 = 2131100556;

    public static final int qb_px_356p5 = 2131100557;

    public static final int qb_px_357 = 2131100558;

    public static final int qb_px_357p5 = 2131100559;

    public static final int qb_px_358 = 2131100560;

    public static final int qb_px_358p5 = 2131100561;

    public static final int qb_px_359 = 2131100562;

    public static final int qb_px_359p5 = 2131100563;

    public static final int qb_px_35p5 = 2131100564;

    public static final int qb_px_36 = 2131100565;

    public static final int qb_px_360 = 2131100566;

    public static final int qb_px_360p5 = 2131100567;

    public static final int qb_px_361 = 2131100568;

    public static final int qb_px_361p5 = 2131100569;

    public static final int qb_px_362 = 2131100570;

    public static final int qb_px_362p5 = 2131100571;

    public static final int qb_px_363 = 2131100572;

    public static final int qb_px_363p5 = 2131100573;

    public static final int qb_px_364 = 2131100574;

    public static final int qb_px_364p5 = 2131100575;

    public static final int qb_px_365 = 2131100576;

    public static final int qb_px_365p5 = 2131100577;

    public static final int qb_px_366 = 2131100578;

    public static final int qb_px_366p5 = 2131100579;

    public static final int qb_px_367 = 2131100580;

    public static final int qb_px_367p5 = 2131100581;

    public static final int qb_px_368 = 2131100582;

    public static final int qb_px_368p5 = 2131100583;

    public static final int qb_px_369 = 2131100584;

    public static final int qb_px_369p5 = 2131100585;

    public static final int qb_px_36p5 = 2131100586;

    public static final int qb_px_37 = 2131100587;

    public static final int qb_px_370 = 2131100588;

    public static final int qb_px_370p5 = 2131100589;

    public static final int qb_px_371 = 2131100590;

    public static final int qb_px_371p5 = 2131100591;

    public static final int qb_px_372 = 2131100592;

    public static final int qb_px_372p5 = 2131100593;

    public static final int qb_px_373 = 2131100594;

    public static final int qb_px_373p5 = 2131100595;

    public static final int qb_px_374 = 2131100596;

    public static final int qb_px_374p5 = 2131100597;

    public static final int qb_px_375 = 2131100598;

    public static final int qb_px_375p5 = 2131100599;

    public static final int qb_px_376 = 2131100600;

    public static final int qb_px_376p5 = 2131100601;

    public static final int qb_px_377 = 2131100602;

    public static final int qb_px_377p5 = 2131100603;

    public static final int qb_px_378 = 2131100604;

    public static final int qb_px_378p5 = 2131100605;

    public static final int qb_px_379 = 2131100606;

    public static final int qb_px_379p5 = 2131100607;

    public static final int qb_px_37p5 = 2131100608;

    public static final int qb_px_38 = 2131100609;

    public static final int qb_px_380 = 2131100610;

    public static final int qb_px_380p5 = 2131100611;

    public static final int qb_px_381 = 2131100612;

    public static final int qb_px_381p5 = 2131100613;

    public static final int qb_px_382 = 2131100614;

    public static final int qb_px_382p5 = 2131100615;

    public static final int qb_px_383 = 2131100616;

    public static final int qb_px_383p5 = 2131100617;

    public static final int qb_px_384 = 2131100618;

    public static final int qb_px_384p5 = 2131100619;

    public static final int qb_px_385 = 2131100620;

    public static final int qb_px_385p5 = 2131100621;

    public static final int qb_px_386 = 2131100622;

    public static final int qb_px_386p5 = 2131100623;

    public static final int qb_px_387 = 2131100624;

    public static final int qb_px_387p5 = 2131100625;

    public static final int qb_px_388 = 2131100626;

    public static final int qb_px_388p5 = 2131100627;

    public static final int qb_px_389 = 2131100628;

    public static final int qb_px_389p5 = 2131100629;

    public static final int qb_px_38p5 = 2131100630;

    public static final int qb_px_39 = 2131100631;

    public static final int qb_px_390 = 2131100632;

    public static final int qb_px_390p5 = 2131100633;

    public static final int qb_px_391 = 2131100634;

    public static final int qb_px_391p5 = 2131100635;

    public static final int qb_px_392 = 2131100636;

    public static final int qb_px_392p5 = 2131100637;

    public static final int qb_px_393 = 2131100638;

    public static final int qb_px_393p5 = 2131100639;

    public static final int qb_px_394 = 2131100640;

    public static final int qb_px_394p5 = 2131100641;

    public static final int qb_px_395 = 2131100642;

    public static final int qb_px_395p5 = 2131100643;

    public static final int qb_px_396 = 2131100644;

    public static final int qb_px_396p5 = 2131100645;

    public static final int qb_px_397 = 2131100646;

    public static final int qb_px_397p5 = 2131100647;

    public static final int qb_px_398 = 2131100648;

    public static final int qb_px_398p5 = 2131100649;

    public static final int qb_px_399 = 2131100650;

    public static final int qb_px_399p5 = 2131100651;

    public static final int qb_px_39p5 = 2131100652;

    public static final int qb_px_3p5 = 2131100653;

    public static final int qb_px_4 = 2131100654;

    public static final int qb_px_40 = 2131100655;

    public static final int qb_px_400 = 2131100656;

    public static final int qb_px_400p5 = 2131100657;

    public static final int qb_px_401 = 2131100658;

    public static final int qb_px_401p5 = 2131100659;

    public static final int qb_px_402 = 2131100660;

    public static final int qb_px_402p5 = 2131100661;

    public static final int qb_px_403 = 2131100662;

    public static final int qb_px_403p5 = 2131100663;

    public static final int qb_px_404 = 2131100664;

    public static final int qb_px_404p5 = 2131100665;

    public static final int qb_px_405 = 2131100666;

    public static final int qb_px_405p5 = 2131100667;

    public static final int qb_px_406 = 2131100668;

    public static final int qb_px_406p5 = 2131100669;

    public static final int qb_px_407 = 2131100670;

    public static final int qb_px_407p5 = 2131100671;

    public static final int qb_px_408 = 2131100672;

    public static final int qb_px_408p5 = 2131100673;

    public static final int qb_px_409 = 2131100674;

    public static final int qb_px_409p5 = 2131100675;

    public static final int qb_px_40p5 = 2131100676;

    public static final int qb_px_41 = 2131100677;

    public static final int qb_px_410 = 2131100678;

    public static final int qb_px_410p5 = 2131100679;

    public static final int qb_px_411 = 2131100680;

    public static final int qb_px_411p5 = 2131100681;

    public static final int qb_px_412 = 2131100682;

    public static final int qb_px_412p5 = 2131100683;

    public static final int qb_px_413 = 2131100684;

    public static final int qb_px_413p5 = 2131100685;

    public static final int qb_px_414 = 2131100686;

    public static final int qb_px_414p5 = 2131100687;

    public static final int qb_px_415 = 2131100688;

    public static final int qb_px_415p5 = 2131100689;

    public static final int qb_px_416 = 2131100690;

    public static final int qb_px_416p5 = 2131100691;

    public static final int qb_px_417 = 2131100692;

    public static final int qb_px_417p5 = 2131100693;

    public static final int qb_px_418 = 2131100694;

    public static final int qb_px_418p5 = 2131100695;

    public static final int qb_px_419 = 2131100696;

    public static final int qb_px_419p5 = 2131100697;

    public static final int qb_px_41p5 = 2131100698;

    public static final int qb_px_42 = 2131100699;

    public static final int qb_px_420 = 2131100700;

    public static final int qb_px_420p5 = 2131100701;

    public static final int qb_px_421 = 2131100702;

    public static final int qb_px_421p5 = 2131100703;

    public static final int qb_px_422 = 2131100704;

    public static final int qb_px_422p5 = 2131100705;

    public static final int qb_px_423 = 2131100706;

    public static final int qb_px_423p5 = 2131100707;

    public static final int qb_px_424 = 2131100708;

    public static final int qb_px_424p5 = 2131100709;

    public static final int qb_px_425 = 2131100710;

    public static final int qb_px_425p5 = 2131100711;

    public static final int qb_px_426 = 2131100712;

    public static final int qb_px_426p5 = 2131100713;

    public static final int qb_px_427 = 2131100714;

    public static final int qb_px_427p5 = 2131100715;

    public static final int qb_px_428 = 2131100716;

    public static final int qb_px_428p5 = 2131100717;

    public static final int qb_px_429 = 2131100718;

    public static final int qb_px_429p5 = 2131100719;

    public static final int qb_px_42p5 = 2131100720;

    public static final int qb_px_43 = 2131100721;

    public static final int qb_px_430 = 2131100722;

    public static final int qb_px_430p5 = 2131100723;

    public static final int qb_px_431 = 2131100724;

    public static final int qb_px_431p5 = 2131100725;

    public static final int qb_px_432 = 2131100726;

    public static final int qb_px_432p5 = 2131100727;

    public static final int qb_px_433 = 2131100728;

    public static final int qb_px_433p5 = 2131100729;

    public static final int qb_px_434 = 2131100730;

    public static final int qb_px_434p5 = 2131100731;

    public static final int qb_px_435 = 2131100732;

    public static final int qb_px_435p5 = 2131100733;

    public static final int qb_px_436 = 2131100734;

    public static final int qb_px_436p5 = 2131100735;

    public static final int qb_px_437 = 2131100736;

    public static final int qb_px_437p5 = 2131100737;

    public static final int qb_px_438 = 2131100738;

    public static final int qb_px_438p5 = 2131100739;

    public static final int qb_px_439 = 2131100740;

    public static final int qb_px_439p5 = 2131100741;

    public static final int qb_px_43p5 = 2131100742;

    public static final int qb_px_44 = 2131100743;

    public static final int qb_px_440 = 2131100744;

    public static final int qb_px_440p5 = 2131100745;

    public static final int qb_px_441 = 2131100746;

    public static final int qb_px_441p5 = 2131100747;

    public static final int qb_px_442 = 2131100748;

    public static final int qb_px_442p5 = 2131100749;

    public static final int qb_px_443 = 2131100750;

    public static final int qb_px_443p5 = 2131100751;

    public static final int qb_px_444 = 2131100752;

    public static final int qb_px_444p5 = 2131100753;

    public static final int qb_px_445 = 2131100754;

    public static final int qb_px_445p5 = 2131100755;

    public static final int qb_px_446 = 2131100756;

    public static final int qb_px_446p5 = 2131100757;

    public static final int qb_px_447 = 2131100758;

    public static final int qb_px_447p5 = 2131100759;

    public static final int qb_px_448 = 2131100760;

    public static final int qb_px_448p5 = 2131100761;

    public static final int qb_px_449 = 2131100762;

    public static final int qb_px_449p5 = 2131100763;

    public static final int qb_px_44p5 = 2131100764;

    public static final int qb_px_45 = 2131100765;

    public static final int qb_px_450 = 2131100766;

    public static final int qb_px_450p5 = 2131100767;

    public static final int qb_px_451 = 2131100768;

    public static final int qb_px_451p5 = 2131100769;

    public static final int qb_px_452 = 2131100770;

    public static final int qb_px_452p5 = 2131100771;

    public static final int qb_px_453 = 2131100772;

    public static final int qb_px_453p5 = 2131100773;

    public static final int qb_px_454 = 2131100774;

    public static final int qb_px_454p5 = 2131100775;

    public static final int qb_px_455 = 2131100776;

    public static final int qb_px_455p5 = 2131100777;

    public static final int qb_px_456 = 2131100778;

    public static final int qb_px_456p5 = 2131100779;

    public static final int qb_px_457 = 2131100780;

    public static final int qb_px_457p5 = 2131100781;

    public static final int qb_px_458 = 2131100782;

    public static final int qb_px_458p5 = 2131100783;

    public static final int qb_px_459 = 2131100784;

    public static final int qb_px_459p5 = 2131100785;

    public static final int qb_px_45p5 = 2131100786;

    public static final int qb_px_46 = 2131100787;

    public static final int qb_px_460 = 2131100788;

    public static final int qb_px_460p5 = 2131100789;

    public static final int qb_px_461 = 2131100790;

    public static final int qb_px_461p5 = 2131100791;

    public static final int qb_px_462 = 2131100792;

    public static final int qb_px_462p5 = 2131100793;

    public static final int qb_px_463 = 2131100794;

    public static final int qb_px_463p5 = 2131100795;

    public static final int qb_px_464 = 2131100796;

    public static final int qb_px_464p5 = 2131100797;

    public static final int qb_px_465 = 2131100798;

    public static final int qb_px_465p5 = 2131100799;

    public static final int qb_px_466 = 2131100800;

    public static final int qb_px_466p5 = 2131100801;

    public static final int qb_px_467 = 2131100802;

    public static final int qb_px_467p5 = 2131100803;

    public static final int qb_px_468 = 2131100804;

    public static final int qb_px_468p5 = 2131100805;

    public static final int qb_px_469 = 2131100806;

    public static final int qb_px_469p5 = 2131100807;

    public static final int qb_px_46p5 = 2131100808;

    public static final int qb_px_47 = 2131100809;

    public static final int qb_px_470 = 2131100810;

    public static final int qb_px_470p5 = 2131100811;

    public static final int qb_px_471 = 2131100812;

    public static final int qb_px_471p5 = 2131100813;

    public static final int qb_px_472 = 2131100814;

    public static final int qb_px_472p5 = 2131100815;

    public static final int qb_px_473 = 2131100816;

    public static final int qb_px_473p5 = 2131100817;

    public static final int qb_px_474 = 2131100818;

    public static final int qb_px_474p5 = 2131100819;

    public static final int qb_px_475 = 2131100820;

    public static final int qb_px_475p5 = 2131100821;

    public static final int qb_px_476 = 2131100822;

    public static final int qb_px_476p5 = 2131100823;

    public static final int qb_px_477 = 2131100824;

    public static final int qb_px_477p5 = 2131100825;

    public static final int qb_px_478 = 2131100826;

    public static final int qb_px_478p5 = 2131100827;

    public static final int qb_px_479 = 2131100828;

    public static final int qb_px_479p5 = 2131100829;

    public static final int qb_px_47p5 = 2131100830;

    public static final int qb_px_48 = 2131100831;

    public static final int qb_px_480 = 2131100832;

    public static final int qb_px_480p5 = 2131100833;

    public static final int qb_px_481 = 2131100834;

    public static final int qb_px_481p5 = 2131100835;

    public static final int qb_px_482 = 2131100836;

    public static final int qb_px_482p5 = 2131100837;

    public static final int qb_px_483 = 2131100838;

    public static final int qb_px_483p5 = 2131100839;

    public static final int qb_px_484 = 2131100840;

    public static final int qb_px_484p5 = 2131100841;

    public static final int qb_px_485 = 2131100842;

    public static final int qb_px_485p5 = 2131100843;

    public static final int qb_px_486 = 2131100844;

    public static final int qb_px_486p5 = 2131100845;

    public static final int qb_px_487 = 2131100846;

    public static final int qb_px_487p5 = 2131100847;

    public static final int qb_px_488 = 2131100848;

    public static final int qb_px_488p5 = 2131100849;

    public static final int qb_px_489 = 2131100850;

    public static final int qb_px_489p5 = 2131100851;

    public static final int qb_px_48p5 = 2131100852;

    public static final int qb_px_49 = 2131100853;

    public static final int qb_px_490 = 2131100854;

    public static final int qb_px_490p5 = 2131100855;

    public static final int qb_px_491 = 2131100856;

    public static final int qb_px_491p5 = 2131100857;

    public static final int qb_px_492 = 2131100858;

    public static final int qb_px_492p5 = 2131100859;

    public static final int qb_px_493 = 2131100860;

    public static final int qb_px_493p5 = 2131100861;

    public static final int qb_px_494 = 2131100862;

    public static final int qb_px_494p5 = 2131100863;

    public static final int qb_px_495 = 2131100864;

    public static final int qb_px_495p5 = 2131100865;

    public static final int qb_px_496 = 2131100866;

    public static final int qb_px_496p5 = 2131100867;

    public static final int qb_px_497 = 2131100868;

    public static final int qb_px_497p5 = 2131100869;

    public static final int qb_px_498 = 2131100870;

    public static final int qb_px_498p5 = 2131100871;

    public static final int qb_px_499 = 2131100872;

    public static final int qb_px_499p5 = 2131100873;

    public static final int qb_px_49p5 = 2131100874;

    public static final int qb_px_4p5 = 2131100875;

    public static final int qb_px_5 = 2131100876;

    public static final int qb_px_50 = 2131100877;

    public static final int qb_px_500 = 2131100878;

    public static final int qb_px_500p5 = 2131100879;

    public static final int qb_px_501 = 2131100880;

    public static final int qb_px_501p5 = 2131100881;

    public static final int qb_px_502 = 2131100882;

    public static final int qb_px_502p5 = 2131100883;

    public static final int qb_px_503 = 2131100884;

    public static final int qb_px_503p5 = 2131100885;

    public static final int qb_px_504 = 2131100886;

    public static final int qb_px_504p5 = 2131100887;

    public static final int qb_px_505 = 2131100888;

    public static final int qb_px_505p5 = 2131100889;

    public static final int qb_px_506 = 2131100890;

    public static final int qb_px_506p5 = 2131100891;

    public static final int qb_px_507 = 2131100892;

    public static final int qb_px_507p5 = 2131100893;

    public static final int qb_px_508 = 2131100894;

    public static final int qb_px_508p5 = 2131100895;

    public static final int qb_px_509 = 2131100896;

    public static final int qb_px_509p5 = 2131100897;

    public static final int qb_px_50p5 = 2131100898;

    public static final int qb_px_51 = 2131100899;

    public static final int qb_px_510 = 2131100900;

    public static final int qb_px_510p5 = 2131100901;

    public static final int qb_px_511 = 2131100902;

    public static final int qb_px_511p5 = 2131100903;

    public static final int qb_px_512 = 2131100904;

    public static final int qb_px_512p5 = 2131100905;

    public static final int qb_px_513 = 2131100906;

    public static final int qb_px_513p5 = 2131100907;

    public static final int qb_px_514 = 2131100908;

    public static final int qb_px_514p5 = 2131100909;

    public static final int qb_px_515 = 2131100910;

    public static final int qb_px_515p5 = 2131100911;

    public static final int qb_px_516 = 2131100912;

    public static final int qb_px_516p5 = 2131100913;

    public static final int qb_px_517 = 2131100914;

    public static final int qb_px_517p5 = 2131100915;

    public static final int qb_px_518 = 2131100916;

    public static final int qb_px_518p5 = 2131100917;

    public static final int qb_px_519 = 2131100918;

    public static final int qb_px_519p5 = 2131100919;

    public static final int qb_px_51p5 = 2131100920;

    public static final int qb_px_52 = 2131100921;

    public static final int qb_px_520 = 2131100922;

    public static final int qb_px_520p5 = 2131100923;

    public static final int qb_px_521 = 2131100924;

    public static final int qb_px_521p5 = 2131100925;

    public static final int qb_px_522 = 2131100926;

    public static final int qb_px_522p5 = 2131100927;

    public static final int qb_px_523 = 2131100928;

    public static final int qb_px_523p5 = 2131100929;

    public static final int qb_px_524 = 2131100930;

    public static final int qb_px_524p5 = 2131100931;

    public static final int qb_px_525 = 2131100932;

    public static final int qb_px_525p5 = 2131100933;

    public static final int qb_px_526 = 2131100934;

    public static final int qb_px_526p5 = 2131100935;

    public static final int qb_px_527 = 2131100936;

    public static final int qb_px_527p5 = 2131100937;

    public static final int qb_px_528 = 2131100938;

    public static final int qb_px_528p5 = 2131100939;

    public static final int qb_px_529 = 2131100940;

    public static final int qb_px_529p5 = 2131100941;

    public static final int qb_px_52p5 = 2131100942;

    public static final int qb_px_53 = 2131100943;

    public static final int qb_px_530 = 2131100944;

    public static final int qb_px_530p5 = 2131100945;

    public static final int qb_px_531 = 2131100946;

    public static final int qb_px_531p5 = 2131100947;

    public static final int qb_px_532 = 2131100948;

    public static final int qb_px_532p5 = 2131100949;

    public static final int qb_px_533 = 2131100950;

    public static final int qb_px_533p5 = 2131100951;

    public static final int qb_px_534 = 2131100952;

    public static final int qb_px_534p5 = 2131100953;

    public static final int qb_px_535 = 2131100954;

    public static final int qb_px_535p5 = 2131100955;

    public static final int qb_px_536 = 2131100956;

    public static final int qb_px_536p5 = 2131100957;

    public static final int qb_px_537 = 2131100958;

    public static final int qb_px_537p5 = 2131100959;

    public static final int qb_px_538 = 2131100960;

    public static final int qb_px_538p5 = 2131100961;

    public static final int qb_px_539 = 2131100962;

    public static final int qb_px_539p5 = 2131100963;

    public static final int qb_px_53p5 = 2131100964;

    public static final int qb_px_54 = 2131100965;

    public static final int qb_px_540 = 2131100966;

    public static final int qb_px_540p5 = 2131100967;

    public static final int qb_px_541 = 2131100968;

    public static final int qb_px_541p5 = 2131100969;

    public static final int qb_px_542 = 2131100970;

    public static final int qb_px_542p5 = 2131100971;

    public static final int qb_px_543 = 2131100972;

    public static final int qb_px_543p5 = 2131100973;

    public static final int qb_px_544 = 2131100974;

    public static final int qb_px_544p5 = 2131100975;

    public static final int qb_px_545 = 2131100976;

    public static final int qb_px_545p5 = 2131100977;

    public static final int qb_px_546 = 2131100978;

    public static final int qb_px_546p5 = 2131100979;

    public static final int qb_px_547 = 2131100980;

    public static final int qb_px_547p5 = 2131100981;

    public static final int qb_px_548 = 2131100982;

    public static final int qb_px_548p5 = 2131100983;

    public static final int qb_px_549 = 2131100984;

    public static final int qb_px_549p5 = 2131100985;

    public static final int qb_px_54p5 = 2131100986;

    public static final int qb_px_55 = 2131100987;

    public static final int qb_px_550 = 2131100988;

    public static final int qb_px_550p5 = 2131100989;

    public static final int qb_px_551 = 2131100990;

    public static final int qb_px_551p5 = 2131100991;

    public static final int qb_px_552 = 2131100992;

    public static final int qb_px_552p5 = 2131100993;

    public static final int qb_px_553 = 2131100994;

    public static final int qb_px_553p5 = 2131100995;

    public static final int qb_px_554 = 2131100996;

    public static final int qb_px_554p5 = 2131100997;

    public static final int qb_px_555 = 2131100998;

    public static final int qb_px_555p5 = 2131100999;

    public static final int qb_px_556 = 2131101000;

    public static final int qb_px_556p5 = 2131101001;

    public static final int qb_px_557 = 2131101002;

    public static final int qb_px_557p5 = 2131101003;

    public static final int qb_px_558 = 2131101004;

    public static final int qb_px_558p5 = 2131101005;

    public static final int qb_px_559 = 2131101006;

    public static final int qb_px_559p5 = 2131101007;

    public static final int qb_px_55p5 = 2131101008;

    public static final int qb_px_56 = 2131101009;

    public static final int qb_px_560 = 2131101010;

    public static final int qb_px_560p5 = 2131101011;

    public static final int qb_px_561 = 2131101012;

    public static final int qb_px_561p5 = 2131101013;

    public static final int qb_px_562 = 2131101014;

    public static final int qb_px_562p5 = 2131101015;

    public static final int qb_px_563 = 2131101016;

    public static final int qb_px_563p5 = 2131101017;

    public static final int qb_px_564 = 2131101018;

    public static final int qb_px_564p5 = 2131101019;

    public static final int qb_px_565 = 2131101020;

    public static final int qb_px_565p5 = 2131101021;

    public static final int qb_px_566 = 2131101022;

    public static final int qb_px_566p5 = 2131101023;

    public static final int qb_px_567 = 2131101024;

    public static final int qb_px_567p5 = 2131101025;

    public static final int qb_px_568 = 2131101026;

    public static final int qb_px_568p5 = 2131101027;

    public static final int qb_px_569 = 2131101028;

    public static final int qb_px_569p5 = 2131101029;

    public static final int qb_px_56p5 = 2131101030;

    public static final int qb_px_57 = 2131101031;

    public static final int qb_px_570 = 2131101032;

    public static final int qb_px_570p5 = 2131101033;

    public static final int qb_px_571 = 2131101034;

    public static final int qb_px_571p5 = 2131101035;

    public static final int qb_px_572 = 2131101036;

    public static final int qb_px_572p5 = 2131101037;

    public static final int qb_px_573 = 2131101038;

    public static final int qb_px_573p5 = 2131101039;

    public static final int qb_px_574 = 2131101040;

    public static final int qb_px_574p5 = 2131101041;

    public static final int qb_px_575 = 2131101042;

    public static final int qb_px_575p5 = 2131101043;

    public static final int qb_px_576 = 2131101044;

    public static final int qb_px_576p5 = 2131101045;

    public static final int qb_px_577 = 2131101046;

    public static final int qb_px_577p5 = 2131101047;

    public static final int qb_px_578 = 2131101048;

    public static final int qb_px_578p5 = 2131101049;

    public static final int qb_px_579 = 2131101050;

    public static final int qb_px_579p5 = 2131101051;

    public static final int qb_px_57p5 = 2131101052;

    public static final int qb_px_58 = 2131101053;

    public static final int qb_px_580 = 2131101054;

    public static final int qb_px_580p5 = 2131101055;

    public static final int qb_px_581 = 2131101056;

    public static final int qb_px_581p5 = 2131101057;

    public static final int qb_px_582 = 2131101058;

    public static final int qb_px_582p5 = 2131101059;

    public static final int qb_px_583 = 2131101060;

    public static final int qb_px_583p5 = 2131101061;

    public static final int qb_px_584 = 2131101062;

    public static final int qb_px_584p5 = 2131101063;

    public static final int qb_px_585 = 2131101064;

    public static final int qb_px_585p5 = 2131101065;

    public static final int qb_px_586 = 2131101066;

    public static final int qb_px_586p5 = 2131101067;

    public static final int qb_px_587 = 2131101068;

    public static final int qb_px_587p5 = 2131101069;

    public static final int qb_px_588 = 2131101070;

    public static final int qb_px_588p5 = 2131101071;

    public static final int qb_px_589 = 2131101072;

    public static final int qb_px_589p5 = 2131101073;

    public static final int qb_px_58p5 = 2131101074;

    public static final int qb_px_59 = 2131101075;

    public static final int qb_px_590 = 2131101076;

    public static final int qb_px_590p5 = 2131101077;

    public static final int qb_px_591 = 2131101078;

    public static final int qb_px_591p5 = 2131101079;

    public static final int qb_px_592 = 2131101080;

    public static final int qb_px_592p5 = 2131101081;

    public static final int qb_px_593 = 2131101082;

    public static final int qb_px_593p5 = 2131101083;

    public static final int qb_px_594 = 2131101084;

    public static final int qb_px_594p5 = 2131101085;

    public static final int qb_px_595 = 2131101086;

    public static final int qb_px_595p5 = 2131101087;

    public static final int qb_px_596 = 2131101088;

    public static final int qb_px_596p5 = 2131101089;

    public static final int qb_px_597 = 2131101090;

    public static final int qb_px_597p5 = 2131101091;

    public static final int qb_px_598 = 2131101092;

    public static final int qb_px_598p5 = 2131101093;

    public static final int qb_px_599 = 2131101094;

    public static final int qb_px_599p5 = 2131101095;

    public static final int qb_px_59p5 = 2131101096;

    public static final int qb_px_5p5 = 2131101097;

    public static final int qb_px_6 = 2131101098;

    public static final int qb_px_60 = 2131101099;

    public static final int qb_px_600 = 2131101100;

    public static final int qb_px_600p5 = 2131101101;

    public static final int qb_px_601 = 2131101102;

    public static final int qb_px_601p5 = 2131101103;

    public static final int qb_px_602 = 2131101104;

    public static final int qb_px_602p5 = 2131101105;

    public static final int qb_px_603 = 2131101106;

    public static final int qb_px_603p5 = 2131101107;

    public static final int qb_px_604 = 2131101108;

    public static final int qb_px_604p5 = 2131101109;

    public static final int qb_px_605 = 2131101110;

    public static final int qb_px_605p5 = 2131101111;

    public static final int qb_px_606 = 2131101112;

    public static final int qb_px_606p5 = 2131101113;

    public static final int qb_px_607 = 2131101114;

    public static final int qb_px_607p5 = 2131101115;

    public static final int qb_px_608 = 2131101116;

    public static final int qb_px_608p5 = 2131101117;

    public static final int qb_px_609 = 2131101118;

    public static final int qb_px_609p5 = 2131101119;

    public static final int qb_px_60p5 = 2131101120;

    public static final int qb_px_61 = 2131101121;

    public static final int qb_px_610 = 2131101122;

    public static final int qb_px_610p5 = 2131101123;

    public static final int qb_px_611 = 2131101124;

    public static final int qb_px_611p5 = 2131101125;

    public static final int qb_px_612 = 2131101126;

    public static final int qb_px_612p5 = 2131101127;

    public static final int qb_px_613 = 2131101128;

    public static final int qb_px_613p5 = 2131101129;

    public static final int qb_px_614 = 2131101130;

    public static final int qb_px_614p5 = 2131101131;

    public static final int qb_px_615 = 2131101132;

    public static final int qb_px_615p5 = 2131101133;

    public static final int qb_px_616 = 2131101134;

    public static final int qb_px_616p5 = 2131101135;

    public static final int qb_px_617 = 2131101136;

    public static final int qb_px_617p5 = 2131101137;

    public static final int qb_px_618 = 2131101138;

    public static final int qb_px_618p5 = 2131101139;

    public static final int qb_px_619 = 2131101140;

    public static final int qb_px_619p5 = 2131101141;

    public static final int qb_px_61p5 = 2131101142;

    public static final int qb_px_62 = 2131101143;

    public static final int qb_px_620 = 2131101144;

    public static final int qb_px_620p5 = 2131101145;

    public static final int qb_px_621 = 2131101146;

    public static final int qb_px_621p5 = 2131101147;

    public static final int qb_px_622 = 2131101148;

    public static final int qb_px_622p5 = 2131101149;

    public static final int qb_px_623 = 2131101150;

    public static final int qb_px_623p5 = 2131101151;

    public static final int qb_px_624 = 2131101152;

    public static final int qb_px_624p5 = 2131101153;

    public static final int qb_px_625 = 2131101154;

    public static final int qb_px_625p5 = 2131101155;

    public static final int qb_px_626 = 2131101156;

    public static final int qb_px_626p5 = 2131101157;

    public static final int qb_px_627 = 2131101158;

    public static final int qb_px_627p5 = 2131101159;

    public static final int qb_px_628 = 2131101160;

    public static final int qb_px_628p5 = 2131101161;

    public static final int qb_px_629 = 2131101162;

    public static final int qb_px_629p5 = 2131101163;

    public static final int qb_px_62p5 = 2131101164;

    public static final int qb_px_63 = 2131101165;

    public static final int qb_px_630 = 2131101166;

    public static final int qb_px_630p5 = 2131101167;

    public static final int qb_px_631 = 2131101168;

    public static final int qb_px_631p5 = 2131101169;

    public static final int qb_px_632 = 2131101170;

    public static final int qb_px_632p5 = 2131101171;

    public static final int qb_px_633 = 2131101172;

    public static final int qb_px_633p5 = 2131101173;

    public static final int qb_px_634 = 2131101174;

    public static final int qb_px_634p5 = 2131101175;

    public static final int qb_px_635 = 2131101176;

    public static final int qb_px_635p5 = 2131101177;

    public static final int qb_px_636 = 2131101178;

    public static final int qb_px_636p5 = 2131101179;

    public static final int qb_px_637 = 2131101180;

    public static final int qb_px_637p5 = 2131101181;

    public static final int qb_px_638 = 2131101182;

    public static final int qb_px_638p5 = 2131101183;

    public static final int qb_px_639 = 2131101184;

    public static final int qb_px_639p5 = 2131101185;

    public static final int qb_px_63p5 = 2131101186;

    public static final int qb_px_64 = 2131101187;

    public static final int qb_px_640 = 2131101188;

    public static final int qb_px_640p5 = 2131101189;

    public static final int qb_px_641 = 2131101190;

    public static final int qb_px_641p5 = 2131101191;

    public static final int qb_px_642 = 2131101192;

    public static final int qb_px_642p5 = 2131101193;

    public static final int qb_px_643 = 2131101194;

    public static final int qb_px_643p5 = 2131101195;

    public static final int qb_px_644 = 2131101196;

    public static final int qb_px_644p5 = 2131101197;

    public static final int qb_px_645 = 2131101198;

    public static final int qb_px_645p5 = 2131101199;

    public static final int qb_px_646 = 2131101200;

    public static final int qb_px_646p5 = 2131101201;

    public static final int qb_px_647 = 2131101202;

    public static final int qb_px_647p5 = 2131101203;

    public static final int qb_px_648 = 2131101204;

    public static final int qb_px_648p5 = 2131101205;

    public static final int qb_px_649 = 2131101206;

    public static final int qb_px_649p5 = 2131101207;

    public static final int qb_px_64p5 = 2131101208;

    public static final int qb_px_65 = 2131101209;

    public static final int qb_px_650 = 2131101210;

    public static final int qb_px_650p5 = 2131101211;

    public static final int qb_px_651 = 2131101212;

    public static final int qb_px_651p5 = 2131101213;

    public static final int qb_px_652 = 2131101214;

    public static final int qb_px_652p5 = 2131101215;

    public static final int qb_px_653 = 2131101216;

    public static final int qb_px_653p5 = 2131101217;

    public static final int qb_px_654 = 2131101218;

    public static final int qb_px_654p5 = 2131101219;

    public static final int qb_px_655 = 2131101220;

    public static final int qb_px_655p5 = 2131101221;

    public static final int qb_px_656 = 2131101222;

    public static final int qb_px_656p5 = 2131101223;

    public static final int qb_px_657 = 2131101224;

    public static final int qb_px_657p5 = 2131101225;

    public static final int qb_px_658 = 2131101226;

    public static final int qb_px_658p5 = 2131101227;

    public static final int qb_px_659 = 2131101228;

    public static final int qb_px_659p5 = 2131101229;

    public static final int qb_px_65p5 = 2131101230;

    public static final int qb_px_66 = 2131101231;

    public static final int qb_px_660 = 2131101232;

    public static final int qb_px_660p5 = 2131101233;

    public static final int qb_px_661 = 2131101234;

    public static final int qb_px_661p5 = 2131101235;

    public static final int qb_px_662 = 2131101236;

    public static final int qb_px_662p5 = 2131101237;

    public static final int qb_px_663 = 2131101238;

    public static final int qb_px_663p5 = 2131101239;

    public static final int qb_px_664 = 2131101240;

    public static final int qb_px_664p5 = 2131101241;

    public static final int qb_px_665 = 2131101242;

    public static final int qb_px_665p5 = 2131101243;

    public static final int qb_px_666 = 2131101244;

    public static final int qb_px_666p5 = 2131101245;

    public static final int qb_px_667 = 2131101246;

    public static final int qb_px_667p5 = 2131101247;

    public static final int qb_px_668 = 2131101248;

    public static final int qb_px_668p5 = 2131101249;

    public static final int qb_px_669 = 2131101250;

    public static final int qb_px_669p5 = 2131101251;

    public static final int qb_px_66p5 = 2131101252;

    public static final int qb_px_67 = 2131101253;

    public static final int qb_px_670 = 2131101254;

    public static final int qb_px_670p5 = 2131101255;

    public static final int qb_px_671 = 2131101256;

    public static final int qb_px_671p5 = 2131101257;

    public static final int qb_px_672 = 2131101258;

    public static final int qb_px_672p5 = 2131101259;

    public static final int qb_px_673 = 2131101260;

    public static final int qb_px_673p5 = 2131101261;

    public static final int qb_px_674 = 2131101262;

    public static final int qb_px_674p5 = 2131101263;

    public static final int qb_px_675 = 2131101264;

    public static final int qb_px_675p5 = 2131101265;

    public static final int qb_px_676 = 2131101266;

    public static final int qb_px_676p5 = 2131101267;

    public static final int qb_px_677 = 2131101268;

    public static final int qb_px_677p5 = 2131101269;

    public static final int qb_px_678 = 2131101270;

    public static final int qb_px_678p5 = 2131101271;

    public static final int qb_px_679 = 2131101272;

    public static final int qb_px_679p5 = 2131101273;

    public static final int qb_px_67p5 = 2131101274;

    public static final int qb_px_68 = 2131101275;

    public static final int qb_px_680 = 2131101276;

    public static final int qb_px_680p5 = 2131101277;

    public static final int qb_px_681 = 2131101278;

    public static final int qb_px_681p5 = 2131101279;

    public static final int qb_px_682 = 2131101280;

    public static final int qb_px_682p5 = 2131101281;

    public static final int qb_px_683 = 2131101282;

    public static final int qb_px_683p5 = 2131101283;

    public static final int qb_px_684 = 2131101284;

    public static final int qb_px_684p5 = 2131101285;

    public static final int qb_px_685 = 2131101286;

    public static final int qb_px_685p5 = 2131101287;

    public static final int qb_px_686 = 2131101288;

    public static final int qb_px_686p5 = 2131101289;

    public static final int qb_px_687 = 2131101290;

    public static final int qb_px_687p5 = 2131101291;

    public static final int qb_px_688 = 2131101292;

    public static final int qb_px_688p5 = 2131101293;

    public static final int qb_px_689 = 2131101294;

    public static final int qb_px_689p5 = 2131101295;

    public static final int qb_px_68p5 = 2131101296;

    public static final int qb_px_69 = 2131101297;

    public static final int qb_px_690 = 2131101298;

    public static final int qb_px_690p5 = 2131101299;

    public static final int qb_px_691 = 2131101300;

    public static final int qb_px_691p5 = 2131101301;

    public static final int qb_px_692 = 2131101302;

    public static final int qb_px_692p5 = 2131101303;

    public static final int qb_px_693 = 2131101304;

    public static final int qb_px_693p5 = 2131101305;

    public static final int qb_px_694 = 2131101306;

    public static final int qb_px_694p5 = 2131101307;

    public static final int qb_px_695 = 2131101308;

    public static final int qb_px_695p5 = 2131101309;

    public static final int qb_px_696 = 2131101310;

    public static final int qb_px_696p5 = 2131101311;

    public static final int qb_px_697 = 2131101312;

    public static final int qb_px_697p5 = 2131101313;

    public static final int qb_px_698 = 2131101314;

    public static final int qb_px_698p5 = 2131101315;

    public static final int qb_px_699 = 2131101316;

    public static final int qb_px_699p5 = 2131101317;

    public static final int qb_px_69p5 = 2131101318;

    public static final int qb_px_6p5 = 2131101319;

    public static final int qb_px_7 = 2131101320;

    public static final int qb_px_70 = 2131101321;

    public static final int qb_px_700 = 2131101322;

    public static final int qb_px_700p5 = 2131101323;

    public static final int qb_px_701 = 2131101324;

    public static final int qb_px_701p5 = 2131101325;

    public static final int qb_px_702 = 2131101326;

    public static final int qb_px_702p5 = 2131101327;

    public static final int qb_px_703 = 2131101328;

    public static final int qb_px_703p5 = 2131101329;

    public static final int qb_px_704 = 2131101330;

    public static final int qb_px_704p5 = 2131101331;

    public static final int qb_px_705 = 2131101332;

    public static final int qb_px_705p5 = 2131101333;

    public static final int qb_px_706 = 2131101334;

    public static final int qb_px_706p5 = 2131101335;

    public static final int qb_px_707 = 2131101336;

    public static final int qb_px_707p5 = 2131101337;

    public static final int qb_px_708 = 2131101338;

    public static final int qb_px_708p5 = 2131101339;

    public static final int qb_px_709 = 2131101340;

    public static final int qb_px_709p5 = 2131101341;

    public static final int qb_px_70p5 = 2131101342;

    public static final int qb_px_71 = 2131101343;

    public static final int qb_px_710 = 2131101344;

    public static final int qb_px_710p5 = 2131101345;

    public static final int qb_px_711 = 2131101346;

    public static final int qb_px_711p5 = 2131101347;

    public static final int qb_px_712 = 2131101348;

    public static final int qb_px_712p5 = 2131101349;

    public static final int qb_px_713 = 2131101350;

    public static final int qb_px_713p5 = 2131101351;

    public static final int qb_px_714 = 2131101352;

    public static final int qb_px_714p5 = 2131101353;

    public static final int qb_px_715 = 2131101354;

    public static final int qb_px_715p5 = 2131101355;

    public static final int qb_px_716 = 2131101356;

    public static final int qb_px_716p5 = 2131101357;

    public static final int qb_px_717 = 2131101358;

    public static final int qb_px_717p5 = 2131101359;

    public static final int qb_px_718 = 2131101360;

    public static final int qb_px_718p5 = 2131101361;

    public static final int qb_px_719 = 2131101362;

    public static final int qb_px_719p5 = 2131101363;

    public static final int qb_px_71p5 = 2131101364;

    public static final int qb_px_72 = 2131101365;

    public static final int qb_px_720 = 2131101366;

    public static final int qb_px_72p5 = 2131101367;

    public static final int qb_px_73 = 2131101368;

    public static final int qb_px_73p5 = 2131101369;

    public static final int qb_px_74 = 2131101370;

    public static final int qb_px_74p5 = 2131101371;

    public static final int qb_px_75 = 2131101372;

    public static final int qb_px_75p5 = 2131101373;

    public static final int qb_px_76 = 2131101374;

    public static final int qb_px_76p5 = 2131101375;

    public static final int qb_px_77 = 2131101376;

    public static final int qb_px_77p5 = 2131101377;

    public static final int qb_px_78 = 2131101378;

    public static final int qb_px_78p5 = 2131101379;

    public static final int qb_px_79 = 2131101380;

    public static final int qb_px_79p5 = 2131101381;

    public static final int qb_px_7p5 = 2131101382;

    public static final int qb_px_8 = 2131101383;

    public static final int qb_px_80 = 2131101384;

    public static final int qb_px_80p5 = 2131101385;

    public static final int qb_px_81 = 2131101386;

    public static final int qb_px_81p5 = 2131101387;

    public static final int qb_px_82 = 2131101388;

    public static final int qb_px_82p5 = 2131101389;

    public static final int qb_px_83 = 2131101390;

    public static final int qb_px_83p5 = 2131101391;

    public static final int qb_px_84 = 2131101392;

    public static final int qb_px_84p5 = 2131101393;

    public static final int qb_px_85 = 2131101394;

    public static final int qb_px_85p5 = 2131101395;

    public static final int qb_px_86 = 2131101396;

    public static final int qb_px_86p5 = 2131101397;

    public static final int qb_px_87 = 2131101398;

    public static final int qb_px_87p5 = 2131101399;

    public static final int qb_px_88 = 2131101400;

    public static final int qb_px_88p5 = 2131101401;

    public static final int qb_px_89 = 2131101402;

    public static final int qb_px_89p5 = 2131101403;

    public static final int qb_px_8p5 = 2131101404;

    public static final int qb_px_9 = 2131101405;

    public static final int qb_px_90 = 2131101406;

    public static final int qb_px_90p5 = 2131101407;

    public static final int qb_px_91 = 2131101408;

    public static final int qb_px_91p5 = 2131101409;

    public static final int qb_px_92 = 2131101410;

    public static final int qb_px_92p5 = 2131101411;

    public static final int qb_px_93 = 2131101412;

    public static final int qb_px_93p5 = 2131101413;

    public static final int qb_px_94 = 2131101414;

    public static final int qb_px_94p5 = 2131101415;

    public static final int qb_px_95 = 2131101416;

    public static final int qb_px_95p5 = 2131101417;

    public static final int qb_px_96 = 2131101418;

    public static final int qb_px_96p5 = 2131101419;

    public static final int qb_px_97 = 2131101420;

    public static final int qb_px_97p5 = 2131101421;

    public static final int qb_px_98 = 2131101422;

    public static final int qb_px_98p5 = 2131101423;

    public static final int qb_px_99 = 2131101424;

    public static final int qb_px_99p5 = 2131101425;

    public static final int qb_px_9p5 = 2131101426;

    private dimen() {}
  }

  public static final class drawable {
    public static final int app_center_default_login_header = 2131165282;

    public static final int app_home_bottom_delete_icon = 2131165310;

    public static final int app_home_login_bottom_layout_background = 2131165311;

    public static final int app_list_product_image_background = 2131165312;

    public static final int app_tab_layout_right_drawable = 2131165323;

    public static final int background_popup_menu = 2131165338;

    public static final int banner_indicator_selector = 2131165346;

    public static final int banner_indicator_unselector = 2131165347;

    public static final int btn_update_cancel = 2131165361;

    public static final int btn_update_update = 2131165362;

    public static final int category_drawable_left = 2131165385;

    public static final int common_dialog_permission_background = 2131165396;

    public static final int coupon_tab_expand_close_icon = 2131165440;

    public static final int coupon_tab_expand_expand_icon = 2131165441;

    public static final int coupon_view_background = 2131165442;

    public static final int coupon_view_label_background = 2131165443;

    public static final int default_card_background = 2131165444;

    public static final int default_card_background_new = 2131165445;

    public static final int default_card_background_new12 = 2131165446;

    public static final int detail_amazon_price_trend_drawable = 2131165488;

    public static final int detail_bg_pricehistoryview_touchpricelayout_pageprice_flag = 2131165489;

    public static final int detail_bg_pricehistoryview_touchpricelayout_price_flag = 2131165490;

    public static final int detail_bg_pricehistoryview_touchpricelayout_promoprice_flag = 2131165491;

    public static final int detail_bg_promohistory_flag_view_default = 2131165492;

    public static final int detail_bg_promohistory_flag_view_selected = 2131165493;

    public static final int detail_chart_line_prices_view_divider = 2131165507;

    public static final int detail_chart_line_prices_view_layout = 2131165508;

    public static final int detail_follow_state_unselected = 2131165597;

    public static final int detail_item_horizontal_price_date_selected_drawable = 2131165617;

    public static final int detail_item_horizontal_price_date_unselected_drawable = 2131165618;

    public static final int detail_item_price_date_selected_drawable = 2131165619;

    public static final int detail_item_price_date_unselected_drawable = 2131165620;

    public static final int detail_mall_web_dialog_angle_icon = 2131165634;

    public static final int detail_mall_web_dialog_close_icon = 2131165635;

    public static final int detail_mall_web_middle_divider = 2131165636;

    public static final int detail_mall_web_sames_icon = 2131165637;

    public static final int detail_market_products_price_trend_icon = 2131165639;

    public static final int detail_price_chart_view_analysis_layout_background = 2131165649;

    public static final int detail_price_chart_view_date_item_line_background = 2131165650;

    public static final int detail_price_trend_follow_tag_bakground = 2131165656;

    public static final int detail_product_tag_background = 2131165659;

    public static final int detail_view_price_history_horizontal_view_background = 2131165758;

    public static final int dialog_right_top_close_icon = 2131165788;

    public static final int dialog_task_view_submit_background = 2131165789;

    public static final int dialog_update_bg = 2131165791;

    public static final int dialog_update_submit_bg = 2131165792;

    public static final int dialog_update_top = 2131165793;

    public static final int edittext_cursor = 2131165795;

    public static final int expand_background = 2131165796;

    public static final int feedback_screen_shot_view_background = 2131165797;

    public static final int fragment_category_navigator_background = 2131165801;

    public static final int fragment_category_navigator_background_normal = 2131165802;

    public static final int fragment_category_navigator_background_select_lowest = 2131165803;

    public static final int guide_touch_icon = 2131165807;

    public static final int guide_touch_icon1 = 2131165808;

    public static final int gwd_loading_image = 2131165809;

    public static final int gwd_share_view_background = 2131165810;

    public static final int gwd_share_view_cancel_background = 2131165811;

    public static final int header_table_bottom_drawable = 2131165812;

    public static final int hjxb_list_title_newlowest_icon = 2131165824;

    public static final int hjxb_list_title_shenjia_icon = 2131165825;

    public static final int home_zdm_product_item_label_background = 2131165861;

    public static final int ic_ab_back_material = 2131165866;

    public static final int item_home_table_background = 2131165898;

    public static final int item_wool_table_selected_background = 2131165899;

    public static final int item_wool_table_unselected_background = 2131165900;

    public static final int layout_update = 2131165913;

    public static final int line_divider = 2131165914;

    public static final int list_card_background = 2131165915;

    public static final int list_card_background_first_no_top_radius = 2131165916;

    public static final int list_of_product_title_text_color = 2131165917;

    public static final int list_product_coupon_value_background2 = 2131165918;

    public static final int loading_dog = 2131165919;

    public static final int loading_dog1 = 2131165920;

    public static final int loading_logo_background = 2131165921;

    public static final int popup_line_divider = 2131165978;

    public static final int price_chart_fenxi_background = 2131165980;

    public static final int price_info_view_background = 2131165981;

    public static final int price_trend_touch_in_left = 2131166028;

    public static final int price_trend_touch_in_right = 2131166029;

    public static final int price_view_background = 2131166030;

    public static final int price_view_coupon_background = 2131166031;

    public static final int price_view_coupon_tag = 2131166032;

    public static final int price_view_daoshou_background = 2131166033;

    public static final int price_view_daoshou_tag = 2131166034;

    public static final int price_view_promo_label_background = 2131166035;

    public static final int price_view_promo_layout_background = 2131166036;

    public static final int promo_item_tag_background = 2131166038;

    public static final int promo_tag_background = 2131166039;

    public static final int safe_dialog_background = 2131166072;

    public static final int safe_dialog_close_icon = 2131166073;

    public static final int search_history_item_background = 2131166089;

    public static final int search_laset_label = 2131166104;

    public static final int search_rank_jd_item_label = 2131166110;

    public static final int search_rank_tmall_item_label = 2131166111;

    public static final int search_taocoupon_label = 2131166138;

    public static final int search_zdm_label = 2131166140;

    public static final int sort_asc_icon = 2131166149;

    public static final int sort_default_icon = 2131166150;

    public static final int sort_desc_icon = 2131166151;

    public static final int state_page_view_default_background = 2131166158;

    public static final int state_page_view_default_background1 = 2131166159;

    public static final int state_page_view_loading_background = 2131166160;

    public static final int state_page_view_white_background = 2131166161;

    public static final int state_page_view_white_background1 = 2131166162;

    public static final int task_view_background = 2131166164;

    public static final int toast_type_1 = 2131166167;

    public static final int toast_type_2 = 2131166168;

    private drawable() {}
  }

  public static final class font {
    public static final int price = 2131230720;

    private font() {}
  }

  public static final class id {
    public static final int ivDown = 0x7f091403;
    public static final int ivUp = 0x7f091402;
    public static final int arrow_layout = 0x7f091401;
    public static final int framelayout = 0x7f090267;
    public static final int list_float_view = 0x7f091400;
    public static final int analysis_layout = 2131296369;

    public static final int analysis_tip_tv = 2131296370;

    public static final int app_bar = 2131296381;

    public static final int appbar = 2131296391;

    public static final int back = 2131296419;

    public static final int background = 2131296421;

    public static final int banner = 2131296422;

    public static final int blank_view = 2131296440;

    public static final int blurview = 2131296442;

    public static final int bottom_layout = 2131296448;

    public static final int btn_du = 2131300391;

    public static final int btn_dy = 2131300392;

    public static final int btn_jd = 2131300393;

    public static final int btn_pdd = 2131300394;

    public static final int btn_taobao = 2131300395;

    public static final int btn_vip = 2131300396;

    public static final int btn_xhs = 2131300397;

    public static final int cardView = 2131296481;

    public static final int center = 2131296494;

    public static final int chart_view = 2131296511;

    public static final int child_recycler_view = 2131296517;

    public static final int circle = 2131296521;

    public static final int close = 2131296530;

    public static final int common_price_chart_detail_view_promo_price = 2131296544;

    public static final int config_checkview = 2131300402;

    public static final int config_switch = 2131300401;

    public static final int container = 2131296550;

    public static final int content = 2131296551;

    public static final int content_layout = 2131296553;

    public static final int copy = 2131300398;

    public static final int coudan_promo_example_view = 2131296568;

    public static final int coupon_button = 2131296573;

    public static final int coupon_guideline = 2131296575;

    public static final int coupon_layout = 2131296576;

    public static final int coupon_of_rebate_guideline = 2131296577;

    public static final int coupon_of_rebate_iv_background = 2131296578;

    public static final int coupon_of_rebate_tex_guideline = 2131296579;

    public static final int coupon_price = 2131296580;

    public static final int daoshou_price = 2131296596;

    public static final int daoshou_price_flag = 2131296597;

    public static final int daoshou_price_layout = 2131296598;

    public static final int date_layout = 2131296605;

    public static final int decode = 2131296612;

    public static final int decode_failed = 2131296613;

    public static final int decode_failed2 = 2131296614;

    public static final int decode_succeeded = 2131296615;

    public static final int delete = 2131296621;

    public static final int desc = 2131296627;

    public static final int detail_analyze_layout = 2131296640;

    public static final int detail_cardView = 2131296658;

    public static final int detail_chart_view = 2131296659;

    public static final int detail_daoshou_info = 2131296664;

    public static final int detail_date_layout = 2131296665;

    public static final int detail_date_text = 2131296666;

    public static final int detail_first_date_text = 2131296678;

    public static final int detail_first_price_text = 2131296679;

    public static final int detail_first_text = 2131296680;

    public static final int detail_follow_tag = 2131296683;

    public static final int detail_guideline = 2131296684;

    public static final int detail_icon_view = 2131296693;

    public static final int detail_info = 2131296694;

    public static final int detail_line_chart_view = 2131296695;

    public static final int detail_mask = 2131296696;

    public static final int detail_min_date = 2131296697;

    public static final int detail_min_price = 2131296698;

    public static final int detail_min_text = 2131296699;

    public static final int detail_page_price_flag = 2131296700;

    public static final int detail_page_price_text = 2131296701;

    public static final int detail_price_date_layout = 2131296703;

    public static final int detail_price_layout = 2131296704;

    public static final int detail_price_text = 2131296705;

    public static final int detail_price_trend = 2131296706;

    public static final int detail_promo_info = 2131296707;

    public static final int detail_promo_min_text = 2131296708;

    public static final int detail_promo_plan = 2131296709;

    public static final int detail_promo_price_flag = 2131296712;

    public static final int detail_promo_price_text = 2131296713;

    public static final int detail_recommend_view = 2131296714;

    public static final int detail_tags_view = 2131296736;

    public static final int detail_title_text = 2131296737;

    public static final int detail_trend = 2131296738;

    public static final int detail_trend_analysis_view = 2131296739;

    public static final int divider = 2131296753;

    public static final int divider_view = 2131296757;

    public static final int expand_iv = 2131296818;

    public static final int flow_layout = 2131296858;

    public static final int guideline = 2131296890;

    public static final int guideline1 = 2131296891;

    public static final int guideline_horizontal = 2131296898;

    public static final int gwd_webview = 2131296904;

    public static final int horizontal = 2131296932;

    public static final int icon = 2131296937;

    public static final int image = 2131296943;

    public static final int info = 2131296958;

    public static final int item_TV = 2131296966;

    public static final int item_header_table_layout_TV = 2131296967;

    public static final int item_header_table_layout_bottom = 2131296968;

    public static final int item_header_table_layout_root = 2131296969;

    public static final int iv_clear = 2131297002;

    public static final int iv_dialog_close = 2131297014;

    public static final int iv_down = 2131297016;

    public static final int iv_follow = 2131297025;

    public static final int iv_image = 2131297033;

    public static final int iv_price_trend = 2131297049;

    public static final int iv_sames = 2131297065;

    public static final int iv_up = 2131297088;

    public static final int label = 2131297104;

    public static final int left = 2131297119;

    public static final int left_to_right = 2131297124;

    public static final int line = 2131297131;

    public static final int list = 2131297141;

    public static final int ll_follow = 2131297144;

    public static final int ll_price_trend = 2131297145;

    public static final int ll_sames = 2131297146;

    public static final int max_date = 2131297187;

    public static final int max_lable = 2131297188;

    public static final int min_date = 2131297197;

    public static final int min_lable = 2131297198;

    public static final int min_price_date_tv = 2131297199;

    public static final int min_price_tv = 2131297200;

    public static final int name = 2131297243;

    public static final int other_date = 2131297308;

    public static final int other_lable = 2131297309;

    public static final int oval = 2131297318;

    public static final int overflow = 2131297319;

    public static final int pagePrice = 2131297322;

    public static final int pagePrice_layout = 2131297323;

    public static final int page_price_flag = 2131297325;

    public static final int page_price_layout = 2131297326;

    public static final int plus_price = 2131297360;

    public static final int plus_price_layout = 2131297361;

    public static final int point_1 = 2131297368;

    public static final int point_2 = 2131297369;

    public static final int point_3 = 2131297370;

    public static final int pre_text = 2131297382;

    public static final int price = 2131297385;

    public static final int price_chart_view = 2131297389;

    public static final int price_chart_view_layout = 2131297390;

    public static final int price_chart_view_layout_1 = 2131297391;

    public static final int price_info = 2131297396;

    public static final int price_info_layout = 2131297397;

    public static final int price_info_layout1 = 2131297398;

    public static final int price_layout = 2131297401;

    public static final int price_trend = 2131297413;

    public static final int price_trend_tab = 2131297416;

    public static final int progressbar = 2131297428;

    public static final int promo_example_tv = 2131297431;

    public static final int promo_example_view = 2131297432;

    public static final int promo_info_tv = 2131297437;

    public static final int promo_price = 2131297444;

    public static final int promo_price_flag = 2131297445;

    public static final int promo_price_info = 2131297446;

    public static final int promo_price_info_layout = 2131297447;

    public static final int promo_price_text = 2131297451;

    public static final int quit = 2131297466;

    public static final int rectangle = 2131297491;

    public static final int recycler_view = 2131297493;

    public static final int refresh_icon = 2131297498;

    public static final int restart_preview = 2131297503;

    public static final int right = 2131297517;

    public static final int root = 2131297525;

    public static final int rotateLayout = 2131297526;

    public static final int round_angle_framelayout = 2131297527;

    public static final int row = 2131297529;

    public static final int screen_shot_image = 2131297551;

    public static final int share_layout_cancel = 2131297598;

    public static final int share_layout_recycler_view = 2131297599;

    public static final int smartRefreshLayout = 2131297619;

    public static final int state_page_view = 2131297652;

    public static final int state_page_view_image = 2131297654;

    public static final int state_page_view_title = 2131297656;

    public static final int state_page_view_top = 2131297657;

    public static final int submit = 2131297669;

    public static final int tag = 2131297697;

    public static final int tag_coupon = 2131297703;

    public static final int tag_date = 2131297704;

    public static final int tag_info = 2131297705;

    public static final int tb_layout_recycler_view = 2131297725;

    public static final int title = 2131297747;

    public static final int toolbar = 2131297761;

    public static final int top_left_to_bottom_right = 2131297776;

    public static final int top_to_bottom = 2131297779;

    public static final int tv_cancel = 2131297817;

    public static final int tv_coupon_detail = 2131297825;

    public static final int tv_coupon_limit = 2131297826;

    public static final int tv_coupon_link = 2131297827;

    public static final int tv_coupon_of_rebate_value = 2131297828;

    public static final int tv_coupon_value = 2131297829;

    public static final int tv_coupon_value_label = 2131297830;

    public static final int tv_desc = 2131297841;

    public static final int tv_dialog_camera_title = 2131297843;

    public static final int tv_follow = 2131297859;

    public static final int tv_market = 2131297895;

    public static final int tv_page_price = 2131297943;

    public static final int tv_price = 2131297952;

    public static final int tv_price_trend = 2131297957;

    public static final int tv_sames = 2131297998;

    public static final int tv_screen_shot_feedback = 2131298000;

    public static final int tv_screen_shot_share = 2131298001;

    public static final int tv_sure = 2131298020;

    public static final int tv_title = 2131298030;

    public static final int tv_touchTime = 2131298033;

    public static final int tv_update_time = 2131298052;

    public static final int umeng = 2131300399;

    public static final int update_view_content_label = 2131298096;

    public static final int update_view_desc = 2131298097;

    public static final int update_view_sub_title = 2131298098;

    public static final int update_view_title = 2131298099;

    public static final int v_line = 2131298121;

    public static final int value = 2131298125;

    public static final int version = 2131300400;

    public static final int vertical = 2131298126;

    public static final int view_top_divider = 2131298196;

    public static final int webview = 2131298208;

    public static final int surfaceView = 0x7f094801;

    public static final int viewfinderView = 0x7f09079b;

    private id() {}

    public static final int market_name = 2131297184;
  }

  public static final class integer {
    public static final int default_blur_radius = 2131361799;

    public static final int default_downsample_factor = 2131361800;

    private integer() {}
  }

  public static final class layout {
    public static final int fragment_category_viewpager_layout = 0x7f0c1403;
    public static final int search_item_sbutton_third_layout = 0x7f0c1402;
    public static final int list_float_base_fragment = 0x7f0c1401;
    public static final int activity_base_list_float_layout = 0x7f0c1400;
    public static final int activity_developer_config = 2131496990;

    public static final int activity_sub_category = 2131492908;

    public static final int activity_web_client = 2131492913;

    public static final int common_adapter_zdm_product = 2131492956;

    public static final int common_coupon_view = 2131492957;

    public static final int common_dialog_permission_camera = 2131492958;

    public static final int common_dialog_permission_storage = 2131492959;

    public static final int common_zdm_item_label_item_layout = 2131492960;

    public static final int debug_activity_same_image = 2131496991;

    public static final int debug_item_copy_layout = 2131496992;

    public static final int debug_item_footer_layout = 2131496993;

    public static final int debug_item_header_layout = 2131496994;

    public static final int debug_item_same_image_adapter = 2131496995;

    public static final int debug_item_switch_layout = 2131496996;

    public static final int debug_item_text_config_layout = 2131496997;

    public static final int detail_item_price_history_price_tag_layout = 2131493116;

    public static final int detail_product_tag_layout = 2131493151;

    public static final int detail_view_price_history_horizontal_new = 2131493162;

    public static final int dialog_task_view = 2131493177;

    public static final int feedback_screen_shot_view = 2131493179;

    public static final int gwd_banner_view = 2131493183;

    public static final int gwd_share_view_new = 2131493190;

    public static final int gwd_toast_dialog_layout = 2131493191;

    public static final int item_fragment_category_adapter_layout = 2131493228;

    public static final int item_header_table_layout = 2131493229;

    public static final int item_over_menu = 2131493231;

    public static final int item_share_action = 2131493233;

    public static final int item_sub_category_child_layout = 2131493234;

    public static final int item_sub_category_layout = 2131493235;

    public static final int layout_popup_menu = 2131493240;

    public static final int mfr_message_layout = 2131493243;

    public static final int price_view = 2131493317;

    public static final int promo_info_tag_layout = 2131493318;

    public static final int search_item_flow = 2131493359;

    public static final int search_item_tag_layout = 2131493365;

    public static final int sort_updown_view_layout = 2131493384;

    public static final int tab_category_layout = 2131493389;

    public static final int tip_dialog_layout = 2131493403;

    public static final int view_expand_category_layout = 2131493468;

    public static final int activity_gwd_web_client = 0x7f0c4400;

    public static final int zxl_capture = 0x7f0c4801;

    private layout() {}

    public static final int search_result_item_normal_product_layout = 2131493371;
  }

  public static final class mipmap {
    public static final int search_result_price_sorting_high_selected = 0x7f0d1404;
    public static final int search_result_price_sorting_low_selected = 0x7f0d1403;
    public static final int search_result_price_sorting_high = 0x7f0d1402;
    public static final int search_result_price_sorting_low = 0x7f0d1401;
    public static final int detail_ic_contentnavigation_location = 0x7f0d1400;
    public static final int after_coupon_price_icon = 2131558400;

    public static final int app_icon = 2131558406;

    public static final int come_back_blank_icon = 2131558429;

    public static final int come_back_blank_icon_1 = 2131558430;

    public static final int come_back_white_icon = 2131558431;

    public static final int come_back_white_icon_1 = 2131558432;

    public static final int coupon_icon = 2131558436;

    public static final int daoshou_price_icon = 2131558437;

    public static final int detail_coupon_layout_of_rebate_background = 2131558473;

    public static final int detail_info_coupon_background = 2131558505;

    public static final int detail_price_chart_analysis_more_icon = 2131558510;

    public static final int detail_price_chart_analysis_more_icon_2 = 2131558511;

    public static final int detail_price_history_expand_icon = 2131558514;

    public static final int detail_price_history_horizontal_close_icon = 2131558515;

    public static final int detail_stk_icon = 2131558540;

    public static final int edittext_delete = 2131558557;

    public static final int empty_icon = 2131558558;

    public static final int feedback_screen_shot_feedback_icon = 2131558559;

    public static final int feedback_screen_shot_share_icon = 2131558560;

    public static final int gwd_loading_image = 2131558566;

    public static final int home_bottom_login_arrow_icon = 2131558570;

    public static final int home_bottom_login_delete_icon = 2131558571;

    public static final int ic_navigationbar_back = 2131558593;

    public static final int icon_expand = 2131558596;

    public static final int icon_network_error = 2131558597;

    public static final int icon_plus = 2131558598;

    public static final int icon_price_down = 2131558599;

    public static final int icon_price_lowest = 2131558600;

    public static final int icon_price_no_change = 2131558601;

    public static final int icon_price_up = 2131558602;

    public static final int icon_unexpand = 2131558603;

    public static final int image_failure_drawable_kuan = 2131558604;

    public static final int list_float_history_icon = 2131558605;

    public static final int list_float_msg_icon = 2131558606;

    public static final int list_float_search_icon = 2131558607;

    public static final int list_float_to_top_icon = 2131558608;

    public static final int loading_logo = 2131558609;

    public static final int navbar_close = 2131558616;

    public static final int notify_close_icon = 2131558618;

    public static final int notify_setting_click_icon = 2131558619;

    public static final int over_menu_collection = 2131558628;

    public static final int over_menu_feedback = 2131558629;

    public static final int over_menu_home = 2131558630;

    public static final int over_menu_look_history = 2131558631;

    public static final int over_menu_open_with_browser = 2131558632;

    public static final int over_menu_search = 2131558633;

    public static final int over_menu_share = 2131558634;

    public static final int overmenu = 2131558635;

    public static final int overmenu1 = 2131558636;

    public static final int popup_menu_background_1 = 2131558646;

    public static final int promo_price_label_icon = 2131558659;

    public static final int search_history_clear_item_icon = 2131558665;

    public static final int share_action_moments = 2131558682;

    public static final int share_action_qq = 2131558683;

    public static final int share_action_weibo = 2131558684;

    public static final int share_action_wx = 2131558685;

    public static final int share_app_logo = 2131558686;

    public static final int stk_icon = 2131558687;

    public static final int task_dialog_delete = 2131558689;

    public static final int tip_cannot = 2131558690;

    public static final int tip_done = 2131558691;

    public static final int tip_warning = 2131558692;

    public static final int web_refresh_icon = 2131558741;

    private mipmap() {}
  }

  public static final class raw {
    public static final int app_gallavan = 2131689472;

    public static final int host = 2131689474;

    private raw() {}
  }

  public static final class string {
    public static final int base_dpi = 2131755130;

    public static final int cancel = 2131755142;

    public static final int collection = 2131755150;

    public static final int feedback = 2131755220;

    public static final int gwd_home_top_daka = 2131755250;

    public static final int gwd_main = 2131755251;

    public static final int gwd_tip_error_net = 2131755261;

    public static final int gallavan_camera_permission_tips = 2131755265;

    public static final int gallavan_capture_album_tips = 2131755266;

    public static final int gallavan_capture_crash_gallery = 2131755267;

    public static final int gallavan_capture_permission_tips = 2131755268;

    public static final int gallavan_capture_search_failed = 2131755269;

    public static final int gallavan_capture_tips = 2131755270;

    public static final int gallavan_capture_title = 2131755271;

    public static final int home = 2131755281;

    public static final int home_tab_category = 2131755283;

    public static final int home_tab_collection = 2131755284;

    public static final int home_tab_first = 2131755285;

    public static final int home_tab_mine = 2131755286;

    public static final int home_tab_price_protect = 2131755287;

    public static final int home_tab_taoshenquan = 2131755288;

    public static final int look_histories = 2131755297;

    public static final int open_with_browser = 2131755403;

    public static final int qq_friend = 2131755415;

    public static final int qq_not_install = 2131755416;

    public static final int regex_money_pattern = 2131755423;

    public static final int regex_money_pattern_new = 2131755424;

    public static final int regex_num_pattern = 2131755425;

    public static final int regex_sym_money_pattern = 2131755426;

    public static final int regex_url_pattern = 2131755427;

    public static final int search = 2131755428;

    public static final int share = 2131755439;

    public static final int share_app_logo_url = 2131755441;

    public static final int share_app_subtitle = 2131755442;

    public static final int share_app_title = 2131755443;

    public static final int share_app_url = 2131755444;

    public static final int share_by = 2131755445;

    public static final int share_failure = 2131755446;

    public static final int share_product_prefix = 2131755447;

    public static final int share_success = 2131755448;

    public static final int sina_weibo = 2131755449;

    public static final int string_price_down = 2131755472;

    public static final int string_price_lowest = 2131755473;

    public static final int string_price_no_change = 2131755474;

    public static final int string_price_none = 2131755475;

    public static final int string_price_up = 2131755476;

    public static final int url_appbijiagocom = 2131755486;

    public static final int url_appgwdangcom = 2131755487;

    public static final int url_igwdangcom = 2131755488;

    public static final int url_ugwdangcom = 2131755489;

    public static final int url_vgwdangcom = 2131755490;

    public static final int wechat_friend = 2131755525;

    public static final int wechat_momments = 2131755526;

    public static final int wechat_not_install = 2131755527;

    public static final int weibo_not_install = 2131755528;

    private string() {}
  }

  public static final class style {
    public static final int AppTheme = 2131820553;

    public static final int AppTheme_NoActionBar = 2131820554;

    public static final int AppTheme_Translucent = 2131820555;

    public static final int Base_Activity_InOutAnimation = 2131820765;

    public static final int Base_CardView = 2131820561;

    public static final int CardView = 2131820771;

    public static final int CardView_Dark = 2131820772;

    public static final int CardView_Light = 2131820773;

    public static final int GWDDialog = 2131820779;

    public static final int GWDSimpleDraweeViewMarketIconStyle = 2131820780;

    public static final int GWDSimpleDraweeViewStyle = 2131820781;

    public static final int TransparentActivityStyle = 2131821060;

    public static final int TransparentDialogTheme = 2131821061;

    public static final int gwd_app_bar_come_back = 2131821252;

    public static final int gwd_app_bar_come_back_withe = 2131821253;

    public static final int gwd_app_bar_title_style = 2131821254;

    public static final int gwd_input_style = 2131821255;

    public static final int gwd_input_style_phone = 2131821256;

    public static final int gwd_list_product_title_style = 2131821257;

    public static final int gallavan_dialog_style = 2131821258;

    public static final int gallavan_dialog_style1 = 2131821259;

    private style() {}
  }

  public static final class styleable {
    public static final int AdvancedGradientBorderView_borderWidth = 0;

    public static final int AdvancedGradientBorderView_centerColor = 1;

    public static final int AdvancedGradientBorderView_cornerRadius = 2;

    public static final int AdvancedGradientBorderView_endColor = 3;

    public static final int AdvancedGradientBorderView_gradientDirection = 4;

    public static final int AdvancedGradientBorderView_startColor = 5;

    public static final int CategoryPagerView_cpv_divider_res = 0;

    public static final int CheckView_cv_checkedBackground = 0;

    public static final int CheckView_cv_default_checked = 1;

    public static final int CheckView_cv_duration = 2;

    public static final int CheckView_cv_stroke_width = 3;

    public static final int CheckView_cv_unCheckedBackground = 4;

    public static final int CouponView_couponViewBg = 0;

    public static final int DividerView_dashGap = 0;

    public static final int DividerView_dashLength = 1;

    public static final int DividerView_dashThickness = 2;

    public static final int DividerView_divider_line_color = 3;

    public static final int DividerView_divider_orientation = 4;

    public static final int ExpandCategoryView_expand_view_item_layout_res = 0;

    public static final int FlowLayout_can_avg = 0;

    public static final int FlowLayout_fl_can_click = 1;

    public static final int FlowLayout_fl_can_divider = 2;

    public static final int FlowLayout_fl_can_ellipsize = 3;

    public static final int FlowLayout_fl_last_res = 4;

    public static final int FlowLayout_fl_line_vertical_center = 5;

    public static final int FlowLayout_fl_max_lines = 6;

    public static final int FlowLayout_height_space = 7;

    public static final int FlowLayout_itemSpacing = 8;

    public static final int FlowLayout_lineSpacing = 9;

    public static final int FlowLayout_width_space = 10;

    public static final int GWDTabLayout_tab_layout_divider_right_drawable = 0;

    public static final int GWDTabLayout_tab_layout_divider_right_end_color = 1;

    public static final int GWDTabLayout_tab_layout_divider_right_height = 2;

    public static final int GWDTabLayout_tab_layout_divider_right_show = 3;

    public static final int GWDTabLayout_tab_layout_divider_right_width = 4;

    public static final int GWDTabLayout_tab_layout_expan_close_icon = 5;

    public static final int GWDTabLayout_tab_layout_expan_expand_icon = 6;

    public static final int GWDTabLayout_tab_layout_expand_show = 7;

    public static final int GWDTabLayout_tab_layout_first_margin = 8;

    public static final int GWDTabLayout_tab_layout_item_layout_res = 9;

    public static final int GWDTabLayout_tab_layout_item_margin = 10;

    public static final int GWDTabLayout_tab_layout_shadow_end_color = 11;

    public static final int GWDTabLayout_tab_layout_shadow_height = 12;

    public static final int GWDTabLayout_tab_layout_shadow_start_color = 13;

    public static final int GWDTabLayout_tab_layout_shadow_width = 14;

    public static final int GWDTabLayout_tab_layout_show_left_shadow = 15;

    public static final int GWDTabLayout_tab_layout_show_right_shadow = 16;

    public static final int GWDTabLayout_tab_layout_show_shadow = 17;

    public static final int GWDTextView_deleted = 0;

    public static final int GWDTextView_price_ttf = 1;

    public static final int MaxHeightRecyclerView_maxHeight = 0;

    public static final int NewPriceHistoryView_chart_analysis_location = 0;

    public static final int NewPriceHistoryView_chart_expand_show = 1;

    public static final int NewPriceHistoryView_chart_follow_tag_show = 2;

    public static final int NewPriceHistoryView_chart_lineHeight = 3;

    public static final int NewPriceHistoryView_chart_need_show_promo_arow = 4;

    public static final int NewPriceHistoryView_chart_show_analysis_more = 5;

    public static final int NewPriceHistoryView_chart_trend_dates_show = 6;

    public static final int NewPriceHistoryView_chart_trend_flag_show = 7;

    public static final int NoPaddingTextView_removeDefaultPadding = 0;

    public static final int PlaceholderView_placeholder_bottomLeftRadius = 0;

    public static final int PlaceholderView_placeholder_bottomRightRadius = 1;

    public static final int PlaceholderView_placeholder_color = 2;

    public static final int PlaceholderView_placeholder_radius = 3;

    public static final int PlaceholderView_placeholder_topLeftRadius = 4;

    public static final int PlaceholderView_placeholder_topRightRadius = 5;

    public static final int PriceInfoView_price_info_textcolor = 0;

    public static final int PriceInfoView_price_info_textsize = 1;

    public static final int PriceTextView_price_decimals_text_size = 0;

    public static final int PriceTextView_price_deleted = 1;

    public static final int PriceTextView_price_has_w = 2;

    public static final int PriceTextView_price_integer_text_size = 3;

    public static final int PriceTextView_price_sym_text_size = 4;

    public static final int PriceTextView_price_ttf = 5;

    public static final int ProductTitleTextView_isBoldText = 0;

    public static final int PxBlurringView_blurRadius = 0;

    public static final int PxBlurringView_downsampleFactor = 1;

    public static final int PxBlurringView_overlayColor = 2;

    public static final int RoundAngleFrameLayout_bottomLeftRadius = 0;

    public static final int RoundAngleFrameLayout_bottomRightRadius = 1;

    public static final int RoundAngleFrameLayout_radius = 2;

    public static final int RoundAngleFrameLayout_topLeftRadius = 3;

    public static final int RoundAngleFrameLayout_topRightRadius = 4;

    public static final int RoundImageView_riv_radius = 0;

    public static final int RoundImageView_riv_scaleType_is_center_inside = 1;

    public static final int RoundSimpleDraweeView_rsd_radius = 0;

    public static final int RoundSimpleDraweeView_rsd_radiusBottomLeft = 1;

    public static final int RoundSimpleDraweeView_rsd_radiusBottomRight = 2;

    public static final int RoundSimpleDraweeView_rsd_radiusTopLeft = 3;

    public static final int RoundSimpleDraweeView_rsd_radiusTopRight = 4;

    public static final int ShapeBlurView_blur_border_color = 0;

    public static final int ShapeBlurView_blur_border_width = 1;

    public static final int ShapeBlurView_blur_corner_radius = 2;

    public static final int ShapeBlurView_blur_corner_radius_bottom_left = 3;

    public static final int ShapeBlurView_blur_corner_radius_bottom_right = 4;

    public static final int ShapeBlurView_blur_corner_radius_top_left = 5;

    public static final int ShapeBlurView_blur_corner_radius_top_right = 6;

    public static final int ShapeBlurView_blur_down_sample = 7;

    public static final int ShapeBlurView_blur_mode = 8;

    public static final int ShapeBlurView_blur_overlay_color = 9;

    public static final int ShapeBlurView_blur_radius = 10;

    public static final int SortThirdView_stv_desc_asc = 0;

    public static final int SortThirdView_stv_text_size = 1;

    public static final int SortThirdView_stv_title = 2;

    public static final int SortThirdView_stv_title_color = 3;

    public static final int SortUpDownView_downDefaultSrc = 0;

    public static final int SortUpDownView_downSelectSrc = 1;

    public static final int SortUpDownView_downUnSelectSrc = 2;

    public static final int SortUpDownView_sort_text_size = 3;

    public static final int SortUpDownView_udColor = 4;

    public static final int SortUpDownView_udSelectColor = 5;

    public static final int SortUpDownView_udSortTitle = 6;

    public static final int SortUpDownView_upDefaultSrc = 7;

    public static final int SortUpDownView_upSelectSrc = 8;

    public static final int SortUpDownView_upUnSelectSrc = 9;

    public static final int StatePageView_spv_can_darkmode = 0;

    public static final int TabCategoryLayout_canInitIndex = 0;

    public static final int TabCategoryLayout_canUnSelect = 1;

    public static final int TabCategoryLayout_firstMarign = 2;

    public static final int TabCategoryLayout_itemMargin = 3;

    public static final int TabCategoryLayout_shadow = 4;

    public static final int TabCategoryLayout_showBottomDivider = 5;

    public static final int TabCategoryLayout_showExpand = 6;

    public static final int TabCategoryLayout_topItemLayoutRes = 7;

    public static final int VerticalTextview_vertical_textview_gravity = 0;

    public static int[] AdvancedGradientBorderView = new int[] {
        2130903155,
        2130903206,
        2130903325,
        2130903423,
        2130903525,
        2130904058
    };

    public static int[] CategoryPagerView = new int[] {
        2130903338
    };

    public static int[] CheckView = new int[] {
        2130903353,
        2130903354,
        2130903355,
        2130903356,
        2130903357
    };

    public static int[] CouponView = new int[] {
        2130903337
    };

    public static int[] DividerView = new int[] {
        2130903358,
        2130903359,
        2130903360,
        2130903387,
        2130903388
    };

    public static int[] ExpandCategoryView = new int[] {
        2130903446
    };

    public static int[] FlowLayout = new int[] {
        2130903197,
        2130903478,
        2130903479,
        2130903480,
        2130903481,
        2130903482,
        2130903483,
        2130903528,
        2130903621,
        2130903714,
        2130904293
    };

    public static int[] GWDEditText = new int[] {
    };

    public static int[] GWDTabLayout = new int[] {
        2130904118,
        2130904119,
        2130904120,
        2130904121,
        2130904122,
        2130904123,
        2130904124,
        2130904125,
        2130904126,
        2130904127,
        2130904128,
        2130904129,
        2130904130,
        2130904131,
        2130904132,
        2130904133,
        2130904134,
        2130904135
    };

    public static int[] GWDTextView = new int[] {
        2130903373,
        2130903873
    };

    public static int[] MaxHeightRecyclerView = new int[] {
        2130903782
    };

    public static int[] NewPriceHistoryView = new int[] {
        2130903208,
        2130903209,
        2130903210,
        2130903211,
        2130903212,
        2130903213,
        2130903214,
        2130903215
    };

    public static int[] NoPaddingTextView = new int[] {
        2130903894
    };

    public static int[] PlaceholderView = new int[] {
        2130903852,
        2130903853,
        2130903854,
        2130903856,
        2130903857,
        2130903858
    };

    public static int[] PriceInfoView = new int[] {
        2130903869,
        2130903870
    };

    public static int[] PriceTextView = new int[] {
        2130903866,
        2130903867,
        2130903868,
        2130903871,
        2130903872,
        2130903873
    };

    public static int[] ProductTitleTextView = new int[] {
        2130903598
    };

    public static int[] PxBlurringView = new int[] {
        2130903143,
        2130903392,
        2130903827
    };

    public static int[] RoundAngleFrameLayout = new int[] {
        2130903158,
        2130903160,
        2130903884,
        2130904208,
        2130904209
    };

    public static int[] RoundImageView = new int[] {
        2130903899,
        2130903900
    };

    public static int[] RoundSimpleDraweeView = new int[] {
        2130903917,
        2130903918,
        2130903919,
        2130903920,
        2130903921
    };

    public static int[] ShapeBlurView = new int[] {
        2130903144,
        2130903145,
        2130903146,
        2130903147,
        2130903148,
        2130903149,
        2130903150,
        2130903151,
        2130903152,
        2130903153,
        2130903154
    };

    public static int[] SortThirdView = new int[] {
        2130904077,
        2130904078,
        2130904079,
        2130904080
    };

    public static int[] SortUpDownView = new int[] {
        2130903389,
        2130903390,
        2130903391,
        2130903979,
        2130904224,
        2130904225,
        2130904226,
        2130904227,
        2130904228,
        2130904229
    };

    public static int[] StatePageView = new int[] {
        2130903996
    };

    public static int[] TabCategoryLayout = new int[] {
        2130903195,
        2130903196,
        2130903477,
        2130903610,
        2130903946,
        2130903965,
        2130903967,
        2130904207
    };

    public static int[] VerticalTextview = new int[] {
        2130904233
    };

    private styleable() {}
  }

  public static final class xml {
    public static final int file_paths = 2131951616;

    public static final int network_config = 2131951617;

    public static final int network_config_google = 2131951618;

    private xml() {}
  }
}
