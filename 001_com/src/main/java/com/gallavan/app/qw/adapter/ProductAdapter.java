/*
 * Feeds a vlayout delegate list with product rows and, optionally, one trailing loading row. Each
 * product row shows a price, an image, a title and a shop count, plus a nested grid of up to three
 * per-site offers. Products live in mParents. When showLoading is on, getItemCount adds one, and
 * that last position becomes the LOADING type, bound to an animating ClassicsFooter. Binding a
 * product row builds a fresh SiteAdapter over that product's offers, and each offer row builds a
 * SingleLabelAdapter over its tags, so the nested adapters read the lists they were given at bind
 * time. Every setter calls notifyDataSetChanged, so the whole list rebinds.
 */
package com.gallavan.app.qw.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.qw.R;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.core.view.PriceTextView;
import com.gallavan.core.view.flow.SingleWrapFlowLayout;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProductAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * May be null until setParents or addParents runs. setParents stores the caller's list
     * reference, so a later addParents appends into that same list object.
     */
    private List<QWProduct> mParents;
    private boolean showLoading = false;
    /**
     * The two view type values only need to differ from each other; onCreateViewHolder switches on
     * them.
     */
    private static final int PRODUCT = 867;
    private static final int LOADING = 868;
    /**
     * Only the last position can be LOADING, and only while showLoading is true. For example, 5
     * products with loading on give a count of 6, and position 5 is LOADING.
     */
    @Override
    public int getItemViewType(int position) {
        if (showLoading) {
            if (position == getItemCount() - 1) {
                return LOADING;
            }
        }
        return PRODUCT;
    }
    /**
     * When true, the top divider shows on position 0 only. When false, it is hidden on every row.
     */
    private boolean needTopDivider = true;

    public void setNeedTopDivider(boolean need) {
        this.needTopDivider = need;
        notifyDataSetChanged();
    }

    /**
     * Receives the product of a tapped row. It is optional; a null callback makes taps do nothing.
     */
    public interface Callback {
        void onClickItemQWProduct(QWProduct product);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new WGLinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case LOADING:
                ClassicsFooter footer = new ClassicsFooter(parent.getContext());
                footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new LoadingViewHolder(footer);
            case PRODUCT:
                return new ProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_product_item_layout_new, parent, false));
        }
        // Not reached in practice, because getItemViewType only returns PRODUCT or LOADING.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than view type; a holder of any other class is left
        // unbound.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder vh = (ProductViewHolder) holder;
            vh.bindView(position);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder vh = (LoadingViewHolder) holder;
            vh.bindView();
        }
    }

    /** True for the loading row at the end, shown while more products can be loaded. */
    public boolean isLoadMorePosition(int position) {
        return showLoading && position == getItemCount() - 1;
    }

    /**
     * Toggling adds or removes the extra footer position, so the whole list is refreshed.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero products, so with loading on the adapter shows only the
        // footer.
        int count = this.mParents == null ? 0 : this.mParents.size();
        return showLoading ? (count + 1) : count;
    }

    /**
     * Passing null clears the products; getItemCount then treats the list as empty.
     */
    public void setParents(List<QWProduct> parents) {
        this.mParents = parents;
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list even when the input is null or empty, but only notifies when something
     * was actually appended.
     */
    public void addParents(List<QWProduct> parents) {
        if (this.mParents == null) {
            this.mParents = new ArrayList<>();
        }
        if (parents != null && !parents.isEmpty()) {
            this.mParents.addAll(parents);
            notifyDataSetChanged();
        }
    }

    /**
     * Gives the same answer as isLoadMorePosition, by way of the view type.
     */
    public boolean needLoadingMore(int position) {
        return getItemViewType(position) == LOADING;
    }

    /**
     * Holds one product row and builds its nested offer grid on every bind.
     */
    private class ProductViewHolder extends RecyclerView.ViewHolder {

        private PriceTextView mPriceTextView;
        private TextView mTVTitle;
        private SimpleDraweeView mSDVImage;
        private TextView mTVDesc;
        private RecyclerView siteRecyclerView;
        private TextView mTVMore;
        private View mDividerMore;
        private View mContainer;
        private View mTopDivider;

        public ProductViewHolder(View itemView) {
            super(itemView);
            mTopDivider = itemView.findViewById(R.id.top_divider);
            mPriceTextView = itemView.findViewById(R.id.price);
            mSDVImage = itemView.findViewById(R.id.image);
            mTVTitle = itemView.findViewById(R.id.title);
            mTVDesc = itemView.findViewById(R.id.desc);
            siteRecyclerView = itemView.findViewById(R.id.site_recycler_view);
            mTVMore = itemView.findViewById(R.id.more);
            mDividerMore = itemView.findViewById(R.id.more_divider);
            mContainer = itemView.findViewById(R.id.container);
        }

        /**
         * Position always indexes mParents here, because PRODUCT positions all come before the
         * loading row.
         */
        public void bindView(int position) {
            if (needTopDivider) {
                mTopDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            } else {
                mTopDivider.setVisibility(View.GONE);
            }

            QWProduct qwProduct = mParents.get(position);
            mPriceTextView.setPrice(GWDHelper.getSymbol(qwProduct.getSiteId()), qwProduct.getPrice());
            ImageUtil.shared().load(mSDVImage, qwProduct.getImageUrl());
            mTVTitle.setText(qwProduct.getTitle());
            // Puts the product's market count into the shop-count caption through a format string.
            mTVDesc.setText(String.format("%d家店铺在售", qwProduct.getMarketCount()));

            List<QWProduct> qwProducts = qwProduct.getQwProducts();
            // The column count is the offer count capped at 3, with a minimum of 1 so
            // GridLayoutManager never gets zero. For example, 5 offers give 3 columns, 2 give 2,
            // and none gives 1.
            int spanCount;
            if (qwProducts == null || qwProducts.isEmpty()) {
                spanCount = 1;
            } else {
                spanCount = qwProducts.size() > 3 ? 3 : qwProducts.size();
            }

            // A new layout manager and a new adapter are set on each bind, so a recycled row never
            // keeps the previous product's offers.
            siteRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), spanCount));
            siteRecyclerView.setAdapter(new SiteAdapter(qwProducts));

            // The "more" text and its divider appear only when there are more than three offers,
            // which matches the three-row cap in SiteAdapter.
            mTVMore.setVisibility(hasMore(qwProducts) ? View.VISIBLE : View.GONE);
            mDividerMore.setVisibility(hasMore(qwProducts) ? View.VISIBLE : View.GONE);

            // The listener captures this bind's product; binding the row again replaces it.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.onClickItemQWProduct(qwProduct);
                    }
                }
            });
        }

        /**
         * Returns true only for more than three offers; null and empty lists both give false.
         */
        private boolean hasMore(List<QWProduct> product) {
            if (product == null) return false;
            if (product.isEmpty()) return false;

            return product.size() > 3;
        }

        /**
         * Lists at most the first three offers of one product, one row each.
         */
        private class SiteAdapter extends RecyclerView.Adapter {

            private List<QWProduct> qwProducts;

            public SiteAdapter(List<QWProduct> qwProducts) {
                this.qwProducts = qwProducts;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemSiteViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_item_site_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ItemSiteViewHolder) {
                    ItemSiteViewHolder vh = (ItemSiteViewHolder) holder;
                    vh.bindView(position);
                }
            }

            /**
             * Capped at 3, so for example 5 offers show rows 0 to 2 only.
             */
            @Override
            public int getItemCount() {
                if (qwProducts == null) return 0;
                if (qwProducts.size() > 3) {
                    return 3;
                }
                return qwProducts.size();
            }

            private class ItemSiteViewHolder extends RecyclerView.ViewHolder {

                private TextView mTVSiteName;
                private PriceTextView mPriceTextView;
                private SingleWrapFlowLayout mSingleWrapFlowLayout;
                private View mDivider;

                public ItemSiteViewHolder(View itemView) {
                    super(itemView);
                    mTVSiteName = itemView.findViewById(R.id.site_name);
                    mPriceTextView = itemView.findViewById(R.id.price);
                    mSingleWrapFlowLayout = itemView.findViewById(R.id.single_flow_layout);
                    mDivider = itemView.findViewById(R.id.divider);
                }

                /**
                 * A missing market shows no shop name. The label strip is hidden when there are no
                 * tags, but it still gets an adapter, which reports zero items for a null list.
                 */
                public void bindView(int position) {
                    QWProduct product = qwProducts.get(position);
                    Market market = product.getMarket();
                    mTVSiteName.setText(market == null ? null : market.getShopName());
                    Double price = product.getPrice();
                    mPriceTextView.setPrice(GWDHelper.getSymbol(product.getSiteId()), price);
                    List<QWProduct.Tag> tags = product.getQWProductLabels();
                    if (tags == null || tags.isEmpty()) {
                        mSingleWrapFlowLayout.setVisibility(View.GONE);
                    } else {
                        mSingleWrapFlowLayout.setVisibility(View.VISIBLE);
                    }
                    mSingleWrapFlowLayout.setAdapter(new SingleLabelAdapter(tags));
                    // Compares against this adapter's capped count, so the divider hides under the
                    // last visible offer. With 5 offers, rows 0 and 1 keep it and row 2 hides it.
                    mDivider.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                }

                /**
                 * Feeds one offer's tags into the single-line flow layout as labels.
                 */
                private class SingleLabelAdapter extends SingleWrapFlowLayout.Adapter {

                    private List<QWProduct.Tag> mTags;

                    public SingleLabelAdapter(List<QWProduct.Tag> tags) {
                        mTags = tags;
                    }

                    @Override
                    public SingleWrapFlowLayout.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        return new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_label_layout, parent, false));
                    }

                    @Override
                    public void onBindViewHolder(SingleWrapFlowLayout.ViewHolder holder, int position) {
                        if (holder instanceof LabelViewHolder) {
                            LabelViewHolder vh = (LabelViewHolder) holder;
                            vh.bindView(position);
                        }
                    }

                    @Override
                    public int getItemCount() {
                        return mTags == null ? 0 : mTags.size();
                    }

                    private class LabelViewHolder extends SingleWrapFlowLayout.ViewHolder {

                        private TextView tvTitle;

                        public LabelViewHolder(View itemView) {
                            super(itemView);
                            tvTitle = itemView.findViewById(R.id.title);
                        }

                        /**
                         * Every label after the first gets left padding so the chips are spaced
                         * apart. The first is reset to zero because views are reused.
                         */
                        public void bindView(int position) {
                            QWProduct.Tag tag = mTags.get(position);
                            if (position > 0) {
                                itemView.setPadding(itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_4), 0, 0, 0);
                            } else {
                                itemView.setPadding(0, 0, 0, 0);
                            }
                            tvTitle.setText(tag.getText());
                            tvTitle.setTextColor(textColor(tag));
                            int background = backgroundRes(tag);
                            // backgroundRes gives -1 for unknown types, and in that case no
                            // background is set.
                            if (background >= 0) {
                                tvTitle.setBackgroundResource(background);
                            }
                            // Type-4 labels get 0.15 letter spacing unless their text starts with
                            // a digit. For example, text beginning "30" gets 0. Every other type,
                            // and empty text, resets spacing to 0, so a reused view does not keep
                            // an earlier label's spacing.
                            if (tag.getType() == 4) {
                                String text = tag.getText();
                                if (!TextUtils.isEmpty(text)) {
                                    Pattern p = Pattern.compile("^[0-9]+");
                                    Matcher m = p.matcher(text);
                                    if (m.find()) {
                                        tvTitle.setLetterSpacing(0);
                                    } else {
                                        tvTitle.setLetterSpacing((float) 0.15);
                                    }
                                } else {
                                    tvTitle.setLetterSpacing(0);
                                }
                            } else {
                                tvTitle.setLetterSpacing(0);
                            }
                            // Adds a small top padding to the label text on every bind.
                            tvTitle.setPadding(0, itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_0p5), 0, 0);
                        }

                        /**
                         * Maps tag types 1 to 4 to their label backgrounds. Any other type gives
                         * -1, which the caller treats as "no background".
                         */
                        @DrawableRes
                        public int backgroundRes(QWProduct.Tag tag) {
                            switch (tag.getType()) {
                                case 1:
                                    return R.drawable.qw_label_qw_lowest_background;
                                case 2:
                                    return R.drawable.qw_label_coupon_background;
                                case 3:
                                    return R.drawable.qw_label_promo_background;
                                case 4:
                                    return R.drawable.qw_label_history_lowest_background;
                            }
                            return -1;
                        }

                        /**
                         * Maps tag types 1 to 4 to fixed text colors; any other type falls back to
                         * black.
                         */
                        public int textColor(QWProduct.Tag tag) {
                            switch (tag.getType()) {
                                case 1:
                                    return Color.WHITE;
                                case 2:
                                    return Color.parseColor("#FF6F00");
                                case 3:
                                    return Color.parseColor("#FF463D");
                                case 4:
                                    return Color.parseColor("#31C3B2");
                            }
                            return Color.BLACK;
                        }
                    }
                }
            }
        }
    }

    /**
     * Its itemView is always the ClassicsFooter created in onCreateViewHolder, so the cast holds.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ClassicsFooter footer;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            footer = (ClassicsFooter) itemView;
        }

        /**
         * Restarts the footer animation every time the loading row is bound.
         */
        public void bindView() {
            footer.animating();
        }
    }
}
