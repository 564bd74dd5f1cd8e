package com.gallavan.app.bybt;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static final int black = 2131034177;

    public static final int bybt_search_history_item_text_color = 2131034187;

    public static final int bybt_search_history_label_text_color = 2131034188;

    public static final int bybt_search_home_search_hint_text_color = 2131034189;

    public static final int bybt_search_home_search_text_color = 2131034190;

    public static final int bybt_search_text_color = 2131034191;

    public static final int purple_200 = 2131034723;

    public static final int purple_500 = 2131034724;

    public static final int purple_700 = 2131034725;

    public static final int teal_200 = 2131034818;

    public static final int teal_700 = 2131034819;

    public static final int white = 2131034914;
  }

  public static final class drawable {
    private drawable() {}

    public static final int bybt_adapter_item_history_background = 2131165363;

    public static final int bybt_filter_item_background = 2131165364;

    public static final int bybt_filter_item_text_color = 2131165365;

    public static final int bybt_home_content_background = 2131165366;

    public static final int bybt_home_content_background1 = 2131165367;

    public static final int bybt_home_search_bar_background = 2131165368;

    public static final int bybt_home_tab_layout_background = 2131165369;

    public static final int bybt_item_label_background = 2131165370;

    public static final int bybt_search_home_content_background = 2131165371;

    public static final int bybt_search_home_search_bar_background = 2131165372;

    public static final int bybt_search_result_content_background = 2131165373;

    public static final int bybt_search_result_search_bar_background = 2131165374;

    public static final int bybt_tab_divider_background = 2131165375;

    public static final int bybt_tab_item_text_color = 2131165376;
  }

  public static final class id {
    private id() {}

    public static final int action_bar = 2131296314;

    public static final int action_bar_bottom_view = 2131296319;

    public static final int back = 2131296419;

    public static final int blank_view = 2131296440;

    public static final int bybt_edittext = 2131296470;

    public static final int bybt_history_label = 2131296471;

    public static final int bybt_tab_layout = 2131296472;

    public static final int content_view = 2131296556;

    public static final int divider = 2131296753;

    public static final int filter_recycler_view = 2131296842;

    public static final int history_flow_layout = 2131296919;

    public static final int icon = 2131296937;

    public static final int iv_butie_background = 2131296998;

    public static final int iv_clear = 2131297002;

    public static final int iv_clear_history = 2131297004;

    public static final int iv_delete_edittext = 2131297012;

    public static final int iv_image = 2131297033;

    public static final int iv_price_trend = 2131297049;

    public static final int iv_top_background = 2131297081;

    public static final int label_flow_layout = 2131297107;

    public static final int ll_search_edit_layout = 2131297147;

    public static final int ptv_price_of_butie = 2131297464;

    public static final int recycler_view = 2131297493;

    public static final int smartRefreshLayout = 2131297619;

    public static final int state_page_view = 2131297652;

    public static final int tv_butie_label = 2131297812;

    public static final int tv_butie_value = 2131297813;

    public static final int tv_clear_all_history = 2131297820;

    public static final int tv_clear_finished = 2131297821;

    public static final int tv_org_price = 2131297939;

    public static final int tv_search = 2131298003;

    public static final int tv_search_bar = 2131298004;

    public static final int tv_search_content = 2131298006;

    public static final int tv_title = 2131298030;

    public static final int v_top_image_bottom = 2131298124;

    public static final int view_content = 2131298139;

    public static final int view_pager = 2131298169;

    public static final int view_search_bar = 2131298184;
  }

  public static final class layout {
    private layout() {}

    public static final int bybt_activity_home = 2131492936;

    public static final int bybt_activity_main = 2131492937;

    public static final int bybt_activity_search_home = 2131492938;

    public static final int bybt_activity_search_result = 2131492939;

    public static final int bybt_adapter_item_filter = 2131492940;

    public static final int bybt_adapter_item_history = 2131492941;

    public static final int bybt_adapter_item_label = 2131492942;

    public static final int bybt_adapter_item_product = 2131492943;

    public static final int bybt_adapter_item_tab = 2131492944;

    public static final int bybt_fragment_tab = 2131492945;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int bybt_butie_value_label_icon = 2131558414;

    public static final int bybt_home_search_icon = 2131558415;

    public static final int bybt_home_top_background = 2131558416;

    public static final int bybt_list_of_butie_background = 2131558417;

    public static final int bybt_list_price_trend_icon = 2131558418;

    public static final int bybt_search_home_clear_history_icon = 2131558419;

    public static final int bybt_search_result_top_background = 2131558420;

    public static final int ic_launcher = 2131558591;

    public static final int ic_launcher_round = 2131558592;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131755097;
  }

  public static final class style {
    private style() {}

    public static final int Theme_Gwdangandroid = 2131820964;
  }
}
