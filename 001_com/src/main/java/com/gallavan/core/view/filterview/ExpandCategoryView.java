/*
 * A LinearLayout that shows FilterItem tabs in a four-column grid and tracks which single tab is
 * selected. It starts hidden and is shown or hidden through toggleExpaned. setDataSources clears
 * the selection and, when canInitIndex is set, marks the first tab. A tap replaces the selection,
 * or flips it when canUnSelect is set. It then tells a bound TabCategoryLayout to select that
 * position and collapse, and finally reports the item to the Callback. Row views come from
 * Callback.createItemView if it returns one, otherwise from the expand_view_item_layout_res
 * attribute, otherwise from a built-in centred TextView. The inner adapter's flag array and the
 * shared selectIndex hold the selection state.
 */
package com.gallavan.core.view.filterview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.wg.module_core.R;

import java.util.List;

public class ExpandCategoryView extends LinearLayout {
    private List<FilterItem> mDataSources;
    private TabAdapter mTabAdapter;
    private TabCategoryLayout mTabCategoryLayout;
    public Callback callback;
    private int layoutRes;
    /**
     * The adapter reads this only inside setDataSources, so it must be set before the data to take
     * effect.
     */
    private boolean canInitIndex = true;
    private RecyclerView recyclerView;
    /**
     * When false, a tap always selects the tapped tab. When true, tapping a selected tab clears
     * it.
     */
    private boolean canUnSelect;
    public ExpandCategoryView(Context context) {
        this(context, null);
    }

    public ExpandCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before the adapter is created, so layoutRes is ready when row views
        // are first made.
        initAttrs(context,attrs);
        View.inflate(context, R.layout.view_expand_category_layout, this);
        recyclerView = findViewById(R.id.recycler_view);
        // The decoration's span of 4 matches the GridLayoutManager's, so its column math lines up
        // with the real grid.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(R.dimen.qb_px_11), false));
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        int padding = getResources().getDimensionPixelSize(R.dimen.qb_px_15);
        recyclerView.setPadding(padding, padding, padding,padding);
        mTabAdapter = new TabAdapter();
        recyclerView.setAdapter(mTabAdapter);

        // The view stays hidden until toggleExpaned(true) is called.
        setVisibility(View.GONE);
    }

    private void initAttrs(Context context,AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandCategoryView);
        layoutRes = typedArray.getResourceId(R.styleable.ExpandCategoryView_expand_view_item_layout_res,0);
        typedArray.recycle();
    }
    /**
     * This holds a position and a flag, or null when nothing is chosen. Both the adapter and the
     * click handler write it.
     */
    private Pair<Integer, Boolean> selectIndex;

    public void setCanUnSelect(boolean canUnSelect) {
        this.canUnSelect = canUnSelect;
    }

    public void setCanInitIndex(boolean canInitIndex) {
        this.canInitIndex = canInitIndex;
    }

    public void setDataSources(List<FilterItem> dataSources) {
        this.mDataSources = dataSources;
        // Clearing it here matches the flag array that the adapter rebuilds for the new data.
        this.selectIndex = null;
        mTabAdapter.setDataSources(mDataSources);
    }

    public void bindWithTabCategoryLayout(TabCategoryLayout tabCategoryLayout) {
        this.mTabCategoryLayout = tabCategoryLayout;
    }

    public void toggleExpaned(boolean isSelect) {
        this.setVisibility(isSelect ? View.VISIBLE : View.GONE);
    }

    /**
     * The position must be below the item count, because it indexes the flag array directly.
     */
    public void selectIndex(int position) {
        if (this.mTabAdapter != null) {
            this.mTabAdapter.selectedByPosition(position);
        }
    }

    /**
     * Passing -1 clears selectIndex and every flag.
     */
    public void resetSelect() {
        if (this.mTabAdapter != null) {
            this.mTabAdapter.selectedByPosition(-1);
        }
    }

    public void setRecyclerViewNestedScrollingEnabled(boolean enabled) {
        if (this.recyclerView != null) this.recyclerView.setNestedScrollingEnabled(enabled);
    }

    public void setCallback(Callback c) {
        this.callback = c;
    }

    private class TabAdapter extends RecyclerView.Adapter {

        private List<FilterItem> tabs;
        /**
         * There is one flag per tab, and the array is rebuilt whenever the data or the selection
         * changes.
         */
        public boolean[] selectes;

        public TabAdapter() {
        }

        public void setDataSources(List<FilterItem> tabs) {
            this.tabs = tabs;
            // Null or empty data gives an empty array. Otherwise every flag is false, except the
            // first when canInitIndex is true.
            this.selectes = new boolean[0];
            if (this.tabs != null && !this.tabs.isEmpty()) {
                this.selectes = new boolean[this.tabs.size()];
                if (canInitIndex) {
                    this.selectes[0] = true;
                }
            }
            notifyDataSetChanged();
        }

        public void selectedByPosition(int position) {
            // This is a no-op until setDataSources has created the array.
            if (this.selectes == null) return;
            if (position >=0) {
                selectIndex = Pair.create(position,true);
            }else {
                selectIndex = null;
            }
            // A fresh array drops every earlier flag, so at most one tab stays selected.
            this.selectes = new boolean[this.selectes.length];
            if (selectIndex != null) {
                selectes[selectIndex.first] = selectIndex.second;
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Row views are tried in this order: the callback's view, then the layout attribute,
            // then a built-in fallback.
            View view = null;
            if (callback != null) {
                view = callback.createItemView();
                if (view != null) {
                    return new ItemTabViewHolder(view);
                }
            }
            if (layoutRes != 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            }else {
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView titleView = new TextView(parent.getContext());
                // The fallback TextView uses the id title, so a Callback can find it the same way
                // it would in a custom layout.
                titleView.setId(R.id.title);
                titleView.setGravity(Gravity.CENTER);
                titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_40)));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_13));
                titleView.setBackgroundResource(R.drawable.item_home_table_background);
                linearLayout.addView(titleView);
                view = linearLayout;
            }
            return new ItemTabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemTabViewHolder) {
                ((ItemTabViewHolder) holder).bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            if (this.tabs == null) return 0;
            return this.tabs.size();
        }

        private final class ItemTabViewHolder extends RecyclerView.ViewHolder {
            public ItemTabViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public void bindView(int position) {
                final FilterItem ct = tabs.get(position);
                if (callback != null) {
                    // Each row receives its current flag so the callback can style the selected
                    // tab.
                    callback.bindView(position, ct, TabAdapter.this.selectes[position], itemView);
                }

                // The listener is replaced on every bind, and notifyDataSetChanged rebinds every
                // row, so the captured position stays current.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onClick(View v) {
                        // This records the tapped tab's state before the array is cleared. With
                        // canUnSelect, the stored flag is the old state, not the new one.
                        selectIndex = Pair.create(position, selectes[position]);
                        selectes = new boolean[tabs.size()];
                        // For example, with tab 2 selected, tapping tab 2 stores (2, true) and
                        // leaves nothing selected. Tapping tab 1 instead stores (1, false) and
                        // selects tab 1.
                        if (canUnSelect) {
                            //可以支持取消
                            if (selectIndex != null) {
                                selectes[selectIndex.first] = !selectIndex.second;
                            }
                        }else {
                            selectIndex = Pair.create(position, true);
                            selectes[position] = true;
                        }
                        notifyDataSetChanged();
                        // The tab layout is updated and collapsed before the callback runs.
                        if (mTabCategoryLayout != null) {
                            mTabCategoryLayout.setSelected(position);
                        }
                        if (mTabCategoryLayout != null) {
                            mTabCategoryLayout.setExpand(false);
                        }
                        if (callback != null) {
                            callback.onClickItemCategory(ct, position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only bindView must be implemented. createItemView's default of null falls back to the layout
     * attribute or the built-in row.
     */
    public interface Callback{
        void bindView(int position,FilterItem ct,boolean selected,View itemView);
        default void onClickItemCategory(FilterItem ct,int position){

        }
        default View createItemView(){
            return null;
        }
    }
}
