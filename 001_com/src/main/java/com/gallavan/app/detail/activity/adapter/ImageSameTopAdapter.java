/*
 * Shows the header card above a list of same-image results: the query image, a blurred copy behind
 * it, crop and change buttons, and an optional row of sort chips with a site tab strip. The outer
 * adapter holds the image data, the Header filter model, the callback and a pending tab index, and
 * the inner TopViewHolder and its nested SortAdapter read these fields directly when they bind or
 * handle clicks. setImageData makes the single item appear, and setHeader supplies the sort and
 * site FilterItems. Each sort or tab action changes the Header's selection state, rebinds the
 * whole card through notifyDataSetChanged and reports the choice through Callback.
 */
package com.gallavan.app.detail.activity.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.util.RegexUtil;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.SortUpDownView;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageSameTopAdapter extends GWDDelegateAdapter.Adapter{

    /**
     * Tab index to apply on the next bind of the card; -1 means none is pending, and bindView
     * resets it to -1 once applied so later rebinds keep the user's own tab choice.
     */
    private int selectOfIndex = -1;

    /**
     * Queues the first site tab for selection and rebinds. It only takes effect when the card is
     * bound with a Header that has sort or site children; otherwise bindView returns before
     * reaching it and the index stays pending.
     */
    public void setDefaultTab(){
        selectOfIndex = 0;
        ImageSameTopAdapter.this.notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        WGLinearLayoutHelper helper = new WGLinearLayoutHelper();
        return helper;
    }

    /**
     * Holds the query image location and normalises it into a URI for the image loader.
     */
    public static class ImageData {
        private String url;

        public ImageData(String url) {
            this.url = url;
        }

        public String getUrl() {
            // Null or empty values are returned unchanged, so bindView sees null as null.
            if (TextUtils.isEmpty(url)) {
                return url;
            }

            Pattern pattern = Pattern.compile("^http[s]?://");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return url;
            } else {
                return "file://" + url;
            }
        }
    }

    /**
     * The card exists only while this is set; see getItemCount.
     */
    private ImageData mImageData;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_image_same_top_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopViewHolder) {
            ((TopViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // At most one item: none until setImageData supplies data, whatever Header has been set.
        if (mImageData == null) {
            return 0;
        }
        return 1;
    }

    /**
     * Holder for the single card; as an inner class it reads the outer adapter's mImageData,
     * header, callback and selectOfIndex at bind time and at click time.
     */
    private class TopViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSDVimage;

        public TopViewHolder(@NonNull View itemView) {
            super(itemView);
            mSDVimage  = itemView.findViewById(R.id.image);
            ivBg  = itemView.findViewById(R.id.iv_bg);

            mSortLayout = itemView.findViewById(R.id.sort_layout);
            mSortRecyclerView = itemView.findViewById(R.id.sort_recycler_view);
            mSortRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            mTabLayout = itemView.findViewById(R.id.tab_layout);

            mCropLayout = itemView.findViewById(R.id.crop_image_layout);
            mChangeLayout = itemView.findViewById(R.id.change_image_layout);
        }

        private View mCropLayout;
        private View mChangeLayout;
        private SimpleDraweeView ivBg;
        private LinearLayout mSortLayout;
        private RecyclerView mSortRecyclerView;
        private LinearSpacingItemDecoration sortSpaceingItemDecoration;
        private SortAdapter mSortAdapter;

        private GWDTabLayout mTabLayout;

        public void bindView() {
            String url = mImageData.getUrl();
            // The crop button is shown only for a non-null URL that RegexUtil.isHttpUrl rejects; a
            // null URL or one that check accepts hides it.
            if(url!=null){
                if(RegexUtil.isHttpUrl(url)){
                    mCropLayout.setVisibility(View.GONE);
                }else {
                    mCropLayout.setVisibility(View.VISIBLE);
                }
            }else {
                mCropLayout.setVisibility(View.GONE);
            }
            ImageUtil.shared().load(mSDVimage, mImageData.getUrl());
            ImageUtil.showUrlBlur(ivBg, mImageData.getUrl(), 3, 10);

            // Both listeners read the callback field when clicked, so a callback set after binding
            // is still used, and they are attached before the header checks below so they work
            // even when the filter area is hidden.
            mCropLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickCropImage();
                    }
                }
            });
            mChangeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickChangeImage();
                    }
                }
            });
            // Without a Header, or with one that has neither sort nor site children, the filter
            // area is hidden and nothing below is bound, so a pending selectOfIndex is kept for a
            // later bind.
            if (header == null) {
                mSortLayout.setVisibility(View.GONE);
                return;
            }
            if (!header.hasHeader()) {
                mSortLayout.setVisibility(View.GONE);
                return;
            }
            mSortLayout.setVisibility(View.VISIBLE);

            // The decoration is created once per holder and removed before being added again,
            // because every rebind of the card passes through here and adding it twice would
            // double the spacing.
            if (sortSpaceingItemDecoration != null) {
                mSortRecyclerView.removeItemDecoration(sortSpaceingItemDecoration);
            }
            if (sortSpaceingItemDecoration == null) {
                sortSpaceingItemDecoration = new LinearSpacingItemDecoration(LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_7),
                        0,
                        false,
                        LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_15));
            }
            mSortRecyclerView.addItemDecoration(sortSpaceingItemDecoration);

            // A fresh SortAdapter on every bind, with match false so each chip wraps its content;
            // it reads header.sort directly and so shows the selection left by the click handlers.
            mSortAdapter = new SortAdapter(false);
            mSortRecyclerView.setAdapter(mSortAdapter);

            mTabLayout.setCallback(new GWDTabLayout.Callback() {
                @Override
                public void onBindTabLayout(RecyclerView.ViewHolder holder, FilterItem item, int pos, boolean isSelected) {
                    TextView title = holder.itemView.findViewById(R.id.title);
                    title.setText(item.name);
                    title.setSelected(isSelected);
                }

                @Override
                public void onToggleExpand(boolean isOpen) {
                    if (callback != null) {
                        // The tab layout itself is passed both as the container view and as the
                        // tab item.
                        callback.onExpandListProductSiteFilters(header.site, TopViewHolder.this.mTabLayout, TopViewHolder.this.mTabLayout, isOpen);
                    }
                }

                @Override
                public void onSelectIndex(int pos, FilterItem item) {
                    if (callback != null) {
                        // Reports the first selected child of header.site, or null when none is
                        // selected, rather than the item argument; pos is passed through
                        // unchanged.
                        callback.onClickItemSite(pos, header.site.hasSelected() ? header.site.selectedItems.get(0) : null);
                    }
                }
            });
            // The data source is set before selectByIndex so the queued index refers to the
            // current site items.
            mTabLayout.setDataSource(header.site);
            if(selectOfIndex >= 0){
                mTabLayout.selectByIndex(selectOfIndex,false);
                selectOfIndex = -1;
            }

        }

        /**
         * Adapter for the horizontal sort chips, one per child of header.sort; match chooses
         * MATCH_PARENT or WRAP_CONTENT width for each chip's container.
         */
        private class SortAdapter extends RecyclerView.Adapter {
            private final int Normal = 1;
            private final int UpDown = 2;
            private boolean match;

            public SortAdapter(boolean match) {
                this.match = match;
            }

            @Override
            public int getItemViewType(int position) {
                // A sort item with more than one child gets the up/down view: an item with two
                // children, one per direction, is UpDown, while one with zero or one child is
                // Normal. Only these two types are returned, so onCreateViewHolder always finds a
                // matching case.
                if (header.sort.subitems.get(position).hasChilds() && header.sort.subitems.get(position).subitems.size() > 1) {
                    return UpDown;
                }
                return Normal;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                switch (viewType) {
                    case Normal:
                        return new ItemSortViewHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_same_image_item_qw_market_product_sort_normal_layout,parent, false));
                    case UpDown:
                        return new UpDownSortViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_qw_market_product_sort_up_down_layout,parent, false));
                }
                return null;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ItemSortViewHodler) {
                    ((ItemSortViewHodler) holder).bindView(position);
                    return;
                }
                if (holder instanceof UpDownSortViewHolder) {
                    ((UpDownSortViewHolder) holder).bindView(position);
                }
            }

            @Override
            public int getItemCount() {
                // Returns 0 when any link from header down to the sort children is missing, so a
                // Header with only site filters shows an empty sort row.
                if (header == null) {
                    return 0;
                }
                if (header.sort == null) {
                    return 0;
                }
                if (header.sort.subitems == null) {
                    return 0;
                }
                return header.sort.subitems.size();
            }

            private class ItemSortViewHodler extends RecyclerView.ViewHolder {
                private TextView tvSort;
                private View container;

                public ItemSortViewHodler(@NonNull View itemView) {
                    super(itemView);
                    tvSort = itemView.findViewById(R.id.title);
                    container = itemView.findViewById(R.id.container);
                }

                public void bindView(int position) {
                    // Applies the match flag to the chip container's width before binding its
                    // content.
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    if (match) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    container.setLayoutParams(layoutParams);

                    FilterItem item = header.sort.subitems.get(position);
                    boolean isSelected = header.sort.hasCheckedSub(item);
                    tvSort.setText(item.name);
                    tvSort.setVisibility(View.VISIBLE);
                    tvSort.setSelected(isSelected);
                    tvSort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Clearing every sort item's own selectedItems drops any up/down
                            // direction chosen earlier, so only the tapped plain item stays
                            // marked.
                            for (FilterItem it : header.sort.subitems) {
                                it.selectedItems = new ArrayList<>();
                            }

                            // The outer adapter is notified, not this one, so the whole card
                            // rebinds and a new SortAdapter is built from the updated selection;
                            // sortType 0 marks a plain sort and item.name is passed as the xid.
                            header.sort.singleToggleChild(item, true);
                            ImageSameTopAdapter.this.notifyDataSetChanged();

                            if (callback != null) {
                                callback.onClickItemSort(item, item.name, 0);
                            }

                        }
                    });

                }
            }

            private class UpDownSortViewHolder extends RecyclerView.ViewHolder {
                private SortUpDownView sortUpDownView;
                private View container;

                public UpDownSortViewHolder(@NonNull View itemView) {
                    super(itemView);
                    sortUpDownView = itemView.findViewById(R.id.sort_up_down_view);
                    container = itemView.findViewById(R.id.container);
                }

                public void bindView(int position) {
                    // Same width rule as the plain chip, driven by the match flag.
                    ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    if (match) {
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    } else {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    container.setLayoutParams(layoutParams);
                    FilterItem item = header.sort.subitems.get(position);
                    sortUpDownView.setUdSelectColor(Color.parseColor("#FF463D"));
                    sortUpDownView.setUpSelectSrc(R.drawable.detail_up_select_icon);
                    sortUpDownView.setDownSelectSrc(R.drawable.detail_down_select_icon);
                    sortUpDownView.setData(item);
                    sortUpDownView.setCallback(new SortUpDownView.Callback() {
                        @Override
                        public void onSortChanged(SortUpDownView.State state, FilterItem subItem) {
                            // Both directions select the item in header.sort and the chosen child
                            // within it, then report sortType 1 for Up or 2 for Down with the
                            // parent's name; unlike the plain path, other items' child selections
                            // are left as they are.
                            switch (state) {
                                case Up:
                                    header.sort.singleToggleChild(item, true);
                                    item.singleToggleChild(subItem, true);
                                    ImageSameTopAdapter.this.notifyDataSetChanged();
                                    if (callback != null) {
                                        callback.onClickItemSort(subItem, item.name, 1);
                                    }
                                    break;
                                case Down:
                                    header.sort.singleToggleChild(item, true);
                                    item.singleToggleChild(subItem, true);
                                    ImageSameTopAdapter.this.notifyDataSetChanged();
                                    if (callback != null) {
                                        callback.onClickItemSort(subItem, item.name, 2);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Passing null hides the card again, because getItemCount then returns 0.
     */
    public void setImageData(ImageData imageData) {
        this.mImageData = imageData;
        notifyDataSetChanged();
    }

    /**
     * Pairs the sort and site filter trees; either may be null.
     */
    public static class Header {
        private FilterItem sort;
        private FilterItem site;

        public Header(FilterItem sort, FilterItem site) {
            this.sort = sort;
            this.site = site;
        }

        public boolean hasSort() {
            return sort != null && sort.hasChilds();
        }

        public boolean hasSite() {
            return site != null && site.hasChilds();
        }

        /**
         * True when sort or site is non-null and has children; the card then shows the filter area
         * even if only one of the two is present.
         */
        public boolean hasHeader(){
            return hasSite() || hasSort();
        }
    }

    private Header header;

    public void setHeader(Header header) {
        this.header = header;
        notifyDataSetChanged();
    }

    /**
     * Receives user actions from the card; onClickItemSort gets sortType 0, 1 or 2 as set by
     * SortAdapter.
     */
    public interface Callback {
        void onClickCropImage();

        void onClickChangeImage();

        void onClickItemSort(FilterItem item, String xid, int sortType);

        void onExpandListProductSiteFilters(FilterItem site, View container, GWDTabLayout item, boolean isExpand);

        void onClickItemSite(int pos, FilterItem item);
    }

    private Callback callback;

    /**
     * Does not rebind; the click handlers look this field up when they fire.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
