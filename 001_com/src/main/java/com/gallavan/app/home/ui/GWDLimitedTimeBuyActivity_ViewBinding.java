/*
 * Looks up five views in the activity's layout by id and assigns them to the activity's fields. It
 * also connects the back button to onClickComeBack. Each lookup is required:
 * Utils.findRequiredViewAsType throws if the id is missing or the view has another type, and the
 * quoted field name appears in that error.
 */
package com.gallavan.app.home.ui;

import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallavan.app.R;
import com.gallavan.core.view.StatePageView;

/**
 * 限时购
 */
public class GWDLimitedTimeBuyActivity_ViewBinding implements Unbinder {
    private GWDLimitedTimeBuyActivity activity;
    /**
     * Holds the back button found in the constructor, the view that owns the click listener set
     * below.
     */
    private View comeBackView;

    public GWDLimitedTimeBuyActivity_ViewBinding(final GWDLimitedTimeBuyActivity activity, View viewFinder) {
        this.activity = activity;
        activity.tabRV = Utils.findRequiredViewAsType(viewFinder, R.id.sub_recycler_view, "field 'tabRV'", RecyclerView.class);
        activity.statePageView = Utils.findRequiredViewAsType(viewFinder, R.id.state_page_view, "field 'statePageView'", StatePageView.class);
        activity.viewPager = Utils.findRequiredViewAsType(viewFinder, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        activity.appBar = Utils.findRequiredViewAsType(viewFinder, R.id.app_bar, "field 'appBar'", RelativeLayout.class);
        activity.ivTopBg = Utils.findRequiredViewAsType(viewFinder, R.id.top_background_iv, "field 'ivTopBg'", ImageView.class);
        View view;
        view = Utils.findRequiredView(viewFinder, R.id.come_back, "method 'onClickComeBack'");
        comeBackView = view;
        // DebouncingOnClickListener drops a second tap that comes before the first has been
        // handled, so one burst of taps calls onClickComeBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClickComeBack();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
