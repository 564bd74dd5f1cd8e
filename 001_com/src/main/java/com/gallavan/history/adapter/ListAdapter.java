/*
 * Shows browsed products in a RecyclerView, grouped under group titles, with an optional load-more
 * footer row and an edit mode for multi-selection. Selection is stored on the products themselves
 * through setChecked. setSelectedAll, toggleGroupByTitle and item clicks all change the shared
 * list and then redraw with notifyDataSetChanged. Group and whole-list selection states are
 * recomputed by scanning the list on each query. Changes are reported to the Callback together
 * with the product that caused them.
 */
package com.gallavan.history.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.ClassicsFooter;
import com.gallavan.history.R;
import com.gallavan.history.databinding.HistoryItemListLayoutBinding;
import com.gallavan.history.model.BroweProduct;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter {

    private static final String TAG = "ListAdapter";
    /**
     * View type of the trailing footer row. It is returned only for the last position, and only
     * while hasLoadMore is set.
     */
    public static final int LoadMore = 2301;
    private final int Item = 2302;

    private boolean hasLoadMore;
    private boolean isEdit;
    private boolean isSelectedAll;
    private List<BroweProduct> mProducts;
    private Callback callback;

    /**
     * The footer is the final position, one past the last product, because getItemCount adds
     * exactly one row for it.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasLoadMore && position == getItemCount() - 1) return LoadMore;
        return Item;
    }

    /**
     * Returns null for the footer position, which has no product, so isSelectedAllOfGroup reports
     * false there.
     */
    public String getGroupTitle(int position) {
        if (position >= mProducts.size()) return null;
        return mProducts.get(position).getGroupTitle();
    }

    public boolean isSelectedAllOfGroup(int position) {
        return isSelectedGroupAll(getGroupTitle(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Unknown view types fall through to default and return null. getItemViewType only
        // produces the item and footer types.
        switch (viewType) {
            default:
                return null;
            case Item:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.history_item_list_layout, parent, false));
            case LoadMore:
                ClassicsFooter footer = new ClassicsFooter(parent.getContext());
                footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new LoadMoreViewHolder(footer);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.bindView(position);
        } else if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder viewHolder = (LoadMoreViewHolder) holder;
            viewHolder.bindView();
        }
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        this.hasLoadMore = hasLoadMore;
        notifyDataSetChanged();
    }

    /**
     * Selection is cleared before isEdit changes because setSelectedAll does nothing outside edit
     * mode. Leaving edit mode therefore unchecks every product and resets isSelectedAll.
     */
    public void setEdit(boolean edit) {
        if (!edit) setSelectedAll(false);
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * isSelectedAll is stored even when the list is empty, so pages added later by addProducts are
     * pre-checked.
     */
    public void setSelectedAll(boolean selectedAll) {
        if (!isEdit) return;
        isSelectedAll = selectedAll;
        if (null == mProducts || mProducts.isEmpty()) return;
        for (BroweProduct product : mProducts) {
            product.setChecked(selectedAll);
        }
        notifyDataSetChanged();
    }

    /**
     * Has a side effect: with fewer than 7 products the footer is switched off until
     * setHasLoadMore is called again. With 5 products and hasLoadMore true the count is 5. With 10
     * products it is 11, and position 10 is the footer.
     */
    @Override
    public int getItemCount() {
        if (mProducts == null) return 0;
        if (mProducts.isEmpty()) return 0;
        if (hasLoadMore) {
            if (mProducts.size() < 7) {
                hasLoadMore = false;
                return mProducts.size();
            } else {
                return mProducts.size() + 1;
            }
        } else {
            return mProducts.size();
        }
    }

    /**
     * Keeps the caller's list by reference. Later checks and addProducts calls change that same
     * list.
     */
    public void setProducts(List<BroweProduct> products) {
        mProducts = products;
        notifyDataSetChanged();
    }

    /**
     * Appends the page to the current list. If select-all is active in edit mode, the new products
     * are checked first so the whole list stays selected.
     */
    public void addProducts(@Nullable List<BroweProduct> products) {
        if (mProducts == null) {
            mProducts = new ArrayList<>();
        }
        if (products == null) return;
        if (products.isEmpty()) return;
        if (isSelectedAll && isEdit) {
            for (BroweProduct product : products){
                product.setChecked(true);
            }
        }
        mProducts.addAll(products);
        notifyDataSetChanged();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Checks or unchecks every product whose group title equals title. It then reports the group's
     * first product (null if none matched), whether the whole list is now checked, and whether the
     * group is fully checked.
     */
    public void toggleGroupByTitle(String title, boolean select) {
        if (TextUtils.isEmpty(title)) return;
        if (null == mProducts || mProducts.isEmpty()) return;
        BroweProduct firstInGroup = null;
        for (BroweProduct product : mProducts) {
            if (null == product) continue;
            if (!title.equals(product.getGroupTitle())) continue;
            if (null == firstInGroup) {
                firstInGroup = product;
            }
            product.setChecked(select);
        }
        // notifyDataSetChanged throws if called while the RecyclerView is computing a layout. Here
        // that failure is only printed, and the callback still fires.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean groupAll = isSelectedGroupAll(title);
        if (callback != null) {
            callback.onSelectItemProduct(firstInGroup, isSelectedProductAll(), title, groupAll);
        }
    }

    private boolean isSelectedProductAll() {
        if (mProducts == null) return false;
        if (mProducts.isEmpty()) return false;
        for (BroweProduct product : mProducts) {
            if (product == null) continue;
            if (!product.isChecked()) return false;
        }
        return true;
    }

    /**
     * A title that matches no product counts as fully selected, because the loop finds nothing
     * unchecked.
     */
    private boolean isSelectedGroupAll(String title) {
        if (TextUtils.isEmpty(title)) return false;
        if (mProducts == null) return false;
        if (mProducts.isEmpty()) return false;
        for (BroweProduct product : mProducts) {
            if (product == null) continue;
            if (!title.equals(product.getGroupTitle())) continue;
            if (!product.isChecked()) return false;
        }
        return true;
    }

    /**
     * Returns null for a missing or empty list, but an empty list when products exist and none is
     * checked.
     */
    public List<BroweProduct> getSelectedProducts() {
        if (mProducts == null) return null;
        if (mProducts.isEmpty()) return null;
        List<BroweProduct> result = new ArrayList<>();
        for (BroweProduct product : mProducts) {
            if (null == product) continue;
            if (!product.isChecked()) continue;
            result.add(product);
        }
        return result;
    }

    /**
     * Unlike getSelectedProducts, returns null whenever nothing is selected, so callers never get
     * an empty id list.
     */
    public List<String> getSelectedProductIds() {
        List<BroweProduct> products = getSelectedProducts();
        if (products == null || products.isEmpty()) return null;
        List<String> ids = new ArrayList<>();
        for (BroweProduct product : products) {
            ids.add(product.getId());
        }
        return ids;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private static final String TAG = "ItemViewHolder";
        private HistoryItemListLayoutBinding viewBinding;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBinding = HistoryItemListLayoutBinding.bind(itemView);
        }

        public void bindView(int position) {

            // Only item rows reach here, because the footer uses LoadMoreViewHolder. So position
            // always indexes into mProducts.
            BroweProduct product = mProducts.get(position);
            // Each time position 0 is bound, the first row's container and product are handed to
            // the callback.
            if (position == 0 && callback != null){
                callback.onFirstItemLayout(viewBinding.container, product);
            }
            // The first row always shows its group header, and other rows show it only when the
            // product is flagged. The top divider is shown exactly when the header is hidden.
            viewBinding.historyItemTitleLayout.titleLayout.setVisibility(product.isShowGroupTitle() || position == 0 ? View.VISIBLE : View.GONE);
            viewBinding.historyItemTitleLayout.dateTitle.setText(product.getGroupTitle());

            viewBinding.title.setText(product.getTitle());

            ImageUtil.shared().load(viewBinding.image,product.getImageUrl());

            viewBinding.price.setPrice(GWDHelper.getSymbol(product.getSiteId()),product.getListOriginalPrice());

            Market market = product.getMarket();
            viewBinding.marketName.setText(market == null ? null : market.getSiteShopName());
            viewBinding.topDivider.setVisibility(product.isShowGroupTitle() || position == 0 ? View.GONE : View.VISIBLE);

            viewBinding.stkoutTag1.setVisibility(product.isStkOut() ? View.VISIBLE : View.GONE);
            viewBinding.stkoutTag2.setVisibility(product.isStkOut() ? View.VISIBLE : View.GONE);
            viewBinding.stkoutTag3.setVisibility(product.isStkOut() ? View.VISIBLE : View.GONE);

            viewBinding.cb.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            viewBinding.historyItemTitleLayout.dateCb.setVisibility(isEdit ? View.VISIBLE : View.GONE);
            // The group title is also stored as the group checkbox's tag.
            viewBinding.historyItemTitleLayout.dateCb.setTag(product.getGroupTitle());

            // Outside edit mode both boxes show the unselected image, even if products are still
            // checked.
            if (isEdit) {
                viewBinding.cb.setImageResource(product.isChecked() ? R.mipmap.history_selected : R.mipmap.history_default);
                if (isSelectedGroupAll(product.getGroupTitle())) {
                    viewBinding.historyItemTitleLayout.dateCb.setImageResource(R.mipmap.history_selected);
                } else {
                    viewBinding.historyItemTitleLayout.dateCb.setImageResource(R.mipmap.history_default);
                }
            } else {
                viewBinding.cb.setImageResource(R.mipmap.history_default);
                viewBinding.historyItemTitleLayout.dateCb.setImageResource(R.mipmap.history_default);
            }

            // In edit mode, tapping a header checks the whole group unless it is already fully
            // checked, in which case it unchecks it.
            viewBinding.historyItemTitleLayout.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!isEdit) return;
                    boolean selectAll = isSelectedGroupAll(product.getGroupTitle());
                    toggleGroupByTitle(product.getGroupTitle(), !selectAll);
                }
            });

            // The listener captures this bind's product. Rebinding the holder replaces the
            // listener with one for the new product.
            viewBinding.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap flips one product's check and reports it with the updated
                    // group and whole-list states. Otherwise the tap is reported as a plain item
                    // click.
                    if (isEdit) {
                        product.setChecked(!product.isChecked());
                        notifyDataSetChanged();
                        String title = product.getGroupTitle();
                        boolean gourpAll = isSelectedGroupAll(title);
                        Log.d(TAG, ": groupAll:" + gourpAll + ",alll:" + isSelectedProductAll());
                        if (callback != null) {
                            callback.onSelectItemProduct(product, isSelectedProductAll(), title, gourpAll);
                        }
                    } else {
                        if (callback != null) {
                            callback.onClickItemProduct(product);
                        }
                    }
                }
            });
        }
    }

    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        private ClassicsFooter footer;

        public LoadMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            footer = (ClassicsFooter) itemView;
        }

        /**
         * Puts the footer into its animating state each time the footer row is bound.
         */
        public void bindView() {
            footer.animating();
        }
    }

    /**
     * Receives selection changes and item clicks. onFirstItemLayout has an empty default, so
     * implementers need not override it.
     */
    public interface Callback {
        void onSelectItemProduct(Product product, boolean isAllSelectedActivity, String title, boolean isSelectedGroup);

        void onClickItemProduct(Product product);

        default void onFirstItemLayout(View view, Product product){

        }
    }
}
