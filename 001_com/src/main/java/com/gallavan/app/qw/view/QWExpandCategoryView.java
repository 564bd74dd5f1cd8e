/*
 * Shows filter categories as a two-column grid panel laid over an activity's window and tracks
 * which one is selected. The constructor inflates the layout, attaches the inner adapter and hides
 * the view. setDataSources hands the list to the adapter, which keeps one boolean flag per row.
 * show adds the panel to the window's decor view under a top margin, and dismiss detaches it.
 * Clicking a row rebuilds the flags, redraws the grid and tells the bound TabCategoryLayout which
 * position was picked and to collapse; an external Callback fills each row's content.
 */
package com.gallavan.app.qw.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.wg.module_core.R;

import java.util.List;

public class QWExpandCategoryView extends LinearLayout {

    private static final String TAG = "QWExpandCategoryView";

    private List<FilterItem> mDataSources;
    private TabAdapter mTabAdapter;
    private RecyclerView recyclerView;

    private TabCategoryLayout mTabCategoryLayout;

    /**
     * Last chosen position paired with its flag; the adapter writes it, and setDataSources or a
     * negative index in selectedByPosition set it to null.
     */
    private Pair<Integer, Boolean> selectIndex;

    /**
     * When true, each new data list starts with row 0 flagged, so set it before calling
     * setDataSources.
     */
    private boolean canInitIndex = true;

    /**
     * When true, clicking the row that is already selected clears it; when false, a click always
     * leaves exactly that row selected.
     */
    private boolean canUnSelect;

    public void setCanUnSelect(boolean canUnSelect) {
        this.canUnSelect = canUnSelect;
    }

    public void setCanInitIndex(boolean canInitIndex) {
        this.canInitIndex = canInitIndex;
    }

    public QWExpandCategoryView(Context context) {
        this(context, null);
    }

    public QWExpandCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QWExpandCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.view_expand_category_layout, this);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.qb_px_15), 0, context.getResources().getDimensionPixelSize(R.dimen.qb_px_15), 0);

        mTabAdapter = new TabAdapter();
        recyclerView.setAdapter(mTabAdapter);

        // Starts GONE, so the panel appears only once show attaches it.
        this.setVisibility(View.GONE);
    }


    public void setDataSources(List<FilterItem> tabs) {
        mDataSources = tabs;
        // Clears the stored pair; the adapter then rebuilds its flags from canInitIndex.
        selectIndex = null;
        mTabAdapter.setDataSources(mDataSources);
    }

    /**
     * 关联
     */
    public void bindWithTabCategoryLayout(TabCategoryLayout layout) {
        mTabCategoryLayout = layout;
    }

    public void show(Activity activity, int top) {
        FrameLayout rootView = (FrameLayout) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Shifts the full-size panel down, e.g. top = 120 leaves the top 120 px of the window
        // uncovered.
        layoutParams.topMargin = top;
        if (rootView != null) {
            // Any view already carrying this tag, including this panel from an earlier show, is
            // removed first. This keeps one panel in the window and avoids adding a view that
            // still has a parent.
            View oldView = rootView.findViewWithTag(TAG);
            if (oldView != null)
                rootView.removeView(oldView);
            setTag(TAG);
            this.setVisibility(View.VISIBLE);
            rootView.addView(this, layoutParams);
        }

    }

    public void dismiss() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        // On a panel that is not attached, this does nothing and the visibility is left as it is.
        if (viewGroup != null) {
            viewGroup.removeView(this);
            setVisibility(View.GONE);
        }
    }

    public void selectIndex(int index) {
        if (mTabAdapter != null) {
            mTabAdapter.selectedByPosition(index);
        }
    }

    public void resetSelect() {
        // Passing -1 clears every flag and nulls selectIndex.
        if (mTabAdapter != null) {
            mTabAdapter.selectedByPosition(-1);
        }
    }

    private class TabAdapter extends RecyclerView.Adapter {

        private List<FilterItem> tabs;


        /**
         * One selection flag per row, replaced by a new array on each change; null until data is
         * set and empty when the list is null or empty.
         */
        public boolean[] selectes;

        public TabAdapter() {

        }


        public void setDataSources(List<FilterItem> tabs) {
            this.tabs = tabs;
            this.selectes = new boolean[0];
            if (tabs != null && !tabs.isEmpty()) {
                selectes = new boolean[this.tabs.size()];
                if (canInitIndex)
                    selectes[0] = true;
            }
            notifyDataSetChanged();
        }

        public void selectedByPosition(int index) {
            // Returns early when no data has been set, since there is no array length to copy.
            if (selectes == null) return;
            if (index >= 0) {
                selectIndex = Pair.create(index, true);
            } else {
                selectIndex = null;
            }
            // The index must be below the row count. Example: with 5 rows, selectedByPosition(2)
            // yields flags [false, false, true, false, false].
            selectes = new boolean[selectes.length];
            if (selectIndex != null) {
                selectes[selectIndex.first] = selectIndex.second;
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row wraps a TextView with id title so the Callback can find it; without a
            // Callback the row stays blank.
            LinearLayout view = new LinearLayout(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(parent.getContext());
            title.setId(R.id.title);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setTextColor(parent.getContext().getResources().getColor(R.color.color_444444));
            title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, parent.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_40)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_14));
            view.addView(title);
            return new ItemTabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemTabViewHolder) {
                ItemTabViewHolder tabViewHolder = (ItemTabViewHolder) holder;
                tabViewHolder.bindView(position);
            }

        }

        @Override
        public int getItemCount() {
            return tabs == null ? 0 : tabs.size();
        }


        private final class ItemTabViewHolder extends RecyclerView.ViewHolder {
            public ItemTabViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public void bindView(int position) {
                FilterItem tab = tabs.get(position);
                if (callback != null) {
                    // The Callback receives the row's current flag and draws the selected or
                    // unselected look itself.
                    callback.bindView(position, tab, selectes[position], itemView);
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the row's flag before the array is rebuilt, because the new
                        // array starts all false.
                        selectIndex = Pair.create(position, selectes[position]);
                        selectes = new boolean[tabs.size()];
                        if (canUnSelect) {
                            if (selectIndex != null) {
                                // Toggle example: if row 3 was selected, clicking it stores true
                                // here and row 3 ends unselected; clicking row 1 instead flags row
                                // 1.
                                selectes[selectIndex.first] = !selectIndex.second;
                            }
                        } else {
                            selectIndex = Pair.create(position, true);
                            selectes[position] = true;
                        }
                        // Rebinding every row redraws the old and new selection and also
                        // reattaches the listeners.
                        notifyDataSetChanged();
                        if (mTabCategoryLayout != null) {
                            // position is the value captured when this row was bound, and the
                            // notify above rebinds rows, so it stays current.
                            mTabCategoryLayout.setSelected(position);
                        }
                        if (mTabCategoryLayout != null) {
                            mTabCategoryLayout.setExpand(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Supplies row content. It is called on every bind with the row's item and its selection flag,
     * and may run again for the same row after each selection change.
     */
    public interface Callback {
        void bindView(int position, FilterItem item, boolean isSelected, View convertView);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Callback callback;
}
