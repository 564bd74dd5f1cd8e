/*
 * Feeds the rows of one older price-protection tab to a vlayout list. There is an optional sign-in
 * row at position 0, followed by one row per purchase. SelectionHelper owns the product list and
 * edit mode and pushes them in through the package-private setters. Each product's selected flag,
 * stored on the product, drives its check icon. In edit mode a row tap goes to
 * SelectionHelper.toggle. Otherwise the tap, and the buttons of the sign-in row, go to
 * ItemListener.
 */
package com.gallavan.price.protection.adapter.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.adapter.CategoryAdapter;
import com.gallavan.price.protection.R;
import com.gallavan.price.protection.model.WorthProduct;

import java.util.List;

/**
 * The rows of one older price-protection tab: the purchases (with a check box in edit mode), and
 * while the page asks for it a sign-in row on top whose button asks for sign-in and whose close
 * button dismisses it.
 */
public class ProtectionItemAdapter extends CategoryAdapter.CategoryItem {

    /**
     * Callbacks to the page. onEditDismissed is fired by the close button of the sign-in row, and
     * onLoginRequested by its submit button.
     */
    public interface ItemListener {
        void onEditDismissed();

        void onLoginRequested();

        void onProductClick(WorthProduct product);
    }

    /**
     * View types that tell the sign-in row apart from product rows.
     */
    private static final int TYPE_LOGIN = 1;
    private static final int TYPE_PRODUCT = 2;

    private ItemListener itemListener;
    private List<WorthProduct> products;
    private boolean showLogin;
    private boolean editMode;
    /**
     * Set by the SelectionHelper constructor. While it is null, edit-mode taps fall through to
     * onProductClick.
     */
    private SelectionHelper selectionHelper;

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Adds or removes the sign-in row at position 0, which shifts every product row by one.
     */
    public void setShowLogin(boolean showLogin) {
        this.showLogin = showLogin;
        notifyDataSetChanged();
    }

    void setSelectionHelper(SelectionHelper selectionHelper) {
        this.selectionHelper = selectionHelper;
    }

    /**
     * Called from SelectionHelper.setDataSource, so the adapter and the helper share one list.
     */
    void setProducts(List<WorthProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    /**
     * Shows or hides the check boxes and changes what a row tap does.
     */
    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // With showLogin set and 3 products, the count is 1 + 3 = 4. A null list counts as 0.
        return (showLogin ? 1 : 0) + (products == null ? 0 : products.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the sign-in row only while showLogin is true. Otherwise every row is a
        // product.
        return showLogin && position == 0 ? TYPE_LOGIN : TYPE_PRODUCT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_LOGIN) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.price_protection_item_login_layout, parent, false)) {
            };
        }
        return new ProductHolder(inflater.inflate(R.layout.price_protection_item_default_product_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the sign-in row uses a plain holder. Its listeners are set again on each bind, and
        // a null itemListener makes the taps do nothing.
        if (!(holder instanceof ProductHolder)) {
            holder.itemView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) itemListener.onLoginRequested();
                }
            });
            holder.itemView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) itemListener.onEditDismissed();
                }
            });
            return;
        }
        // Removes the sign-in row offset. With showLogin set, position 3 reads products.get(2).
        final WorthProduct product = products.get(position - (showLogin ? 1 : 0));
        ProductHolder productHolder = (ProductHolder) holder;
        ImageUtil.shared().load(productHolder.image, product.getImageUrl());
        productHolder.title.setText(product.getTitle());
        productHolder.orderPrice.setText(String.format("订单价：%s", PriceFormatter.formatPrice(product.getSiteId(), product.getPaidPrice())));
        productHolder.time.setText(product.getCreateTime() == null ? null : String.format("下单时间：%s", product.getCreateTime()));
        // The check box is hidden rather than unchecked outside edit mode. Its image still follows
        // the product's flag.
        productHolder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The selected flag lives on the WorthProduct, so the check state survives rebinds and
        // scrolling.
        productHolder.check.setImageResource(product.isSelected() ? R.mipmap.price_protection_cb_selected : R.mipmap.price_protection_cb_default);
        productHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An edit-mode tap only flips the selection and never opens the product.
                if (editMode && selectionHelper != null) {
                    selectionHelper.toggle(product);
                } else if (itemListener != null) {
                    itemListener.onProductClick(product);
                }
            }
        });
    }

    /**
     * Looks up the product row views once, when the holder is created.
     */
    private static final class ProductHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView orderPrice;
        final TextView time;
        final ImageView check;

        ProductHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            orderPrice = itemView.findViewById(R.id.order_price);
            time = itemView.findViewById(R.id.time);
            check = itemView.findViewById(R.id.iv_check);
        }
    }
}
