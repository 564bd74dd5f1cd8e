/*
 * Shows a list of image URLs as a swipeable full-size pager, with a horizontal thumbnail strip
 * placed over the pager's lower edge. setImageUrls stores the list, and refreshViews rebuilds both
 * adapters, resetting to the first page and marking the first thumbnail selected. The two stay in
 * step through callbacks: a page change scrolls to and re-selects its thumbnail, and a thumbnail
 * tap selects itself and moves the pager. Taps on a full-size image are reported to the
 * OnImageClickListener with that image's position.
 */
package com.gallavan.app.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiImagesView extends ConstraintLayout {

    private ViewPager viewPager;
    private RecyclerView thumbnailList;
    private ImagePagerAdapter pagerAdapter;
    private ThumbnailAdapter thumbnailAdapter;
    private List<String> imageUrls;
    /**
     * Receives taps on full-size images; it may be null, and each page's click handler checks it
     * before calling.
     */
    private OnImageClickListener pageClickListener;

    public MultiImagesView(Context context) {
        this(context, null);
    }

    public void setCallback(OnImageClickListener callback) {
        this.pageClickListener = callback;
    }

    public MultiImagesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Pushes imageUrls into both adapters. The pager jumps to page 0 without animation, and the
     * thumbnail items are rebuilt with only index 0 selected, so both start on the same image.
     */
    private void refreshViews() {
        if (pagerAdapter != null) {
            pagerAdapter.setImages(imageUrls);
            viewPager.setCurrentItem(0, false);
        }

        if (thumbnailAdapter != null) {
            List<ThumbnailAdapter.ThumbnailItem> items = null;
            // A null or empty URL list gives the adapter null items, which getItemCount reports as
            // zero.
            if (imageUrls != null && !imageUrls.isEmpty()) {
                items = new ArrayList<>();
                for (int i = 0; i < imageUrls.size(); i++) {
                    ThumbnailAdapter.ThumbnailItem item = new ThumbnailAdapter.ThumbnailItem(imageUrls.get(i));
                    item.selected = (i == 0);
                    items.add(item);
                }
            }
            // After setItems the strip is shown only for two or more images; a single image or
            // none hides it.
            thumbnailAdapter.setItems(items);

            // 缩略图数量太大时，需要固定宽度
            thumbnailList.setVisibility(thumbnailAdapter.getItemCount() > 1 ? VISIBLE : GONE);
            ViewGroup.LayoutParams lp = thumbnailList.getLayoutParams();
            // More than four thumbnails get a fixed width sized for four items of qb_px_25 plus
            // the qb_px_4 spacing on both sides of each of those four (eight gaps), so the rest
            // scroll. For example, six images fix the width, while three keep WRAP_CONTENT.
            if (thumbnailAdapter.getItemCount() > 4) {
                int width = getResources().getDimensionPixelSize(R.dimen.qb_px_25) * 4
                + getResources().getDimensionPixelSize(R.dimen.qb_px_4) * 8;
                lp.width = width;
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            thumbnailList.setLayoutParams(lp);
        } else {
            thumbnailList.setVisibility(GONE);
        }

    }

    /**
     * Resizes the pager; its layout params are the ConstraintLayout.LayoutParams set in the
     * constructor. A MATCH_PARENT width drops the top margin, while any other width restores the
     * qb_px_17 top margin the constructor uses.
     */
    public void setPagerSize(int width, int height) {
        if (viewPager != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
            lp.width = width;
            lp.height = height;
            if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.topMargin = 0;
            } else {
                lp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_17);
            }

            viewPager.setLayoutParams(lp);
        }
    }

    /**
     * Builds the pager, the guideline and the thumbnail strip in that order, because the guideline
     * and strip reference the pager's id and the strip references the guideline's id.
     */
    public MultiImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // pager
        ViewPager viewPager = new ViewPager(context);
        viewPager.setId(R.id.view_pager);
        // Zero size with all four edges tied to the parent makes the pager fill this view below a
        // qb_px_17 top margin.
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                0, 0
        );
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_17);
        viewPager.setLayoutParams(lp);
        this.addView(viewPager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Keeps the strip in step with the pager by scrolling the new page's thumbnail into view
        // and marking it selected. thumbnailList and thumbnailAdapter are assigned further down,
        // but this only runs later, on a page change.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                thumbnailList.smoothScrollToPosition(position);
                thumbnailAdapter.selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        this.viewPager = viewPager;
        this.pagerAdapter = pagerAdapter;

        // divider
        Guideline dividerView = new Guideline(context);
        dividerView.setId(R.id.divider);
        ConstraintLayout.LayoutParams dlp = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        dlp.orientation = ConstraintLayout.LayoutParams.VERTICAL;
        // A vertical guideline at 78% of this view's width; the thumbnail strip ends there.
        dlp.guidePercent = (float) 0.78;
        dlp.startToEnd = this.viewPager.getId();
        dlp.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_20);
        dividerView.setLayoutParams(dlp);
        this.addView(dividerView);

        // recycler view
        GWDRecyclerView thumbnailList = new GWDRecyclerView(context);
        // The strip is qb_px_25 tall and wraps its width unless refreshViews fixes it.
        ConstraintLayout.LayoutParams rlp = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                getResources().getDimensionPixelSize(R.dimen.qb_px_25)
        );
        // With its end at the guideline and its bottom on the pager's bottom, the strip sits over
        // the lower part of the pager, right-aligned to the 78% line.
        rlp.endToStart = dividerView.getId();
        rlp.bottomToBottom = this.viewPager.getId();
        thumbnailList.setLayoutParams(rlp);
        this.addView(thumbnailList);

        // thumbnail
        thumbnailList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        thumbnailList.addItemDecoration(new SpacingDecoration());
        ThumbnailAdapter adapter = new ThumbnailAdapter();
        // A thumbnail tap moves the pager with its default smooth scroll. The resulting
        // onPageSelected then selects the same thumbnail again, which changes nothing because
        // selectItem only sets flags.
        adapter.setSelectionListener(new ThumbnailAdapter.OnThumbnailClickListener() {
            @Override
            public void onItemClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        thumbnailList.setAdapter(adapter);
        this.thumbnailList = thumbnailList;
        this.thumbnailAdapter = adapter;

    }

    /**
     * Replaces the shown images. The list is kept by reference and is read again only by
     * refreshViews.
     */
    public void setImageUrls(List<String> imageUrls) {
            this.imageUrls = imageUrls;
            refreshViews();
        }

    /**
     * Gives each thumbnail, the first one included, qb_px_4 of space on both sides.
     */
    private final class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            } else {
                outRect.left = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            }
            outRect.right = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
        }

    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    /**
     * Holds one prebuilt page per URL. Images start loading when setImages builds the pages, not
     * when the pager instantiates them.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        private List<ConstraintLayout> pages;

        public ImagePagerAdapter() {
            this.pages = new ArrayList<>();
        }

        public void setImages(List<String> imageUrls) {
            // Old pages are dropped first, so after notifyDataSetChanged getItemPosition reports
            // them as POSITION_NONE and the pager removes them.
            pages.clear();
            if (imageUrls != null && !imageUrls.isEmpty()) {

                for (int i = 0; i < imageUrls.size(); i++) {
                    String imageUrl = imageUrls.get(i);

                    ConstraintLayout page = new ConstraintLayout(getContext());
                    ViewGroup.LayoutParams plp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    page.setLayoutParams(plp);

                    ImageView imageView = new ImageView(getContext());
                    imageView.setId(R.id.image);
                    ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(
                            0, 0
                    );
                    lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    imageView.setLayoutParams(lp);
                    ImageUtil.shared().load(imageView, imageUrl);
                    // Captured per page so the click handler reports that image's index.
                    final int position = i;
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pageClickListener != null) {
                                pageClickListener.onImageClick(position);
                            }
                        }
                    });
                    page.addView(imageView);

                    pages.add(page);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Asks Glide to clear any request tied to the page view, then detaches it. The page stays
         * in pages, so instantiateItem can add it back later.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            if (null == view) return;
            Glide.with(view).clear(view);
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // A page no longer held in pages reports POSITION_NONE, which makes the pager drop it.
            // Otherwise PagerAdapter's default POSITION_UNCHANGED applies.
            if (pages == null || !pages.contains(object)) {
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Returns the prebuilt page itself as the key object, which isViewFromObject then
            // compares by identity.
            View child = pages.get(position);
            container.addView(child);
            return child;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }

    /**
     * Adapter for the thumbnail strip. Its items carry the selection flag, and its inner view
     * holder reads items, selectItem and selectionListener directly.
     */
    private static class ThumbnailAdapter extends RecyclerView.Adapter {
        private List<ThumbnailItem> items;
        private OnThumbnailClickListener selectionListener;

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ThumbnailViewHolder) {
                ((ThumbnailViewHolder) holder).bind(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_multiimage_item_image_view_layout, parent, false);
            return new ThumbnailViewHolder(view);
        }

        public void setItems(List<ThumbnailItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Marks only the item at position as selected, clears all others, then rebinds every row.
         * A null or empty list, or a position at or past the end, is ignored.
         */
        public void selectItem(int position) {
            if (items == null) return;
            if (items.isEmpty()) return;
            if (position >= items.size()) return;

            for (int i = 0; i < items.size(); i++) {
                if (i == position) {
                    items.get(i).selected = true;
                } else {
                    items.get(i).selected = false;
                }
            }
            notifyDataSetChanged();
        }

        public void setSelectionListener(OnThumbnailClickListener listener) {
            this.selectionListener = listener;
        }

        public static class ThumbnailItem {
            private String url;
            private boolean selected;

            public ThumbnailItem(String url) {
                this.url = url;
            }

            public boolean isSelected() {
                return selected;
            }
        }

        public interface OnThumbnailClickListener {
            void onItemClick(int position);
        }

        private class ThumbnailViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView thumbImage;

            public ThumbnailViewHolder(@NonNull View itemView) {
                super(itemView);
                thumbImage = itemView.findViewById(R.id.image);

            }

            /**
             * Loads the thumbnail, gives it a highlight background when selected and white
             * otherwise, and wires a tap that selects this item before telling the listener. The
             * captured position stays current because setItems and selectItem both call
             * notifyDataSetChanged, which rebinds every row.
             */
            public void bind(int position) {
                ThumbnailItem item = items.get(position);
                String url = item.url;
                ImageUtil.shared().load(thumbImage, url);
                // 选择状态
                this.thumbImage.setBackgroundColor(Color.parseColor(item.isSelected() ? "#31C3B2" : "#FFFFFF"));
                this.thumbImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectItem(position);
                        if (selectionListener != null) {
                            selectionListener.onItemClick(position);
                        }
                    }
                });
            }
        }

    }

}
