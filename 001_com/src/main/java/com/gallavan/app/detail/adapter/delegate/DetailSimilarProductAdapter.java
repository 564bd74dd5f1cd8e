/*
 * Supplies the similar-product rows of a detail page as one section of a vlayout delegate adapter,
 * backed by a list of QWProduct. onCreateViewHolder inflates a data-bound row, and
 * ProductViewHolder.bind reads the product at its position, pushes it into the binding, fills two
 * flow layouts with labels and promo tags, and routes row and cart taps to the ActionListener. The
 * list can be replaced or appended to, and either change redraws the whole section, while
 * refreshItem redraws the one row that matches a given product.
 */
package com.gallavan.app.detail.adapter.delegate;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailDefaultProductNormalListLayoutBinding;
import com.gallavan.app.enty.Label;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.AppContext;
import com.gallavan.core.adapter.BindingViewHolder;
import com.gallavan.core.adapter.PromoTagAdapter;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.gallavan.core.view.flow.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class DetailSimilarProductAdapter extends DetailDelegateAdapter {

    /**
     * Receives row and cart taps; it may be null, so every click handler checks it before calling.
     */
    private ActionListener listener;

    /**
     * Can become null through setProducts(null), which is why getItemCount, addProducts and
     * refreshItem all guard against null.
     */
    private List<QWProduct> products;

    public DetailSimilarProductAdapter(ActionListener listener) {
        this.listener = listener;
        products = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProductViewHolder) {
            ((ProductViewHolder) holder).bind(position);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper helper = new LinearLayoutHelper();
        // Paints the background of the whole section, not each row, using the app-wide context
        // because no view is at hand here.
        helper.setBgColor(AppContext.getInstance().getContext().getResources().getColor(R.color.act_background));
        return helper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        DetailDefaultProductNormalListLayoutBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.detail_default_product_normal_list_layout, parent, false);

        return new ProductViewHolder(binding);
    }

    /**
     * Appends to the current list and keeps duplicates. A null argument makes ArrayList.addAll
     * throw. If setProducts stored a caller's list, that list is changed in place.
     */
    public void addProducts(List<QWProduct> products) {
        if (this.products == null) {
            this.products = new ArrayList<>();
        }
        this.products.addAll(products);
        notifyDataSetChanged();
    }

    public void setProducts(List<QWProduct> products) {
        // Stores the caller's reference as is, so later edits to that list reach the adapter
        // without a notify.
        this.products = products;
        notifyDataSetChanged();
    }

    public List<QWProduct> getProducts() {
        return products;
    }

    public void refreshItem(Product product) {
        if (products == null) return;
        if (products.isEmpty()) return;
        // Matches through equals between a Product and the QWProduct elements, and only the first
        // match is redrawn. A product that is not equal to any element leaves the list untouched.
        int index = products.indexOf(product);
        if (index < 0) return;
        notifyItemChanged(index);
    }

    private class ProductViewHolder extends BindingViewHolder<DetailDefaultProductNormalListLayoutBinding, QWProduct> {

        public ProductViewHolder(@NonNull DetailDefaultProductNormalListLayoutBinding itemBinding) {
            super(itemBinding);
        }

        @Override
        protected void bind(int position) {
            // The base bind runs first, before this row's own fields are set.
            super.bind(position);

            final QWProduct detail = products.get(position);
            itemView.setTag(detail);
            binding.setProduct(detail);
            // In a one-item list, position 0 is both the first and the last row, so both flags are
            // true.
            binding.setHighlighted(position == 0);
            binding.setSelected(position == products.size() - 1);
            // Falls back to the current price when no original price exists; for example, original
            // null and price 59.0 shows 59.0.
            Double originalPrice = detail.getOriginalPrice();
            if (originalPrice == null) {
                originalPrice = detail.getPrice();
            }
            // A fresh adapter on each bind keeps labels from a recycled row from showing on the
            // new one.
            LabelAdapter labelAdapter = new LabelAdapter();

            List<Label> labels = detail.getLabelsNew();

            if (labels != null) {
                labelAdapter.clearAddAll(labels);
            } else {
                labelAdapter.clearAddAll(new ArrayList<>());
            }

            // The flow is hidden when it is empty, so rows without labels don't keep blank space.
            binding.promoLayout.setAdapter(labelAdapter);
            if (labelAdapter.getCount() > 0) {
                binding.promoLayout.setVisibility(View.VISIBLE);
            } else {
                binding.promoLayout.setVisibility(View.GONE);
            }

            binding.nameView.setText(PriceFormatter.formatSizedPrice(detail.getSiteId(), originalPrice, R.dimen.qb_px_12, R.dimen.qb_px_17));
            // Click listeners are set again on each bind so they capture this position's product
            // rather than the one a recycled view last showed.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(detail);
                    }
                    // adapterListener comes from the base adapter and is told about a row tap
                    // after the item callback.
                    if (adapterListener != null) {
                        adapterListener.onAdapterClicked();
                    }
                }
            });

            PromoTagAdapter promoAdapter = new PromoTagAdapter();
            binding.tagsLayout.setAdapter(promoAdapter);
            promoAdapter.setPromoInfos(detail.getCurrentPromoInfos());
            if (promoAdapter.getCount() > 0) {
                binding.tagsLayout.setVisibility(View.VISIBLE);
            } else {
                binding.tagsLayout.setVisibility(View.GONE);
            }

            binding.badgeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCartClick(detail);
                    }
                }
            });

            // Applies the bound values now rather than on the next frame, so the row is measured
            // with its current data.
            binding.executePendingBindings();
        }

        private class LabelAdapter extends FlowLayoutAdapter<Label> {

            public LabelAdapter() {
                this(new ArrayList<>());
            }

            public LabelAdapter(List<Label> items) {
                super(items);
            }

            @Override
            public void onItemClick(int index, Label item) {

            }

            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder viewHolder, int index, Label item) {
                TextView titleView = (TextView) viewHolder.getView(R.id.title);
                titleView.setText(item.getText());
                // the second entry, when present, is the label's text colour
                List<String> colors = item.getColorStrs();
                // For example, ["#FFEEEE", "#E02020"] gives red text, while a one-entry list, an
                // empty second entry or no list at all falls back to grey. A malformed colour
                // string makes Color.parseColor throw.
                if (colors == null || colors.isEmpty()) {
                    titleView.setTextColor(Color.parseColor("#888888"));
                } else {
                    if (colors.size() > 1) {
                        String color = colors.get(1);
                        if (TextUtils.isEmpty(color) ) {
                            titleView.setTextColor(Color.parseColor("#888888"));
                        } else {
                            titleView.setTextColor(Color.parseColor(color));
                        }
                    } else {
                        titleView.setTextColor(Color.parseColor("#888888"));
                    }
                }
            }

            @Override
            public View getItemLayout(View itemView, int index, Label item) {
                GWDTextView titleView = new GWDTextView(itemView.getContext());
                titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // The text size comes from a dimension resource in pixels, so the unit must be PX
                // and not SP.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_11));

                // This id is how bindDataToView finds the view again through getView(R.id.title).
                titleView.setId(R.id.title);

                return titleView;
            }

            @Override
            public View getDividerView(FlowLayout flowLayout, int index, Label item) {
                View seperatorView = new View(flowLayout.getContext());

                // Builds a hairline divider between labels, half a dp wide and as tall as the
                // qb_px_7p5 dimension.
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(flowLayout.getContext(), 0.5F), flowLayout.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_7p5));

                seperatorView.setLayoutParams(params);
                seperatorView.setBackgroundColor(Color.parseColor("#CCCCCC"));

                return seperatorView;
            }
        }
    }

    public interface ActionListener {
        /**
         * The default is an empty body, so an implementer only has to supply onItemClick.
         */
        default void onCartClick(Product product) {
        }
        void onItemClick(QWProduct product);
    }
}
