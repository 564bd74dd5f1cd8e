/*
 * Shows a swipeable gallery of image URLs with a dot indicator. setDataSource stores the list and
 * calls refreshIndicator, which makes the inner adapter rebuild one page per URL, then sizes the
 * dots and shows them only when there are two or more pages. A dot click moves the pager, and each
 * page selection notifies the inherited imageChangeListener if one is set.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gallavan.app.detail.R;
import com.gallavan.core.util.DensityUtil;
import com.gallavan.core.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.gallavan.app.detail.widget.CircleNavigator;

public class MultiImageViewNew extends BaseMultiImageView {

    private ViewPager viewPager;
    private MagicIndicator indicator;

    private ImagePagerAdapter adapter;
    private DetailCircleNavigator indicatorNavigator;
    private List<String> dataSource = new ArrayList<>();

    public MultiImageViewNew(Context context) {
        this(context, null);
    }

    public MultiImageViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiImageViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout must supply view_pager and magic_indicator, because initViews looks
        // both up right after this call.
        inflate(context, R.layout.detail_multi_image_view_new, this);
        initViews();
    }

    private void initViews() {
        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.magic_indicator);

        adapter = new ImagePagerAdapter();
        viewPager.setAdapter(adapter);

        indicatorNavigator = new DetailCircleNavigator(getContext());
        indicatorNavigator.setCircleSpacing(DensityUtil.dp2px(getContext(), 5.0f));
        indicatorNavigator.setRadius(DensityUtil.dp2px(getContext(), 4.0f));
        indicatorNavigator.setStrokeWidth(0);
        indicatorNavigator.setCircleColor(Color.WHITE);
        indicatorNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        // Starts with one dot and a hidden indicator, so the navigator has a valid count before
        // any data arrives.
        indicatorNavigator.setCircleCount(1);
        indicator.setNavigator(indicatorNavigator);

        ViewPagerHelper.bind(indicator, viewPager);
        indicator.setVisibility(GONE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (MultiImageViewNew.this.imageChangeListener != null) {
                    MultiImageViewNew.this.imageChangeListener.onImageChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void refreshIndicator() {
        // Pages are rebuilt first so that getCount reflects the new list. For example, 3 URLs give
        // 3 dots and a visible indicator, while 0 or 1 URL leave a single hidden dot.
        adapter.loadImages();

        if (adapter.getCount() > 1) {
            indicatorNavigator.setCircleCount(adapter.getCount());
            indicator.setVisibility(VISIBLE);
        } else {
            indicatorNavigator.setCircleCount(1);
            indicator.setVisibility(GONE);
        }
        // Redraws the navigator so the new circle count takes effect.
        indicatorNavigator.notifyDataSetChanged();
    }

    public void setDataSource(List<String> images) {
        // The list is stored by reference, not copied; null is accepted and yields no pages.
        dataSource = images;
        refreshIndicator();
    }


    /**
     * Pages are prebuilt views held in views, so instantiateItem only attaches an existing view,
     * and the page object is that view itself.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private List<ConstraintLayout> views = new ArrayList<>();

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // position must be below views.size(); the pager only asks for positions under
            // getCount.
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            if (view == null) return;
            // Clears any Glide request tied to the page view before detaching it.
            Glide.with(view).clear(view);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // When there are no pages, POSITION_NONE makes the pager drop every attached page on
            // notifyDataSetChanged. Otherwise a page no longer in views is dropped as well.
            if (views == null || views.isEmpty()) {
                return POSITION_NONE;
            }
            int index = views.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        public void loadImages() {
            // Each call discards the old pages and builds new ones. After notifyDataSetChanged,
            // getItemPosition returns POSITION_NONE for the old views, so the pager drops them.
            views.clear();
            if (dataSource == null || dataSource.isEmpty()) {
                //空数据
            } else {
                //有数据
                for (String url : dataSource) {
                    // Each page is a full-size ConstraintLayout wrapping one ImageView with id
                    // image, sized MATCH_CONSTRAINT so that its constraints set its bounds.
                    ConstraintLayout layout = new ConstraintLayout(getContext());
                    layout.setLayoutParams(new ViewGroup.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                    ImageView imageView = new ImageView(getContext());
                    imageView.setId(R.id.image);
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    );
                    layoutParams.h = 0;
                    layoutParams.k = 0;
                    layoutParams.q = 0;
                    layoutParams.s = 0;
                    imageView.setLayoutParams(layoutParams);
                    // Loading starts as soon as the page is built, so every image in the list is
                    // requested up front, not only the visible one.
                    ImageLoader.getInstance().load(imageView, url);
                    layout.addView(imageView);

                    views.add(layout);
                }
            }

            // Makes the pager re-query getCount and getItemPosition for its attached pages.
            notifyDataSetChanged();
        }
    }

}
