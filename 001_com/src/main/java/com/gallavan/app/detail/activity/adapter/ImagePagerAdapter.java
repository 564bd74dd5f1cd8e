/*
 * Shows a product's images as one row holding a ViewPager, a page counter and an optional tip
 * view, inside a vlayout delegate adapter. setImageData and setTipVisible store their value and
 * trigger a rebind. Each bind rebuilds the pager's page views from the current image list,
 * re-registers the page listener and sets the counter. Image taps report the page index, and tip
 * taps report onTipClick, through ImagePagerListener.
 */
package com.gallavan.app.detail.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.gallavan.app.detail.R;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends GWDDelegateAdapter.Adapter {

    private ImagePagerData imageData;

    private ImagePagerListener listener;

    private boolean tipVisible;

    /**
     * -1 when no counter is shown; otherwise the index of the page last selected or read on bind.
     */
    private int currentPosition = -1;

    @Override
    public int getItemCount() {
        if (this.imageData == null) {
            return 0;
        }
        // The row exists only for a non-empty image list. No data or a null list means no row.
        return (this.imageData.getImages() != null && !this.imageData.getImages().isEmpty()) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImagePagerViewHolder) {
            ((ImagePagerViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.detail_layout_image_pager, parent, false);
        ImagePagerViewHolder holder = new ImagePagerViewHolder(view);
        return holder;
    }

    public void setTipVisible(boolean tipVisible) {
        this.tipVisible = tipVisible;
        notifyDataSetChanged();
    }

    public void setImageData(ImagePagerData imageData) {
        this.imageData = imageData;
        notifyDataSetChanged();
    }

    public void setListener(ImagePagerListener listener) {
        this.listener = listener;
    }

    private class ImagePagerViewHolder extends RecyclerView.ViewHolder {

        private ViewPager viewPager;
        private ImagePagerPageAdapter pagerAdapter;
        private TextView countText;
        private View tipView;


        public ImagePagerViewHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.view_pager);
            // Each holder owns one page adapter, attached once here and refilled on every bind.
            pagerAdapter = new ImagePagerPageAdapter(viewPager.getContext());
            viewPager.setAdapter(pagerAdapter);
            countText = itemView.findViewById(R.id.tv_count);
            tipView = itemView.findViewById(R.id.tip);
        }

        public void bind() {
            pagerAdapter.setImages(imageData.getImages());
            // Clearing first stops repeated binds from stacking page listeners on the same
            // ViewPager.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Remembered at the adapter level as the page last shown.
                    currentPosition = position;
                    // With one image the counter is hidden, so its text is left unchanged.
                    if (imageData.getImages().size() <= 1) {
                        return;
                    }
                    countText.setText(String.format("%d/%d", position+1, imageData.getImages().size()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            if (imageData.getImages().size() > 1) {
                // Each bind sets the counter from the pager's item and the current list size;
                // onPageSelected updates it between binds.
                currentPosition = viewPager.getCurrentItem();
                // The displayed number is the zero-based item plus one: with three images on the
                // first page the counter reads 1/3.
                countText.setText(String.format("%d/%d", viewPager.getCurrentItem()+1, imageData.getImages().size()));
                countText.setVisibility(View.VISIBLE);
            } else {
                currentPosition = -1;
                countText.setVisibility(View.GONE);
            }
            tipView.setVisibility(tipVisible ? View.VISIBLE : View.GONE);
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTipClick();
                    }
                }
            });
        }

        private class ImagePagerPageAdapter extends PagerAdapter {

            private List<ConstraintLayout> pageViews = new ArrayList<>();

            private Context context;

            public ImagePagerPageAdapter(Context context) {
                this.context = context;
            }

            public void setImages(List<String> images) {
                // Page views are rebuilt from scratch on every call. Old ones leave the list here
                // and leave the pager through getItemPosition once notifyDataSetChanged runs.
                pageViews.clear();
                if (images != null && !images.isEmpty()) {
                    for (int i=0; i<images.size(); i++) {
                        String image = images.get(i);

                        ConstraintLayout pageView = new ConstraintLayout(this.context);
                        pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        ImageView imageView = new ImageView(this.context);
                        imageView.setId(R.id.image);
                        // A 0 by 0 size with all four edges tied to the parent makes the image
                        // fill the page.
                        ConstraintLayout.LayoutParams imageParams = new ConstraintLayout.LayoutParams(0, 0);
                        imageParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        imageParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        imageParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        imageParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        imageView.setLayoutParams(imageParams);
                        ImageUtil.shared().load(imageView, image);
                        // The loop index is copied into a local so each click reports its own
                        // page; tapping the third page sends 2.
                        int position = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onImageClick(position);
                                }
                            }
                        });
                        pageView.addView(imageView);

                        pageViews.add(pageView);
                    }
                }
                notifyDataSetChanged();
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The page object is the view itself, because instantiateItem returns the view.
                View view = (View) object;
                if (view == null) {
                    return;
                }
                // Any Glide request on the page view is cleared before the view leaves the
                // container.
                Glide.with(view).clear(view);
                container.removeView(view);
            }

            @Override
            public int getCount() {
                return pageViews == null ? 0 : pageViews.size();
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the ViewPager drop its pages when the list is empty.
                // Otherwise stored pages keep their place and pages from an earlier list are dropped.
                if (pageViews == null || pageViews.isEmpty()) {
                    return PagerAdapter.POSITION_NONE;
                } else {
                    return pageViews.contains(object) ? super.getItemPosition(object) : PagerAdapter.POSITION_NONE;
                }
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are stored views, not inflated here, so the same view object is added each
                // time its position is shown.
                View view = pageViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its own view, so identity is the test.
                return view == object;
            }
        }
    }

    public interface ImagePagerListener {
        void onImageClick(int position);

        void onTipClick();
    }

    public static class ImagePagerData {

        private List<String> images;

        /**
         * The list is stored as given, so later changes to it appear on the next bind.
         */
        public ImagePagerData(List<String> images) {
            this.images = images;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
