/*
 * A helper page with two tabs, a one-line scrolling hint and three step buttons. Each tab swaps in
 * a tall guide image and a matching aspect ratio. The first two steps open SyncWebActivity at a
 * URL taken from ConfigManager, and the third opens AddFollowActivity; each step also records a
 * Tracker event. initView binds the views, shows the first tab and feeds the hint text to the
 * scroller. onResume and onPause start and stop the scrolling so it runs only while the page is
 * showing.
 */
package com.gallavan.app.user.collect.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallavan.app.user.R;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.Tracker;
import com.gallavan.core.view.VerticalTextview;

import java.util.ArrayList;
import java.util.List;

public class AddFollowFragment extends CommonBaseMVPFragment {
    /**
     * Filled by ButterKnife.bind in initView, so these fields are null until then.
     */
    @BindView(R.id.vertical_text_view)
    VerticalTextview mVerticalTextView;
    /**
     * The list follows the order tab_1, tab_2, so a list index is the same tab index that
     * selectTab takes.
     */
    @BindViews({R.id.tab_1, R.id.tab_2})
    List<TextView> mTabTextViews;
    @BindView(R.id.tab_background)
    ImageView mTabBackground;

    @Override
    protected int getLayoutId() {
        return R.layout.user_fragment_follow_add;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        ButterKnife.bind(this, rootView);

        // Tab 0 is the default, so the page opens on the batch guide image.
        selectTab(0);

        // The scroller gets a single entry, so it keeps showing that one line.
        List<VerticalTextview.Data> list = new ArrayList<>();
        list.add(new VerticalTextview.Data("支持淘宝、京东、天猫、拼多多等100多家电商，7*24h监控"));
        mVerticalTextView.setText(getResources().getDimensionPixelSize(R.dimen.qb_px_11), 0, Color.parseColor("#999999"));
        mVerticalTextView.setTextStillTime(2500);
        mVerticalTextView.setAnimTime(300);
        mVerticalTextView.setDatas(list);
    }

    /**
     * Gives the tab at index red text on background1, and every other tab grey text on
     * background2. It then picks the guide image and its width:height ratio for that tab; for
     * example, index 1 shows the single image at 375:1293.
     */
    private void selectTab(int index) {
        for(int idx = 0; idx < mTabTextViews.size(); idx ++) {
            TextView textView = mTabTextViews.get(idx);
            if(idx == index) {
                textView.setBackgroundResource(R.drawable.user_follow_add_helper_tab_background1);
                textView.setTextColor(Color.parseColor("#FF463D"));
            } else {
                textView.setBackgroundResource(R.drawable.user_follow_add_helper_tab_background2);
                textView.setTextColor(Color.parseColor("#444444"));
            }
        }

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTabBackground.getLayoutParams();

        // An index other than 0 or 1 leaves the image and ratio as they were, while the tab
        // styling above has still been reset.
        if (index == 0) {
            mTabBackground.setImageResource(R.drawable.user_follow_add_batch_image);
            layoutParams.dimensionRatio = "375:1414";

        } else if (index == 1){
            mTabBackground.setImageResource(R.drawable.user_follow_add_single_image);
            layoutParams.dimensionRatio = "375:1293";
        }

        // The params object was changed in place, and setting it back asks the view for a new
        // layout so the new ratio takes effect.
        mTabBackground.setLayoutParams(layoutParams);
    }

    @OnClick
    void onClickTab1() {
        selectTab(0);
    }

    @OnClick
    void onClickTab2() {
        selectTab(1);
    }

    @OnClick
    void onClickStep1() {
        // The URL is passed under the extra key "Url", so the receiving activity has to read that
        // same key.
        String url = ConfigManager.shared().getConfigUrlsOfJDShopCar();

        Intent intent = new Intent(getActivity(), SyncWebActivity.class);
        intent.putExtra("Url", url);
        startActivity(intent);

        // The event is logged after the activity start is requested, so it is recorded even though
        // this fragment is now being covered.
        Tracker.with(getActivity()).event("1000023");
    }

    @OnClick
    void onClickStep2() {
        String url = ConfigManager.shared().getConfigUrlsOfJDFollow();

        Intent intent = new Intent(getActivity(), SyncWebActivity.class);
        intent.putExtra("Url", url);
        startActivity(intent);

        Tracker.with(getActivity()).event("1000022");
    }

    @OnClick
    void onClickStep3() {
        // Step 3 starts AddFollowActivity with no extras.
        Intent intent = new Intent(getActivity(), AddFollowActivity.class);
        startActivity(intent);

        Tracker.with(getActivity()).event("1000024");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scrolling starts only once the page is resumed and is stopped again in onPause, so it
        // never runs in the background.
        mVerticalTextView.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mVerticalTextView.stopAutoScroll();
    }
}
