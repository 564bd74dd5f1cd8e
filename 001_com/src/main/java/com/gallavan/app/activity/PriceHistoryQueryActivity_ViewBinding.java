/*
 * Connects the price-history screen's views to fields on PriceHistoryQueryActivity and routes taps
 * on five views to its share, buy, clear, query and back methods. The constructor looks up every
 * view by id in the given root and assigns it to the activity, and unbind later reverses all of
 * that. The one-argument constructor searches the activity's window decor view, so the activity's
 * layout must already be inflated or the required lookups fail. Each clicked view is kept in its
 * own field so that unbind can detach its listener, and unbind is allowed only once.
 */
package com.gallavan.app.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.view.widget.GWDLineChartView;
import com.gallavan.app.view.widget.GWDScrollView;

public class PriceHistoryQueryActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private PriceHistoryQueryActivity target;

  /**
   * Kept only so unbind can remove the share listener; the four fields that follow serve the same
   * purpose for buy, clear, search and back.
   */
  private View view2131624169;

  private View view2131624170;

  private View view2131624173;

  private View view2131624172;

  private View view2131624120;

  @UiThread
  public PriceHistoryQueryActivity_ViewBinding(PriceHistoryQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceHistoryQueryActivity_ViewBinding(final PriceHistoryQueryActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.share, "field 'mShareBtn' and method 'share'");
    target.mShareBtn = Utils.castView(view, R.id.share, "field 'mShareBtn'", ImageView.class);
    view2131624169 = view;
    // DebouncingOnClickListener ignores a second click that arrives before it re-enables itself,
    // so a quick double tap calls share only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // findRequiredViewAsType both finds and casts, so a layout view of the wrong class fails here
    // at bind time rather than at first use.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", GWDScrollView.class);
    target.mScrollViewContainer = Utils.findRequiredViewAsType(source, R.id.scrollView_container, "field 'mScrollViewContainer'", RelativeLayout.class);
    target.mUrlEditText = Utils.findRequiredViewAsType(source, R.id.edit_query_url, "field 'mUrlEditText'", EditText.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleText'", TextView.class);
    target.mPriceInfoLayout = Utils.findRequiredViewAsType(source, R.id.price_info, "field 'mPriceInfoLayout'", RelativeLayout.class);
    target.mPriceTrendIcon = Utils.findRequiredViewAsType(source, R.id.icon_price_trend, "field 'mPriceTrendIcon'", ImageView.class);
    target.mPriceTrendText = Utils.findRequiredViewAsType(source, R.id.text_price_trend, "field 'mPriceTrendText'", TextView.class);
    target.mNowPriceFlag = Utils.findRequiredViewAsType(source, R.id.flag_now_price, "field 'mNowPriceFlag'", TextView.class);
    target.mNowPriceText = Utils.findRequiredViewAsType(source, R.id.now_price, "field 'mNowPriceText'", TextView.class);
    target.mOldPriceFlag = Utils.findRequiredViewAsType(source, R.id.flag_old_price, "field 'mOldPriceFlag'", TextView.class);
    target.mOldPriceText = Utils.findRequiredViewAsType(source, R.id.old_price, "field 'mOldPriceText'", TextView.class);
    target.mLineChartView = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChartView'", GWDLineChartView.class);
    view = Utils.findRequiredView(source, R.id.buy, "field 'mBuyBtn' and method 'buy'");
    target.mBuyBtn = Utils.castView(view, R.id.buy, "field 'mBuyBtn'", TextView.class);
    view2131624170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    target.mStateIcon = Utils.findRequiredViewAsType(source, R.id.image_state, "field 'mStateIcon'", SimpleDraweeView.class);
    target.mStateText = Utils.findRequiredViewAsType(source, R.id.text_state, "field 'mStateText'", TextView.class);
    // clear, search and back are bound only for clicks; the activity has no field for them, so
    // only this class keeps a reference.
    view = Utils.findRequiredView(source, R.id.clear, "method 'clear'");
    view2131624173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'query'");
    view2131624172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131624120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceHistoryQueryActivity target = this.target;
    // target is cleared before any other work, so a repeated call throws instead of nulling fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references lets the views be released even if the activity object
    // outlives its layout.
    target.mShareBtn = null;
    target.mScrollView = null;
    target.mScrollViewContainer = null;
    target.mUrlEditText = null;
    target.mTitleText = null;
    target.mPriceInfoLayout = null;
    target.mPriceTrendIcon = null;
    target.mPriceTrendText = null;
    target.mNowPriceFlag = null;
    target.mNowPriceText = null;
    target.mOldPriceFlag = null;
    target.mOldPriceText = null;
    target.mLineChartView = null;
    target.mBuyBtn = null;
    target.mStateIcon = null;
    target.mStateText = null;

    // The anonymous listeners capture target, so they are detached from each view before the view
    // references are dropped.
    view2131624169.setOnClickListener(null);
    view2131624169 = null;
    view2131624170.setOnClickListener(null);
    view2131624170 = null;
    view2131624173.setOnClickListener(null);
    view2131624173 = null;
    view2131624172.setOnClickListener(null);
    view2131624172 = null;
    view2131624120.setOnClickListener(null);
    view2131624120 = null;
  }
}
