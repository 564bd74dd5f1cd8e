/*
 * Builds the filter drawer: each outer row is one SearchFilterItem group with a title, a show-all
 * toggle and a nested grid of its options. The nested ChildAdapter shows the group's selects when
 * it has selected children. Otherwise it shows its subItems, capped at six unless the group
 * isChecked. A range-type group with nothing selected shows price boxes instead, and their typed
 * text is written straight into the group's priceMin and priceMax. Tapping an option toggles it on
 * the group, rebinds the whole outer list and reports to one Callback method chosen by the group's
 * value. getPriceRangeFilter turns the typed prices into a single selected option on the price
 * group.
 */
package com.gallavan.app.search.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.search.R;
import com.gallavan.app.search.bean.SearchFilterItem;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.List;

public class SearchResultDrawerFilterAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference; binding and clicks mutate these items in place (isChecked, priceMin,
     * priceMax, selects), so the caller's objects see every change.
     */
    private List<SearchFilterItem> list;
    private Callback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ParentViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.search_drawer_item_layout,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ParentViewHolder) {
            ((ParentViewHolder) viewHolder).bindView(i);
        }
    }

    @Override
    public int getItemCount() {
        if (this.list == null) {
            return 0;
        }
        return list.size();
    }

    public void setList(List<SearchFilterItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Scans every item with key "price" that has at least one typed bound. It clears that item's
     * selects and puts in one synthetic option built from the bounds. It returns the last such
     * item, or null when the list is null, empty or has no typed price.
     */
    @Nullable
    public SearchFilterItem getPriceRangeFilter() {
        if (this.list == null) {return null;}
        if (this.list.isEmpty()){return null;}
        SearchFilterItem priceFilter = null;
        for (SearchFilterItem item : this.list) {
            if ("price".equals(item.key)
                    && (!TextUtils.isEmpty(item.priceMax) || !TextUtils.isEmpty(item.priceMin))){
                priceFilter = item;
                item.selects.clear();
                // With min "100" and max "500", name and value are both "100-500". A null bound
                // prints as empty.
                String min = item.priceMin == null ? "" : item.priceMin;
                String max = item.priceMax == null ? "" : item.priceMax;
                String name = String.format("%s-%s",min,max);
                String value = String.format("%s-%s",min,max);
                SearchFilterItem temp = new SearchFilterItem(name,value);
                temp.value = "price";
                item.selects.add(temp);
            }
        }
        return priceFilter;
    }

    private class ParentViewHolder extends RecyclerView.ViewHolder {

        private TextView mTVTitle;
        private TextView mTVAll;
        private View topDividr;
        private RecyclerView recyclerView;
        private GridLayoutManager gridLayoutManager;
        private GridSpacingItemDecoration itemDecoration;
        public ParentViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVTitle = itemView.findViewById(R.id.title);
            mTVAll = itemView.findViewById(R.id.all);
            recyclerView = itemView.findViewById(R.id.child_recycler_view);
            topDividr = itemView.findViewById(R.id.top_divider);
        }

        public void bindView(final int position) {

            // The first row hides its top divider, so there is no line above the first group.
            topDividr.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            final SearchFilterItem item = list.get(position);
            mTVTitle.setText(item.name);


            // The "all" toggle appears only with more than six sub-items, matching the six-row cap
            // in ChildAdapter.getItemCount.
            boolean all = (item.hasChilds() && item.subItems.size() > 6);
            mTVAll.setVisibility(all ? View.VISIBLE : View.GONE);
            // Holders are reused, and addItemDecoration appends to a list, so the old decoration
            // is removed first; otherwise every rebind would stack another spacing decoration.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            // Built once per holder: three columns with the qb_px_8 spacing, reused on later
            // binds.
            if (itemDecoration == null) {
                int spacing = itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8);
                itemDecoration = new GridSpacingItemDecoration(3,spacing,false);
            }
            // A fresh manager on every bind, three columns by default; it may be replaced by a
            // one-column manager below.
            gridLayoutManager = new GridLayoutManager(itemView.getContext(),3);

            // The icon follows isChecked: the close icon while expanded, the more icon while
            // collapsed.
            Drawable drawable = itemView.getContext().getResources().getDrawable(
                    item.isChecked ? R.mipmap.search_result_selection_close : R.mipmap.search_result_selection_more);
            mTVAll.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            mTVAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping isChecked and rebinding this row builds a new ChildAdapter, whose
                    // count switches between the six-row cap and the full subItems size.
                    item.isChecked = !item.isChecked;
                    notifyItemChanged(position);
                }
            });

            // A range group with no selection uses one column, so each price-box row spans the
            // full width.
            if (item.type == FilterItem.Type.range && !item.hasSelectedChilds()) {
                gridLayoutManager = new GridLayoutManager(itemView.getContext(),1);
            }

            // Spacing is added only for multi-column grids, so the one-column price layout gets
            // none.
            if (gridLayoutManager.getSpanCount() > 1){
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setLayoutManager(gridLayoutManager);
            // A new child adapter on each bind reads the group live, so no child state survives a
            // rebind.
            recyclerView.setAdapter(new ChildAdapter(item));
        }

        private class ChildAdapter extends RecyclerView.Adapter {

            /**
             * View types for the nested list: price boxes or a plain option.
             */
            private final static int Range = 1201;
            private final static int Item = 1202;
            private SearchFilterItem parent;

            public ChildAdapter(SearchFilterItem parent) {
                this.parent = parent;
            }

            /**
             * Every position gets the same type, decided by the group alone: Range only for a
             * range group with no selected children, Item otherwise.
             */
            @Override
            public int getItemViewType(int position) {
                if (parent.type == FilterItem.Type.range) {
                    return parent.hasSelectedChilds() ? Item : Range;
                } else {
                    return Item;
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                switch (i) {
                    case Range:
                        return new RangeViewHolder(LayoutInflater.from(viewGroup.getContext()).
                                inflate(R.layout.search_drawer_item_child_range_layout,viewGroup,false));
                    case Item:
                        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).
                                inflate(R.layout.search_drawer_item_child_item_layout,viewGroup,false));
                }
                // getItemViewType produces only the two types above.
                return null;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
                if (viewHolder instanceof ItemViewHolder) {
                    ((ItemViewHolder) viewHolder).bindView(i);
                } else if (viewHolder instanceof RangeViewHolder) {
                    ((RangeViewHolder) viewHolder).bindView(i);
                }
            }


            /**
             * Example: a group with 10 subItems shows 6 rows while collapsed and 10 when
             * isChecked. A group with 3 selects shows 3 rows whatever isChecked is, because
             * selected children take priority.
             */
            @Override
            public int getItemCount() {
                if (parent == null) { return 0;}
                if (parent.hasSelectedChilds()) {
                    return parent.selects.size();
                } else {
                    if (parent.isChecked) {
                        return parent.subItems.size();
                    } else if (parent.subItems == null) {
                        return 0;
                    } else {
                        return parent.subItems.size() > 6 ? 6 : parent.subItems.size();
                    }
                }
            }

            private class RangeViewHolder extends RecyclerView.ViewHolder {

                private EditText etPriceMin;
                private EditText etPriceMax;
                private WeakMinPriceWatch weakMinPriceWatch;
                private WeakMaxPriceWatch weakMaxPriceWatch;

                public RangeViewHolder(@NonNull View itemView) {
                    super(itemView);
                    etPriceMin = itemView.findViewById(R.id.lowest_price);
                    etPriceMax = itemView.findViewById(R.id.up_price);
                }

                /**
                 * Each watcher is created once per holder and taken off before being added again,
                 * so each box carries at most one watcher of each kind.
                 */
                public void bindView(int position) {

                    etPriceMin.setText(parent.priceMin);
                    etPriceMax.setText(parent.priceMax);
                    if (weakMinPriceWatch != null) {
                        etPriceMin.removeTextChangedListener(weakMinPriceWatch);
                    }
                    if (weakMinPriceWatch == null) {
                        weakMinPriceWatch = new WeakMinPriceWatch(etPriceMin);
                    }
                    etPriceMin.addTextChangedListener(weakMinPriceWatch);

                    if (weakMaxPriceWatch != null) {
                        etPriceMax.removeTextChangedListener(weakMaxPriceWatch);
                    }
                    if (weakMaxPriceWatch == null) {
                        weakMaxPriceWatch = new WeakMaxPriceWatch(etPriceMax);
                    }
                    etPriceMax.addTextChangedListener(weakMaxPriceWatch);

                }

                private class WeakMinPriceWatch implements TextWatcher {

                    private WeakReference<EditText> weakReference;

                    public WeakMinPriceWatch(EditText editText){
                        weakReference = new WeakReference<>(editText);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    /**
                     * Reads the box through the weak reference and stops if it has been collected.
                     * A cleared box stores "", which getPriceRangeFilter treats as an empty bound.
                     */
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (weakReference.get() == null) {
                            return;
                        }
                        String price = weakReference.get().getText().toString();
                        parent.priceMin = price;
                    }
                }

                private class WeakMaxPriceWatch implements TextWatcher {

                    private WeakReference<EditText> weakReference;

                    public WeakMaxPriceWatch(EditText editText){
                        weakReference = new WeakReference<>(editText);
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    /**
                     * Same as the min watcher, but writes the group's priceMax.
                     */
                    @Override
                    public void afterTextChanged(Editable s) {
                        if (weakReference.get() == null) {
                            return;
                        }
                        String price = weakReference.get().getText().toString();
                        parent.priceMax = price;
                    }
                }

            }

            private class ItemViewHolder extends RecyclerView.ViewHolder {
                private TextView mTVTitle;
                private View background;
                public ItemViewHolder(@NonNull View itemView) {
                    super(itemView);
                    mTVTitle = itemView.findViewById(R.id.title);
                    background = itemView.findViewById(R.id.background);
                }

                /**
                 * Picks from selects when the group has selected children, else from subItems;
                 * this is the same choice getItemCount makes, so the positions line up.
                 */
                public void bindView(int position) {
                    SearchFilterItem filterItem;
                    if (parent.hasSelectedChilds()) {
                        filterItem = parent.selects.get(position);
                    } else {
                        filterItem = parent.subItems.get(position);
                    }

                    final SearchFilterItem item = filterItem;
                    mTVTitle.setText(item.name);

                    // The state is set on both the title and the background so that both of their
                    // selectors change together.
                    boolean selected = parent.isSelectedChild(item);
                    mTVTitle.setSelected(selected);
                    background.setSelected(selected);

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            parent.toggleSelectItem(item);
                            // The whole outer adapter is refreshed, not just this child list. A
                            // toggle can switch the group between selects and subItems, and for
                            // range groups between the item and price-box views; both are decided
                            // only when the row is rebound.
                            SearchResultDrawerFilterAdapter.this.notifyDataSetChanged();
                            // Routing uses parent.value, and only these four values reach a
                            // callback. The selected flag is read after the toggle, so it gives
                            // the new state.
                            if ("category".equals(parent.value)) {
                                if (callback != null) callback.onClickItemCategory(parent,item,parent.isSelectedChild(item));
                            } else if ("brand_id".equals(parent.value)) {
                                if (callback != null) callback.onClickItemBrand(parent,item,parent.isSelectedChild(item));
                            } else if ("attr".equals(parent.value)) {
                                if (callback != null) callback.onClickItemAttr(parent,item,parent.isSelectedChild(item));
                            } else if ("price".equals(parent.value)) {
                                if (callback != null) callback.onClickItemPriceRange(parent,item,parent.isSelectedChild(item));
                            }
                        }
                    });
                }
            }
        }
    }

    public interface Callback {
        void onClickItemCategory(SearchFilterItem parent,SearchFilterItem item,boolean selected);
        void onClickItemBrand(SearchFilterItem parent,SearchFilterItem item,boolean selected);
        void onClickItemAttr(SearchFilterItem parent,SearchFilterItem item,boolean selected);
        void onClickItemPriceRange(SearchFilterItem parent,SearchFilterItem item,boolean selected);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
