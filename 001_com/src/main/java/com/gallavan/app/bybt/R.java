package com.gallavan.app.bybt;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2131034177;

    public static int bybt_search_history_item_text_color = 2131034187;

    public static int bybt_search_history_label_text_color = 2131034188;

    public static int bybt_search_home_search_hint_text_color = 2131034189;

    public static int bybt_search_home_search_text_color = 2131034190;

    public static int bybt_search_text_color = 2131034191;

    public static int purple_200 = 2131034723;

    public static int purple_500 = 2131034724;

    public static int purple_700 = 2131034725;

    public static int teal_200 = 2131034818;

    public static int teal_700 = 2131034819;

    public static int white = 2131034914;
  }

  public static final class drawable {
    private drawable() {}

    public static int bybt_adapter_item_history_background = 2131165363;

    public static int bybt_filter_item_background = 2131165364;

    public static int bybt_filter_item_text_color = 2131165365;

    public static int bybt_home_content_background = 2131165366;

    public static int bybt_home_content_background1 = 2131165367;

    public static int bybt_home_search_bar_background = 2131165368;

    public static int bybt_home_tab_layout_background = 2131165369;

    public static int bybt_item_label_background = 2131165370;

    public static int bybt_search_home_content_background = 2131165371;

    public static int bybt_search_home_search_bar_background = 2131165372;

    public static int bybt_search_result_content_background = 2131165373;

    public static int bybt_search_result_search_bar_background = 2131165374;

    public static int bybt_tab_divider_background = 2131165375;

    public static int bybt_tab_item_text_color = 2131165376;
  }

  public static final class id {
    private id() {}

    public static int action_bar = 2131296314;

    public static int action_bar_bottom_view = 2131296319;

    public static int back = 2131296419;

    public static int blank_view = 2131296440;

    public static int bybt_edittext = 2131296470;

    public static int bybt_history_label = 2131296471;

    public static int bybt_tab_layout = 2131296472;

    public static int content_view = 2131296556;

    public static int divider = 2131296753;

    public static int filter_recycler_view = 2131296842;

    public static int history_flow_layout = 2131296919;

    public static int icon = 2131296937;

    public static int iv_butie_background = 2131296998;

    public static int iv_clear = 2131297002;

    public static int iv_clear_history = 2131297004;

    public static int iv_delete_edittext = 2131297012;

    public static int iv_image = 2131297033;

    public static int iv_price_trend = 2131297049;

    public static int iv_top_background = 2131297081;

    public static int label_flow_layout = 2131297107;

    public static int ll_search_edit_layout = 2131297147;

    public static int ptv_price_of_butie = 2131297464;

    public static int recycler_view = 2131297493;

    public static int smartRefreshLayout = 2131297619;

    public static int state_page_view = 2131297652;

    public static int tv_butie_label = 2131297812;

    public static int tv_butie_value = 2131297813;

    public static int tv_clear_all_history = 2131297820;

    public static int tv_clear_finished = 2131297821;

    public static int tv_org_price = 2131297939;

    public static int tv_search = 2131298003;

    public static int tv_search_bar = 2131298004;

    public static int tv_search_content = 2131298006;

    public static int tv_title = 2131298030;

    public static int v_top_image_bottom = 2131298124;

    public static int view_content = 2131298139;

    public static int view_pager = 2131298169;

    public static int view_search_bar = 2131298184;
  }

  public static final class layout {
    private layout() {}

    public static int bybt_activity_home = 2131492936;

    public static int bybt_activity_main = 2131492937;

    public static int bybt_activity_search_home = 2131492938;

    public static int bybt_activity_search_result = 2131492939;

    public static int bybt_adapter_item_filter = 2131492940;

    public static int bybt_adapter_item_history = 2131492941;

    public static int bybt_adapter_item_label = 2131492942;

    public static int bybt_adapter_item_product = 2131492943;

    public static int bybt_adapter_item_tab = 2131492944;

    public static int bybt_fragment_tab = 2131492945;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int bybt_butie_value_label_icon = 2131558414;

    public static int bybt_home_search_icon = 2131558415;

    public static int bybt_home_top_background = 2131558416;

    public static int bybt_list_of_butie_background = 2131558417;

    public static int bybt_list_price_trend_icon = 2131558418;

    public static int bybt_search_home_clear_history_icon = 2131558419;

    public static int bybt_search_result_top_background = 2131558420;

    public static int ic_launcher = 2131558591;

    public static int ic_launcher_round = 2131558592;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131755097;
  }

  public static final class style {
    private style() {}

    public static int Theme_Gwdangandroid = 2131820964;
  }
}
