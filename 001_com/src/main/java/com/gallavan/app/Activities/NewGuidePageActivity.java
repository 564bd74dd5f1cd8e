/*
 * Runs a three-page, full-screen introduction that the user leaves either with the finish button
 * or by dragging on the last page. Both exits do the same steps in order: record in
 * SharedPreUtility that the guide has been shown, open the tab host at tab 0, and finish this
 * activity. The pages are inflated once into viewList and served by MyAdapter.
 * MyPageChangeListener moves the highlight among three dot views and uses the scroll state it
 * records to detect the drag exit.
 */
package com.gallavan.app.Activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.w.song.widget.scroll.SlidePageView;

import com.gallavan.app.Activities.Base.GallaVanActivity;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.SharedPreUtility;

import java.util.ArrayList;
import java.util.List;

public class NewGuidePageActivity extends GallaVanActivity {
    private SlidePageView slidePageView;

    private ViewPager viewPager;
    private List<View> viewList;
    private View dotView_1;
    private View dotView_2;
    private View dotView_3;

    /**
     * Latest ViewPager scroll state, written by onPageScrollStateChanged and read by
     * onPageScrolled. It starts at 0, the same value as SCROLL_STATE_IDLE.
     */
    private int isViewPagerDragStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is applied to the window before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.new_guide_page_view);

        viewPager = (ViewPager) findViewById(R.id.slide_view);
        dotView_1 = findViewById(R.id.v_dot0);
        dotView_2 = findViewById(R.id.v_dot1);
        dotView_3 = findViewById(R.id.v_dot2);

        // Holds the three pages in display order. MyAdapter indexes this list by page position, so
        // its size must match getCount.
        viewList = new ArrayList<View>();

        LayoutInflater mLi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, because MyAdapter adds each page to the pager and removes it
        // again.
        LinearLayout guideView_1 = (LinearLayout) mLi.inflate(R.layout.new_guide_page_view_1, null);
        viewList.add(guideView_1);
        LinearLayout guideView_2 = (LinearLayout) mLi.inflate(R.layout.new_guide_page_view_2, null);
        viewList.add(guideView_2);
        LinearLayout guideView_3 = (LinearLayout) mLi.inflate(R.layout.new_guide_page_view_3, null);
        viewList.add(guideView_3);

        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());

        findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the guide as shown before leaving, the same sequence as the drag exit in
                // onPageScrolled.
                SharedPreUtility.getSharedPre(NewGuidePageActivity.this).setGuidePageShowed();
                ActivityUtility.gotoTabHostActivity(NewGuidePageActivity.this, 0);
                finish();
            }
        });
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Fixed at 3, matching the three views put in viewList in onCreate.
            return 3;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key object, so identity is the
            // match.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(viewList.get(position));
            // Returning the view as the key is what isViewFromObject and destroyItem rely on.
            return viewList.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so the pager restores nothing when the activity is recreated.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        private int oldPosition = 0;

        /**
         * This method will be invoked when a new page becomes selected. position:
         * Position index of the new selected page.
         */
        public void onPageSelected(int position) {
            updateDotView(position);
        }

        /**
         * Called when the scroll state changes. state can be one of:
         * <p/>
         * SCROLL_STATE_IDLE
         * SCROLL_STATE_DRAGGING
         * SCROLL_STATE_SETTLING
         */
        public void onPageScrollStateChanged(int state) {
            // Stored so onPageScrolled can tell a user drag from idle or settling.
            isViewPagerDragStatus = state;
        }

        // Dragging on the last page finishes the guide
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            try {
                // Position 2 is the last page. A drag reported there with a pixel offset of 0 is
                // taken as the exit.
                if (position == 2) {
                    if (isViewPagerDragStatus == ViewPager.SCROLL_STATE_DRAGGING && positionOffsetPixels == 0) {
                        // Reset to idle so further scroll callbacks that arrive before finish
                        // takes effect do not open the tab host again.
                        isViewPagerDragStatus = ViewPager.SCROLL_STATE_IDLE;
                        SharedPreUtility.getSharedPre(NewGuidePageActivity.this).setGuidePageShowed();
                        ActivityUtility.gotoTabHostActivity(NewGuidePageActivity.this, 0);
                        finish();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void updateDotView(int currPagePosition) {
        // All dots are reset first and then the one for the page is focused; a position outside 0
        // to 2 leaves all three normal.
        dotView_1.setBackgroundResource(R.drawable.dot_normal);
        dotView_2.setBackgroundResource(R.drawable.dot_normal);
        dotView_3.setBackgroundResource(R.drawable.dot_normal);
        if (currPagePosition == 0) {
            dotView_1.setBackgroundResource(R.drawable.dot_focused);
        } else if (currPagePosition == 1) {
            dotView_2.setBackgroundResource(R.drawable.dot_focused);
        } else if (currPagePosition == 2) {
            dotView_3.setBackgroundResource(R.drawable.dot_focused);
        }
    }
}
