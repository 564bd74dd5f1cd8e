package com.gallavan.app.hjxb;

public final class R {
  private R() {}

  public static final class drawable {
    public static final int hjxb_home_tab_bottom_divider = 2131165818;

    public static final int hjxb_home_top_image = 2131165819;

    public static final int hjxb_home_top_image_closed = 2131165820;

    public static final int hjxb_item_go_background = 2131165821;

    public static final int hjxb_label_item_of_coupon_background = 2131165822;

    public static final int hjxb_label_item_of_default_background = 2131165823;

    public static final int hjxb_price_layout_background = 2131165826;

    public static final int hjxb_tab_item_text_color = 2131165827;

    public static final int hjxb_tab_layout_background = 2131165828;

    private drawable() {}
  }

  public static final class id {
    public static final int action_bar = 2131296314;

    public static final int app_bar_layout = 2131296385;

    public static final int back = 2131296419;

    public static final int coordinator_layout = 2131296559;

    public static final int flow_layout = 2131296858;

    public static final int iv_divider = 2131297015;

    public static final int iv_image = 2131297033;

    public static final int iv_top_image_closed = 2131297084;

    public static final int iv_top_image_expanded = 2131297086;

    public static final int price_layout = 2131297401;

    public static final int price_text_view = 2131297409;

    public static final int recycler_view = 2131297493;

    public static final int smart_refresh_layout = 2131297620;

    public static final int state_page_view = 2131297652;

    public static final int tab_layout = 2131297690;

    public static final int tv_action_bar_title = 2131297799;

    public static final int tv_date_time = 2131297837;

    public static final int tv_go = 2131297864;

    public static final int tv_market = 2131297895;

    public static final int tv_price_info = 2131297954;

    public static final int tv_title = 2131298030;

    public static final int view_pager = 2131298169;

    private id() {}
  }

  public static final class layout {
    public static final int hjxb_activity_home = 2131493196;

    public static final int hjxb_adapter_item_product = 2131493197;

    public static final int hjxb_fragment = 2131493198;

    public static final int hjxb_tablyout_item = 2131493199;

    private layout() {}
  }
}
