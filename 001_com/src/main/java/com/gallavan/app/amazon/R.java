package com.gallavan.app.amazon;

/**
 * Class containing all Resource (Layout, View, Drawable, String, ...) references for this module.
 */
public final class R {

  private R() {
  }

  public static final class color {

    private color() {
    }

    public static final int amazon_search_edittext_hint_text_color = 2131034155;

    public static final int amazon_search_edittext_text_color = 2131034156;

    public static final int amazon_search_history_item_text_color = 2131034157;

    public static final int amazon_search_history_label_text_color = 2131034158;

    public static final int amazon_search_text_color = 2131034159;

    public static final int black = 2131034177;

    public static final int purple_200 = 2131034723;

    public static final int purple_500 = 2131034724;

    public static final int purple_700 = 2131034725;

    public static final int teal_200 = 2131034818;

    public static final int teal_700 = 2131034819;

    public static final int white = 2131034914;
  }

  public static final class drawable {

    private drawable() {
    }

    public static final int overseas_home_content_background = 2131165963;

    public static final int overseas_home_content_background1 = 2131165964;

    public static final int overseas_home_search_bar_background = 2131165965;

    public static final int overseas_item_filter_background = 2131165967;

    public static final int overseas_item_filter_text_color = 2131165968;

    public static final int overseas_item_history_text_background = 2131165969;

    public static final int overseas_item_tab_text_color = 2131165970;

    public static final int overseas_label_item_background = 2131165971;

    public static final int overseas_search_home_content_background = 2131165975;

    public static final int overseas_search_home_search_bar_background = 2131165976;

    public static final int overseas_tab_divider_background = 2131165977;
  }

  public static final class id {

    private id() {
    }

    public static final int action_bar = 2131296314;

    public static final int action_bar_bottom_view = 2131296319;

    public static final int back = 2131296419;

    public static final int blank_view = 2131296440;

    public static final int bottom_divider = 2131296447;

    public static final int content_view = 2131296556;

    public static final int divider = 2131296753;

    public static final int filter_recycler_view = 2131296842;

    public static final int flow_layout = 2131296858;

    public static final int icon = 2131296937;

    public static final int image_bottom_view = 2131296945;

    public static final int iv_clear = 2131297002;

    public static final int iv_clear_history = 2131297004;

    public static final int iv_delete_edittext = 2131297012;

    public static final int iv_icon = 2131297032;

    public static final int iv_image = 2131297033;

    public static final int iv_price_trend = 2131297049;

    public static final int iv_top_image = 2131297083;

    public static final int ll_search_edit_layout = 2131297147;

    public static final int lowest_label_layout = 2131297169;

    public static final int overseas_edittext = 2131297320;

    public static final int price_text_view = 2131297409;

    public static final int recycler_view = 2131297493;

    public static final int smartRefreshLayout = 2131297619;

    public static final int state_page_view = 2131297652;

    public static final int tab_layout = 2131297690;

    public static final int tv_clear_all_history = 2131297820;

    public static final int tv_clear_finished = 2131297821;

    public static final int tv_history_label = 2131297870;

    public static final int tv_lowest_label_day = 2131297893;

    public static final int tv_search = 2131298003;

    public static final int tv_title = 2131298030;

    public static final int v_top_image_bottom = 2131298124;

    public static final int view_pager = 2131298169;

    public static final int view_search_bar = 2131298184;

    public static final int view_title_bottom = 2131298193;
  }

  public static final class layout {

    private layout() {
    }

    public static final int amazon_activity_home = 2131492918;

    public static final int amazon_activity_main = 2131492919;

    public static final int amazon_activity_search_home = 2131492920;

    public static final int amazon_adapter_item_filter = 2131492921;

    public static final int amazon_adapter_item_history = 2131492922;

    public static final int amazon_adapter_item_product = 2131492923;

    public static final int amazon_adapter_item_tab = 2131492924;

    public static final int amazon_fragment_tab = 2131492925;
  }

  public static final class mipmap {

    private mipmap() {
    }

    public static final int ic_launcher = 2131558591;

    public static final int ic_launcher_round = 2131558592;

    public static final int oversea_list_price_trend = 2131558637;

    public static final int overseas_home_top_background = 2131558639;

    public static final int overseas_iv_clear_history_icon = 2131558640;

    public static final int overseas_lowest_label_background = 2131558641;

    public static final int overseas_lowest_label_icon = 2131558642;

    public static final int overseas_lowest_label_icon2 = 2131558643;

    public static final int overseas_search_icon = 2131558645;
  }

  public static final class string {

    private string() {
    }

    public static final int app_name = 2131755097;
  }

  public static final class style {

    private style() {
    }

    public static final int Theme_Gwdangandroid = 2131820964;
  }
}
