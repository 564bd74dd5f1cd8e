/*
 * Shows a swipeable set of images, built in code rather than inflated. A ViewPager fills the
 * layout, a horizontal guideline sits at half height, and a small count label is placed below it.
 * uploadImages stores the URL list and rebuilds the pages, one per URL. The label reads
 * "current/total" and appears only when there is more than one image, and page selection keeps it
 * up to date. Taps on any image are forwarded to the optional Callback with that page's URL.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gallavan.app.detail.R;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.photodraweeview.OnViewTapListener;
import com.gallavan.core.view.photodraweeview.PhotoDraweeView;

import java.util.ArrayList;
import java.util.List;

public class BigImageMultiImageView extends ConstraintLayout {

    private ViewPager mViewPager;
    private TextView mTVCount;
    private ImagePagerAdapter mAdapter;
    /**
     * Kept in the same order as the adapter's pages, so getCurrentImagePath can map the current
     * page index back to its URL.
     */
    private List<String> mImageUrls;

    public BigImageMultiImageView(Context context) {
        this(context, null);
    }

    public BigImageMultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigImageMultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        {
            mViewPager = new ViewPager(context);
            mViewPager.setId(R.id.view_pager);
            // A width of 0 with start and end constrained to the parent (id 0) makes the pager
            // span the full width.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            params.startToStart = 0;
            params.endToEnd = 0;
            params.topToTop = 0;
            params.bottomToBottom = 0;
            mViewPager.setLayoutParams(params);
            this.addView(mViewPager);
            mAdapter = new ImagePagerAdapter();
            mViewPager.setAdapter(mAdapter);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // The position is zero-based, so the first of three pages shows "1/3".
                    mTVCount.setText(String.format("%d/%d", (position + 1), mAdapter.getCount()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        {
            Guideline guideline = new Guideline(context);
            guideline.setId(R.id.guideline);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.orientation = LayoutParams.HORIZONTAL;
            // The guideline splits the height in half, and the count label is anchored to it.
            params.guidePercent = 0.5f;
            this.addView(guideline, params);
        }
        {
            GWDTextView textView = new GWDTextView(context);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.startToStart = 0;
            params.endToEnd = 0;
            params.topToTop = R.id.guideline;
            // Dropping half the screen width below the middle, plus a small gap, puts the label
            // just under a screen-width square centred vertically.
            params.topMargin = LayoutUtils.screenWidth(getContext()) / 2 + getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_10);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11));
            textView.setTextColor(Color.WHITE);
            int v2 = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_2);
            int h5 = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5);
            textView.setPadding(h5, v2, h5, v2);
            textView.setBackgroundResource(R.drawable.detail_big_image_multil_count_background);
            this.addView(textView);
            mTVCount = textView;
        }
    }

    /**
     * Replaces the list and rebuilds the pages at once. The pager's current index is not reset
     * here.
     */
    public void uploadImages(List<String> imageUrls) {
        mImageUrls = imageUrls;
        reload();
    }

    public void select(int index) {
        if (mViewPager == null) {
            return;
        }
        if (mAdapter == null) {
            return;
        }
        // An index equal to or beyond the page count is ignored rather than passed to the pager.
        if (mAdapter.getCount() <= index) {
            return;
        }
        mViewPager.setCurrentItem(index);
    }

    private void reload() {
        // The label is hidden first so a count from an earlier list never lingers. Empty or
        // single-image lists leave it hidden.
        mAdapter.reload(mImageUrls);
        mTVCount.setVisibility(GONE);
        if (mImageUrls == null || mImageUrls.isEmpty()) {
            mTVCount.setText(null);
            return;
        }
        if (mImageUrls.size() > 1) {
            mTVCount.setText(String.format("%d/%d", (mViewPager.getCurrentItem() + 1), mAdapter.getCount()));
            mTVCount.setVisibility(VISIBLE);
        }
    }

    /**
     * All pages are built up front in reload and kept in layouts. instantiateItem only attaches an
     * existing view, so every page stays in memory whatever the pager's offscreen limit.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<ConstraintLayout> layouts = new ArrayList<>();

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ConstraintLayout constraintLayout = layouts.get(position);
            container.addView(constraintLayout);
            return constraintLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            if (view == null) {
                return;
            }
            // Any Glide request tied to the page view is cleared before the view leaves the
            // container.
            Glide.with(view).clear(view);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return layouts.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // With no pages, POSITION_NONE makes ViewPager drop the pages it still holds after
            // notifyDataSetChanged. Otherwise pages no longer in the list are dropped as well.
            if (layouts == null) {
                return POSITION_NONE;
            }
            if (layouts.isEmpty()) {
                return POSITION_NONE;
            }
            int index = layouts.indexOf(object);
            return index >= 0 ? index : POSITION_NONE;
        }

        /**
         * Rebuilds every page from the URLs. A null or empty list leaves zero pages, and the
         * notify call then drops whatever the pager still shows.
         */
        public void reload(List<String> imageUrls) {
            layouts.clear();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                for (final String item : imageUrls) {
                    // Each page is a full-size container holding a PhotoDraweeView. Its 0x0 size
                    // with all four edges constrained makes the image fill the page.
                    ConstraintLayout layout = new ConstraintLayout(getContext());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layout.setLayoutParams(params);
                    PhotoDraweeView photoDraweeView = new PhotoDraweeView(getContext());
                    // The view-tap listener and the click listener both report the same URL, which
                    // each loop iteration captures as a final value.
                    photoDraweeView.setOnViewTapListener(new OnViewTapListener() {
                        @Override
                        public void onViewTap(View view, float x, float y) {
                            if (callback != null) {
                                callback.onClickItemImage(item);
                            }
                        }
                    });
                    photoDraweeView.setId(R.id.image);
                    ConstraintLayout.LayoutParams imageParams = new ConstraintLayout.LayoutParams(0, 0);
                    imageParams.topToTop = 0;
                    imageParams.bottomToBottom = 0;
                    imageParams.startToStart = 0;
                    imageParams.endToEnd = 0;
                    photoDraweeView.setLayoutParams(imageParams);
                    // An empty URL goes through ImageUtil's loader, while a non-empty one is
                    // parsed and handed to the view as a URI.
                    if (TextUtils.isEmpty(item)) {
                        ImageUtil.shared().load(photoDraweeView, item);
                    } else {
                        photoDraweeView.setPhotoUri(Uri.parse(item));
                    }
                    photoDraweeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback != null) {
                                callback.onClickItemImage(item);
                            }
                        }
                    });
                    layout.addView(photoDraweeView);
                    layouts.add(layout);
                }
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Returns the URL of the page now shown, or null when no list is set or the pager index lies
     * outside it. This relies on mImageUrls matching the page order.
     */
    public String getCurrentImagePath() {
        if (mViewPager == null) {
            return null;
        }
        if (mImageUrls == null) {
            return null;
        }
        if (mViewPager.getCurrentItem() < mImageUrls.size()) {
            return mImageUrls.get(mViewPager.getCurrentItem());
        }
        return null;
    }

    /**
     * Optional. While it is null, taps on images do nothing.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickItemImage(String imageUrl);
    }
}
