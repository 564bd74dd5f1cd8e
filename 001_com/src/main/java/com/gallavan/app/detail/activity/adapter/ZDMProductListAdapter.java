/*
 * Feeds one section of a delegate-adapter RecyclerView with deal items, framed by one header row
 * and one "more" footer row. setProducts stores the list and refreshes the view. getItemCount and
 * getItemViewType map each adapter position to one of the three row kinds, and onCreateViewHolder
 * inflates a matching layout and holder for each kind. onBindViewHolder gives product rows their
 * list index and footers their click handler. Taps on a product card or on the footer go to the
 * single ItemListener.
 */
package com.gallavan.app.detail.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.DealItem;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductLabel;
import com.gallavan.core.util.DateUtil;
import com.gallavan.core.util.ProductTitles;
import com.gallavan.core.view.flow.FlowAdapter;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.wg.module_core.databinding.CommonAdapterZdmProductBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import image.ImageLoader;
import layouthelper.CommonLayoutHelper;

@Deprecated
public class ZDMProductListAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * Receives footer taps and taps on a product card; a card tap passes that card's DealItem.
     */
    public interface ItemListener {
        void onMoreClick();

        void onProductClick(Product product);
    }

    private ItemListener listener;

    public List<DealItem> getProducts() {
        return products;
    }

    /**
     * The list is kept by reference from setProducts, so getProducts returns that same list
     * object.
     */
    private List<DealItem> products;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void setProducts(List<DealItem> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the header and footer never show on their own.
        // Otherwise the count is the header, then each product, then the footer; for example, 3
        // products give 5 rows.
        return products == null || products.isEmpty() ? 0 : products.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 rows, position 0 is type 4601 (the header), positions 1 to 3 are type 4602
        // (products) and position 4 is type 4603 (the footer).
        if (position == 0) return 4601;
        if (position < getItemCount() - 1) return 4602;
        return 4603;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders match neither branch and are left unbound.
        if (holder instanceof ProductViewHolder) {
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            // Subtracts one to skip the header, so adapter position 1 binds list index 0.
            productViewHolder.bind(position - 1);
        } else if (holder instanceof MoreViewHolder) {
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            moreViewHolder.bindClick();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        CommonLayoutHelper layoutHelper = new CommonLayoutHelper();
        return layoutHelper;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type returned by getItemViewType picks its own layout and holder here.
        switch (viewType) {
            case 4601:
                View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_empty_layout, parent, false);
                return new HeaderViewHolder(emptyView);
            case 4602:
                View productView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_adapter_zdm_product, parent, false);
                return new ProductViewHolder(productView);
            case 4603:
                View moreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_product_list_more_layout, parent, false);
                return new MoreViewHolder(moreView);
            default:
                return null;
        }
    }


    public final class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private final class ProductViewHolder extends RecyclerView.ViewHolder {

        private CommonAdapterZdmProductBinding binding;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = CommonAdapterZdmProductBinding.bind(itemView);
        }

        /**
         * Takes a list index that has already been shifted past the header. A null entry returns
         * before any view is touched.
         */
        public void bind(int position) {
            DealItem product = ZDMProductListAdapter.this.products.get(position);
            if (product == null) return;

            // The card background and the title's right margin are set again on every bind, so
            // every reused card gets the same look.
            binding.itemLayout.setBackgroundResource(R.drawable.detail_card_background);
            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.titleTextView.getLayoutParams();
            layoutParams.rightMargin = itemView.getResources().getDimensionPixelSize(R.dimen.qb_px_8);
            binding.titleTextView.setLayoutParams(layoutParams);

            // 商品图片
            ImageLoader.get().load(binding.imageView, product.getImageUrl());
            // 商品标题
            binding.titleTextView.setText(ProductTitles.getTitle(product));
            // 来源
            binding.marketTextView.setText(product.getMarket() == null ? null : product.getMarket().getName());
            // 价格
            binding.priceTextView.setText(product.getPrice());
            // 时间
            Date date = product.getDate();
            // Without a date, the time text is cleared so that a reused view does not show another
            // item's time.
            if (date != null) {
                // The date is first formatted into a fixed-pattern string, because
                // DateUtil.toDisplayDate takes a string.
                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                dateStr = DateUtil.toDisplayDate(dateStr);
                binding.timeTextView.setText(dateStr);
            } else {
                binding.timeTextView.setText(null);
            }

            // 标签
            List<ProductLabel> productLabels = new ArrayList<>();
            List<ProductLabel> labels = product.getLabelsNew();
            if (labels != null && !labels.isEmpty()) {
                for (ProductLabel label : labels) {
                    if (label.isShown()) {
                        productLabels.add(label);
                    }
                }
            }
            binding.labelFlowLayout.setAdapter(new LabelAdapter(productLabels));
            // The flow layout is hidden when no label passes the filter.
            binding.labelFlowLayout.setVisibility(binding.labelFlowLayout.getAdapter().getCount() > 0 ? View.VISIBLE : View.GONE);

            // The listener field is read at click time, so a listener set after binding still gets
            // the tap. With no listener set, the tap does nothing.
            binding.itemLayout.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onProductClick(product);
                }
            });
        }

        /**
         * Inflates one label layout per label and fills its title text; taps on labels are
         * ignored.
         */
        public class LabelAdapter extends FlowAdapter<ProductLabel> {

            public LabelAdapter(List<ProductLabel> data) {
                super(data);
            }

            @Override
            public int getItemLayout(int position, ProductLabel item) {
                return R.layout.common_zdm_item_label_item_layout;
            }

            @Override
            public void bindItem(FlowViewHolder holder, final int position, ProductLabel item) {
                final TextView label = (TextView) holder.findView(R.id.title);
                label.setText(item.getText());
            }

            @Override
            public void onItemClick(int position, ProductLabel item) {
                // do nothing
            }
        }

    }

    private final class MoreViewHolder extends RecyclerView.ViewHolder {

        private TextView moreView;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.more);
        }

        /**
         * Sets a new click handler on every bind. The handler forwards to the adapter's listener
         * when one is set.
         */
        public void bindClick() {
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }
    }
}
