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

    public static int amazon_search_edittext_hint_text_color = 2131034155;

    public static int amazon_search_edittext_text_color = 2131034156;

    public static int amazon_search_history_item_text_color = 2131034157;

    public static int amazon_search_history_label_text_color = 2131034158;

    public static int amazon_search_text_color = 2131034159;

    public static int black = 2131034177;

    public static int purple_200 = 2131034723;

    public static int purple_500 = 2131034724;

    public static int purple_700 = 2131034725;

    public static int teal_200 = 2131034818;

    public static int teal_700 = 2131034819;

    public static int white = 2131034914;
  }

  public static final class drawable {

    private drawable() {
    }

    public static int overseas_home_content_background = 2131165963;

    public static int overseas_home_content_background1 = 2131165964;

    public static int overseas_home_search_bar_background = 2131165965;

    public static int overseas_item_filter_background = 2131165967;

    public static int overseas_item_filter_text_color = 2131165968;

    public static int overseas_item_history_text_background = 2131165969;

    public static int overseas_item_tab_text_color = 2131165970;

    public static int overseas_label_item_background = 2131165971;

    public static int overseas_search_home_content_background = 2131165975;

    public static int overseas_search_home_search_bar_background = 2131165976;

    public static int overseas_tab_divider_background = 2131165977;
  }

  public static final class id {

    private id() {
    }

    public static int action_bar = 2131296314;

    public static int action_bar_bottom_view = 2131296319;

    public static int back = 2131296419;

    public static int blank_view = 2131296440;

    public static int bottom_divider = 2131296447;

    public static int content_view = 2131296556;

    public static int divider = 2131296753;

    public static int filter_recycler_view = 2131296842;

    public static int flow_layout = 2131296858;

    public static int icon = 2131296937;

    public static int image_bottom_view = 2131296945;

    public static int iv_clear = 2131297002;

    public static int iv_clear_history = 2131297004;

    public static int iv_delete_edittext = 2131297012;

    public static int iv_icon = 2131297032;

    public static int iv_image = 2131297033;

    public static int iv_price_trend = 2131297049;

    public static int iv_top_image = 2131297083;

    public static int ll_search_edit_layout = 2131297147;

    public static int lowest_label_layout = 2131297169;

    public static int overseas_edittext = 2131297320;

    public static int price_text_view = 2131297409;

    public static int recycler_view = 2131297493;

    public static int smartRefreshLayout = 2131297619;

    public static int state_page_view = 2131297652;

    public static int tab_layout = 2131297690;

    public static int tv_clear_all_history = 2131297820;

    public static int tv_clear_finished = 2131297821;

    public static int tv_history_label = 2131297870;

    public static int tv_lowest_label_day = 2131297893;

    public static int tv_search = 2131298003;

    public static int tv_title = 2131298030;

    public static int v_top_image_bottom = 2131298124;

    public static int view_pager = 2131298169;

    public static int view_search_bar = 2131298184;

    public static int view_title_bottom = 2131298193;
  }

  public static final class layout {

    private layout() {
    }

    public static int amazon_activity_home = 2131492918;

    public static int amazon_activity_main = 2131492919;

    public static int amazon_activity_search_home = 2131492920;

    public static int amazon_adapter_item_filter = 2131492921;

    public static int amazon_adapter_item_history = 2131492922;

    public static int amazon_adapter_item_product = 2131492923;

    public static int amazon_adapter_item_tab = 2131492924;

    public static int amazon_fragment_tab = 2131492925;
  }

  public static final class mipmap {

    private mipmap() {
    }

    public static int ic_launcher = 2131558591;

    public static int ic_launcher_round = 2131558592;

    public static int oversea_list_price_trend = 2131558637;

    public static int overseas_home_top_background = 2131558639;

    public static int overseas_iv_clear_history_icon = 2131558640;

    public static int overseas_lowest_label_background = 2131558641;

    public static int overseas_lowest_label_icon = 2131558642;

    public static int overseas_lowest_label_icon2 = 2131558643;

    public static int overseas_search_icon = 2131558645;
  }

  public static final class string {

    private string() {
    }

    public static int app_name = 2131755097;
  }

  public static final class style {

    private style() {
    }

    public static int Theme_Gwdangandroid = 2131820964;
  }
}
