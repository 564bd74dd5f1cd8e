/*
 * Shows two product sections in one RecyclerView: a "default" section (header row plus products)
 * and an "out" section (header row plus products). A section is left out entirely when its list is
 * null or empty. Row positions come only from the two list sizes, so getItemCount,
 * getItemViewType, onBindViewHolder and the insert ranges in the append methods must agree on the
 * same layout. A single editMode flag, toggled from either header, decides whether tapping a
 * product row toggles its selection or reports a click. Selection is stored on the WorthProduct
 * objects themselves, and totalCount feeds only the default header's title.
 */
package com.gallavan.price.protection.adapter;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.model.WorthProduct;

import java.util.ArrayList;
import java.util.List;

public class AllProductAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so appends and removals here change the caller's list too.
     */
    private List<WorthProduct> defaultProducts;
    private List<WorthProduct> outProducts;
    /**
     * Shown in the default header title; it is set from outside and is not derived from
     * defaultProducts.size().
     */
    private int totalCount;

    /**
     * Shared by every row: product rows show check boxes and toggle selection only while it is
     * true.
     */
    private boolean editMode;

    /**
     * One rotation instance is shared by every default header holder and is created lazily by
     * createLoadingAnimation.
     */
    private RotateAnimation loadingAnimation;
    private AdapterListener listener;

    public interface AdapterListener {

        /**
         * Called after either header's edit button flips editMode, with the new value.
         */
        void onEditModeChanged(boolean editMode);

        /**
         * Called after a product row's selection is toggled in edit mode, with the result of
         * isAllSelected().
         */
        void onSelectAllChanged(boolean isSelectAll);

        void onItemClick(com.gallavan.app.enty.Product product);
    }

    @Override
    public int getItemCount() {
        // Each non-empty section adds one header row plus its products, so 3 default and 2 out
        // products give 4 + 3 = 7 rows.
        int count = 0;
        if (hasDefaultProducts()) {
            count += (defaultProducts.size() + 1);
        }
        if (hasOutProducts()) {
            count += (outProducts.size() + 1);
        }
        return count;
    }

    // 1: default header, 2: default product, 3: out header, 4: out product
    @Override
    public int getItemViewType(int position) {
        // With 3 default and 2 out products, position 0 is type 1, positions 1 to 3 are type 2,
        // position 4 is type 3 and positions 5 to 6 are type 4. With no default products, the out
        // header moves to position 0.
        if (hasDefaultProducts()) {
            if (position == 0) {
                return 1;
            } else if (position < defaultProducts.size() + 1) {
                return 2;
            } else {
                if (hasOutProducts()) {
                    if (position == defaultProducts.size() + 1) {
                        return 3;
                    } else {
                        return 4;
                    }
                } else {
                    return 2;
                }
            }

        } else {
            if (position == 0) {
                return 3;
            } else {
                return 4;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Product rows get an index into their own list by subtracting the header rows in front of
        // them.
        if (holder instanceof DefaultHeaderViewHolder) {
            DefaultHeaderViewHolder viewHolder = (DefaultHeaderViewHolder) holder;
            viewHolder.bind();
        } else if (holder instanceof DefaultProductViewHolder) {
            DefaultProductViewHolder viewHolder = (DefaultProductViewHolder) holder;
            viewHolder.bind(position - 1);
        } else if (holder instanceof OutHeaderViewHolder) {
            OutHeaderViewHolder viewHolder = (OutHeaderViewHolder) holder;
            viewHolder.bind();
        } else if (holder instanceof OutProductViewHolder) {
            OutProductViewHolder viewHolder = (OutProductViewHolder) holder;
            if (hasDefaultProducts()) {
                // Subtracts the default header, the default products and the out header. With 3
                // default products, position 5 maps to out index 0.
                viewHolder.bind(position - defaultProducts.size() - 2);
            } else {
                viewHolder.bind(position - 1);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cases match the four types returned by getItemViewType, each with its own layout.
        switch (viewType) {
            case 1:
                return new DefaultHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.price_protection_default_header_layout, parent, false));
            case 2:
                return new DefaultProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.price_protection_item_default_product_layout, parent, false));
            case 3:
                return new OutHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.price_protection_out_header_layout, parent, false));
            case 4:
                return new OutProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.price_protection_item_out_product_layout, parent, false));
            default:
                return null;
        }
    }

    /**
     * Adds rows to the end of the out section with a ranged insert, so existing rows are not
     * rebound. An empty or null list only triggers a full refresh.
     */
    public void appendOutProducts(List<WorthProduct> products) {
        if (products == null || products.isEmpty()) {
            notifyDataSetChanged();
        } else {
            if (outProducts == null) {
                outProducts = new ArrayList<>();
            }

            // start is the adapter position of the first appended product, minus one for the out
            // header. With 3 default and 2 existing out products it is 1 + 3 + 2 = 6, and the
            // first new row lands at 7.
            int start;
            if (hasDefaultProducts()) {
                start = 1 + defaultProducts.size() + outProducts.size();
            } else {
                start = outProducts.size();
            }

            // Must be read before addAll, because afterwards the list is never empty and the
            // header case could not be told apart.
            boolean hadOutProducts = hasOutProducts();
            outProducts.addAll(products);
            // +1 skips the out products header; a new section also inserts that header
            if (hadOutProducts) {
                notifyItemRangeInserted(start + 1, products.size());
            } else {
                notifyItemRangeInserted(start, products.size() + 1);
            }
        }
    }

    public boolean hasDefaultProducts() {
        return defaultProducts != null && !defaultProducts.isEmpty();
    }

    public boolean hasOutProducts() {
        return outProducts != null && !outProducts.isEmpty();
    }

    /**
     * Top row of the default section, with the title count, a spinning loading icon and the edit
     * toggle.
     */
    private final class DefaultHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView editButton;
        private TextView titleView;
        private ImageView loadingView;

        public DefaultHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            editButton = itemView.findViewById(R.id.edit);
            titleView  = itemView.findViewById(R.id.title);
            loadingView = itemView.findViewById(R.id.iv_loading);
        }

        /**
         * Returns the shared animation, re-applying a 1200 ms infinite, decelerating rotation
         * around the icon's centre on every call.
         */
        private Animation createLoadingAnimation() {
            if (loadingAnimation == null) {
                loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }
            Interpolator interpolator = new DecelerateInterpolator();
            loadingAnimation.setInterpolator(interpolator);
            loadingAnimation.setDuration(1200);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setFillAfter(false);
            loadingAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            return loadingAnimation;
        }

        /**
         * A recycled header view may already carry a listener from an earlier bind. It is kept in
         * the view's tag so it can be removed here, and listeners do not pile up.
         */
        public void bind() {
            // Replace the attach listener left over from a previous bind
            if (itemView.getTag() != null) {
                itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) itemView.getTag());
            }

            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Re-applies the rotation each time the row is attached to the window again,
                    // for example after scrolling back into view.
                    loadingView.setAnimation(createLoadingAnimation());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            };

            itemView.addOnAttachStateChangeListener(listener);
            itemView.setTag(listener);

            loadingView.setAnimation(createLoadingAnimation());

            // Shows totalCount, not the size of defaultProducts.
            titleView.setText(String.format("价格保护监控中（%d件）", totalCount));
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyDataSetChanged rebinds every row, so check boxes appear or vanish, and
                    // both header labels switch between their two texts.
                    editMode = !editMode;
                    notifyDataSetChanged();
                    if (AllProductAdapter.this.listener != null) {
                        AllProductAdapter.this.listener.onEditModeChanged(editMode);
                    }
                }
            });
            editButton.setText(editMode ? "取消" : "编辑");
        }
    }

    private final class OutHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView editButton;

        public OutHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            editButton = itemView.findViewById(R.id.edit);
        }

        /**
         * Header of the out section. Its edit button is hidden when the default section exists, so
         * only one header offers the toggle.
         */
        public void bind() {
            editButton.setVisibility(hasDefaultProducts() ? View.GONE : View.VISIBLE);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMode = !editMode;
                    notifyDataSetChanged();
                    if (AllProductAdapter.this.listener != null) {
                        AllProductAdapter.this.listener.onEditModeChanged(editMode);
                    }
                }
            });
            editButton.setText(editMode ? "取消" : "编辑");
        }
    }

    private final class DefaultProductViewHolder extends BaseProductViewHolder {

        public DefaultProductViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * index is relative to defaultProducts, as computed in onBindViewHolder.
         */
        public void bind(int index) {
            WorthProduct product = defaultProducts.get(index);
            bind(product);

            // Styles the formatted current price: the first character gets the qb_px_12 size, the
            // characters up to the last dot get qb_px_17, and the dot and the digits after it get
            // qb_px_12 again. The whole price is also bold.
            String price = PriceFormatter.formatPrice(product.getSiteId(), product.getPrice());

            priceView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(price)) {
                String newPrice = String.format("现   价：%s", price);
                SpannableString price2 = new SpannableString(newPrice);
                // If the last dot sits at index 3 of a 6-character price, the large span covers
                // price characters 1 to 2 and the small span covers characters 3 to 5. A dot at
                // index 0, or no dot at all, leaves ind at 0, so everything after the first
                // character is large.
                int ind = 0;
                if (price.contains(".")) {
                    ind = price.lastIndexOf(".");
                }
                // Turns indexes within price into indexes within newPrice, since the label text
                // comes before the price.
                int start = newPrice.indexOf(price);

                price2.setSpan(new AbsoluteSizeSpan(ScreenUtil.getDimenPx(R.dimen.qb_px_12)), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                price2.setSpan(new AbsoluteSizeSpan(ScreenUtil.getDimenPx(R.dimen.qb_px_17)), start + 1, start + (ind > 0 ? ind : price.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                price2.setSpan(new StyleSpan(Typeface.BOLD), start, price2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (ind > 0) {
                    price2.setSpan(new AbsoluteSizeSpan(ScreenUtil.getDimenPx(R.dimen.qb_px_12)), ind + start, start + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                priceView.setText(price2);
            } else {
                priceView.setText(null);
                priceView.setVisibility(View.GONE);
            }

            // The price row stays hidden unless the need-worth branch below shows it again.
            priceView.setVisibility(View.GONE);

            // A lost-effect product hides the protection block even when it also needs worth,
            // because that check runs first.
            if (product.isLoseEffect()) {
                protectionLayout.setVisibility(View.GONE);
            } else if (product.isNeedWorth()) {
                protectionLayout.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
            } else {
                protectionLayout.setVisibility(View.GONE);
            }

            // Text appears only when both prices are present and the paid price is higher. For
            // example, paid 120.0 and current 99.5 give a difference of 20.5, formatted as 20.50.
            if (product.getPaidPrice() == null || product.getPrice() == null || product.getPaidPrice() <= product.getPrice()) {
                toLinkView.setText(null);
            } else {
                double price3 = product.getPaidPrice() - product.getPrice();
                toLinkView.setText(String.format("可申请价格保护，预估价保%s元", PriceFormatter.format(Double.valueOf(price3), "0.00")));
            }
        }
    }

    private final class OutProductViewHolder extends BaseProductViewHolder {

        public OutProductViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Out products always hide the current price and the protection block, and show only the
         * shared fields set by the base bind.
         */
        public void bind(int index) {
            WorthProduct product = outProducts.get(index);
            bind(product);

            priceView.setVisibility(View.GONE);
            protectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the fields shared by both product row types: image, title, order price, creation time,
     * check box and the click behaviour.
     */
    private abstract class BaseProductViewHolder extends RecyclerView.ViewHolder {
        protected View container;
        private SimpleDraweeView image;
        protected TextView titleView;
        protected TextView orderPriceView;
        protected TextView priceView;
        protected View protectionLayout;
        protected TextView toLinkView;

        protected TextView timeView;

        protected ImageView checkView;

        public BaseProductViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            image = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            orderPriceView = itemView.findViewById(R.id.order_price);
            priceView = itemView.findViewById(R.id.price);
            protectionLayout = itemView.findViewById(R.id.protection_layout);

            toLinkView = itemView.findViewById(R.id.to_link);

            timeView = itemView.findViewById(R.id.time);
            checkView = itemView.findViewById(R.id.iv_check);
        }

        public void bind(final WorthProduct product) {
            if (product == null) {
                return;
            }

            ImageUtil.shared().load(image, product.getImageUrl());
            titleView.setText(product == null ? null : product.getTitle());

            // Uses the same span layout as the current price in DefaultProductViewHolder, applied
            // to the paid price. An empty formatted price leaves the view with empty text.
            String orderPrice = PriceFormatter.formatPrice(product.getSiteId(), product.getPaidPrice());
            SpannableString ordPrice = new SpannableString("");
            if (!TextUtils.isEmpty(orderPrice)) {
                String newPrice = String.format("订单价：%s", orderPrice);
                ordPrice = new SpannableString(newPrice);
                int ind = 0;
                if (orderPrice.contains(".")) {
                    ind = orderPrice.lastIndexOf(".");
                }
                int start = newPrice.indexOf(orderPrice);

                ordPrice.setSpan(new AbsoluteSizeSpan(ScreenUtil.getDimenPx(R.dimen.qb_px_12)), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ordPrice.setSpan(new AbsoluteSizeSpan(ScreenUtil.getDimenPx(R.dimen.qb_px_17)), start + 1, start + (ind > 0 ? ind : orderPrice.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ordPrice.setSpan(new StyleSpan(Typeface.BOLD), start, ordPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (ind > 0) {
                    ordPrice.setSpan(new AbsoluteSizeSpan(ScreenUtil.getDimenPx(R.dimen.qb_px_12)), ind + start, start + orderPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            orderPriceView.setText(ordPrice);

            // Outside edit mode, binding clears the product's selection. Leaving edit mode
            // therefore deselects every product whose row is bound afterwards.
            checkView.setVisibility(editMode ? View.VISIBLE : View.GONE);
            if (!editMode) {
                product.setSelected(false);
            }
            checkView.setImageResource(product.isSelected()? R.mipmap.price_protection_cb_selected : R.mipmap.price_protection_cb_default);

            ImageUtil.shared().load(image, product.getImageUrl());
            titleView.setText(product == null ? null : product.getTitle());

            // Keeps only the text before the first space, so "A B" becomes "A", and a value with
            // no space is kept whole. An empty or null time is shown unchanged.
            String time = product.getCreateTime();
            if (!TextUtils.isEmpty(time)) {
                // Keep only the date part before the first space
                time = String.format("下单时间：%s", time.indexOf(" ") < 0 ? time : time.substring(0, time.indexOf(" ")));
            }
            timeView.setText(time);

            // Captures the product at bind time. A recycled row gets a new listener on its next
            // bind.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        // The selection is stored on the product object, so it survives recycling
                        // and is what getSelected*Products and isAllSelected read.
                        product.setSelected(!product.isSelected());
                        notifyDataSetChanged();
                        if (AllProductAdapter.this.listener != null) {
                            AllProductAdapter.this.listener.onSelectAllChanged(isAllSelected());
                        }

                    } else {
                        if (AllProductAdapter.this.listener != null) {
                            AllProductAdapter.this.listener.onItemClick(product);
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes matching products from the default list by equality. totalCount drops by the number
     * of products requested, not by the number actually removed, and never goes below 0.
     */
    public void removeDefaultProducts(List<WorthProduct> products) {
        if (products == null) {
            return;
        }

        if (defaultProducts == null) {
            return;
        }

        defaultProducts.removeAll(products);
        totalCount -= products.size();
        if (totalCount < 0) {
            totalCount = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike removeDefaultProducts, this leaves totalCount unchanged.
     */
    public void removeOutProducts(List<WorthProduct> products) {
        if (products == null) {
            return;
        }

        if (outProducts == null) {
            return;
        }

        outProducts.removeAll(products);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole section and refreshes every row. Passing null or an empty list hides the
     * default section.
     */
    public void setDefaultProducts(List<WorthProduct> products) {
        defaultProducts = products;
        notifyDataSetChanged();
    }

    public void setOutProducts(List<WorthProduct> products) {
        outProducts = products;
        notifyDataSetChanged();
    }

    /**
     * Sets every product in both sections to the same selection, then refreshes so the check icons
     * update.
     */
    public void setAllSelected(boolean select) {
        if (hasDefaultProducts()) {
            for (WorthProduct product : defaultProducts) {
                product.setSelected(select);
            }
        }

        if (hasOutProducts()) {
            for (WorthProduct product : outProducts) {
                product.setSelected(select);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Compares each non-empty section's size with its selected count. It returns false when both
     * sections are empty, so an empty list never reports select-all.
     */
    public boolean isAllSelected() {
        if (hasOutProducts() && hasDefaultProducts()) {
            Log.d("AllProductAdapter", "isSelectAll: 全有");
            int selectedCount = getSelectedDefaultProducts().size();
            int selectedOutCount = getSelectedOutProducts().size();
            return defaultProducts.size() == selectedCount && outProducts.size() == selectedOutCount;
        } else if (hasDefaultProducts()) {
            int selectedCount = getSelectedDefaultProducts().size();
            return defaultProducts.size() == selectedCount;
        } else if (hasOutProducts()) {
            int selectedOutCount = getSelectedOutProducts().size();
            return outProducts.size() == selectedOutCount;
        } else {
            return false;
        }
    }

    /**
     * Returns null when no out list was ever set, and an empty new list when the list is empty.
     * Null entries in the list are skipped.
     */
    public List<WorthProduct> getSelectedOutProducts() {
        if (outProducts == null) {
            return null;
        }

        if (outProducts.isEmpty()) {
            return new ArrayList<>();
        }

        List<WorthProduct> products = new ArrayList<>();
        for (WorthProduct product : outProducts) {
            if (product == null) {
                continue;
            }
            if (product.isSelected()) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * Adds rows to the end of the default section. When the section was empty, the header and the
     * products are inserted together at position 0, which pushes the out section down.
     */
    public void appendDefaultProducts(List<WorthProduct> products) {
        if (products == null || products.isEmpty()) {
            notifyDataSetChanged();
        } else {
            if (defaultProducts == null) {
                defaultProducts = new ArrayList<>();
            }
            // Read before addAll. With 3 existing products, the new rows start at position 1 + 3 =
            // 4, just after the header and the old rows.
            int start = defaultProducts.size();
            defaultProducts.addAll(products);
            // The 1 skips the default header, so new rows start right after the existing default
            // rows. A new section also inserts its header at 0.
            if (start > 0) {
                notifyItemRangeInserted(1 + start, products.size());
            } else {
                notifyItemRangeInserted(0, products.size() + 1);
            }
        }
    }

    /**
     * Refreshes every row, although only the default header shows this value.
     */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        notifyDataSetChanged();
    }

    /**
     * Same contract as getSelectedOutProducts: null when the list was never set, an empty list
     * when it is empty, and null entries skipped.
     */
    public List<WorthProduct> getSelectedDefaultProducts() {
        if (defaultProducts == null) {
            return null;
        }

        if (defaultProducts.isEmpty()) {
            return new ArrayList<>();
        }

        List<WorthProduct> products = new ArrayList<>();
        for (WorthProduct product : defaultProducts) {
            if (product == null) {
                continue;
            }
            if (product.isSelected()) {
                products.add(product);
            }
        }
        return products;
    }

    /**
     * May be null: every callback site checks for a listener before calling it.
     */
    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }
}
