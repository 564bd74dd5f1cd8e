/*
 * Adds a horizontal tab navigator above a product list built from delegate adapters and keeps the
 * two in step. When handleSearchImageSwitch runs, the subclass's tab items become the children of
 * a shared tabFilter, the first tab is selected and the navigator is shown, or hidden if there are
 * fewer than two tabs. Tapping a tab finds the first list position of the matching TabAdapter
 * section and scrolls there after a short delay through ScrollHandler. Scrolling the list looks up
 * the section at the top and reselects its tab. navigatorAdapter exists only after onCreate and
 * only when the navigator view is bound, so each use of it is null-checked.
 */
package com.gallavan.app.detail.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.activity.adapter.TabAdapter;
import com.gallavan.app.detail.activity.vm.ProductViewModel;
import com.gallavan.app.enty.Product;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class TabProductActivity<VM extends ProductViewModel> extends ProductActivity<VM> {

    /**
     * Bound optionally, so it is null on layouts without the navigator, and each use below checks
     * for that.
     */
    @BindView(R.id.navigator_recycler_view) @Nullable
    RecyclerView mNavigatorRecyclerView;

    /**
     * Created as a field, so its messages run on the main looper, since activities are constructed
     * on the main thread.
     */
    private ScrollHandler scrollHandler = new ScrollHandler();
    /**
     * Holds the current tabs as subitems and the chosen tab in selectedItems. The same instance is
     * handed to navigatorAdapter, so changes made here show in the navigator after a notify.
     */
    private FilterItem tabFilter;

    /**
     * Returns the tabs for the current product; null or a list with fewer than two items hides the
     * navigator.
     */
    protected abstract List<FilterItem> getTabItems();

    /**
     * Does nothing when the key is null, the adapter list is null or empty, or no TabAdapter
     * carries the key.
     */
    private void scrollToTabKey(String key) {
        if (key == null) {return;}
        if (getDelegateAdapters() == null) {return;}
        if (getDelegateAdapters().isEmpty()) {return;}

        // adapter position of the first item belonging to the matching tab section
        int position = 0;
        // Sums the item counts of the adapters before the match, so position ends on the first row
        // of the matching section; with counts 3 and 5 ahead of it, the scroll goes to 8.
        for (int i = 0; i < getDelegateAdapters().size(); i++) {
            GWDDelegateAdapter.Adapter delegateAdapter = getDelegateAdapters().get(i);
            // A null entry is skipped and adds nothing to the position.
            if (delegateAdapter == null) {continue;}
            if (delegateAdapter instanceof TabAdapter) {
                FilterItem filterItem = ((TabAdapter) delegateAdapter).getFilterItem();
                if (filterItem != null && key.equals(filterItem.key)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("page",fromPage);
                    // The scroll is posted 100 ms later through scrollHandler rather than done at
                    // once, and only the first matching TabAdapter counts because the method
                    // returns right after.
                    Message message = Message.obtain();
                    message.obj = position;
                    scrollHandler.sendMessageDelayed(message, 100);
                    return;
                }
            }
            position += delegateAdapter.getItemCount();
        }
    }

    /**
     * Scrolls so the item at this adapter position sits at the top edge of the list with an offset
     * of 0; nothing happens while the layout manager is null.
     */
    protected void scrollToPosition(int position) {
        int offest = 0;
        if (position > 0) {
            offest =-Math.abs(0);
        }
        if (getLayoutManager() != null) {
            getLayoutManager().scrollToPositionWithOffset(position, offest);
        }
    }

    /**
     * Highlights the navigator tab whose key matches. It returns without change when the key is
     * null, there are no tabs, or none matches.
     */
    private void selectTabByKey(String key) {
        if(key == null) {return;}
        if (tabFilter == null) {return;}
        if (!tabFilter.hasChilds()) {return;}

        // indexOf compares with FilterItem's equals, so this probe built from the key finds a tab
        // only if that equality matches on the values passed here.
        FilterItem keyFilterItem = new FilterItem(key,key);
        int index = tabFilter.subitems.indexOf(keyFilterItem);
        if (index >= 0 && navigatorAdapter != null) {
            navigatorAdapter.selectSubItem(index);
        }
    }

    /**
     * Rebuilds the tabs each time the shown product switches.
     */
    @Override
    protected void handleSearchImageSwitch(Product product) {
        super.handleSearchImageSwitch(product);
        List<FilterItem> filterItems = getTabItems();
        if (filterItems != null && filterItems.size() > 1) {
            // tabFilter is created once and then reused, so navigatorAdapter keeps pointing at the
            // same object.
            if (tabFilter == null) {
                tabFilter = new FilterItem("","");
            }
            tabFilter.subitems = filterItems;
            // Resets the selection to the first tab even if the previous product's list was
            // scrolled to a later section.
            tabFilter.selectedItems.clear();
            tabFilter.selectedItems.add(tabFilter.subitems.get(0));
            if (navigatorAdapter != null) {
                navigatorAdapter.setFilter(tabFilter);
            }
            if (mNavigatorRecyclerView != null) {
                mNavigatorRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            // With one tab or none the navigator is hidden, and tabFilter keeps whatever tabs it
            // held before.
            if (mNavigatorRecyclerView != null) {
                mNavigatorRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // recyclerView comes from an optional binding but is used here without a check, so layouts
        // for this activity need recycler_view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (tabFilter == null) {return;}
                if (!tabFilter.hasChilds()) {return;}
                // Skips syncing until there are at least two tabs, the same threshold that shows
                // the navigator.
                if (tabFilter.subitems.size() < 2) {return;}

                // keep the navigator selection in sync with the section at the top of the list
                int firstPosition = getLayoutManager().findFirstVisibleItemPosition();
                // findFirstVisibleItemPosition gives a negative value when nothing is visible, for
                // example when the list is empty.
                if (firstPosition < 0) {return;}
                // Maps the absolute position back to the delegate adapter that owns it. Only
                // TabAdapter sections change the tab, so scrolling through other sections keeps
                // the last selection.
                GWDDelegateAdapter.Adapter delegateAdapter = (GWDDelegateAdapter.Adapter) getDelegateAdapter().findAdapterByPosition(firstPosition).second;
                if (delegateAdapter == null) {return;}

                if (delegateAdapter instanceof TabAdapter) {
                    FilterItem filterItem = ((TabAdapter) delegateAdapter).getFilterItem();
                    if (filterItem != null) {
                        selectTabByKey(filterItem.key);
                    }
                }
            }
        });

        // The navigator's adapter is created only here and only when the view was bound, so
        // navigatorAdapter may stay null.
        if (mNavigatorRecyclerView != null) {
            mNavigatorRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            navigatorAdapter = new NavigatorAdapter();
            mNavigatorRecyclerView.setAdapter(navigatorAdapter);
        }
    }

    private NavigatorAdapter navigatorAdapter;
    /**
     * Shows one text row per child of the shared filter and styles the checked one. A click only
     * starts a scroll of the product list, and the scroll listener then updates the selection.
     */
    private class NavigatorAdapter extends RecyclerView.Adapter<NavigatorAdapter.NavigatorViewHolder> {
        private FilterItem filter;

        @NonNull
        @Override
        public NavigatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code as a centered container that holds a single text view.
            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GWDTextView titleView = new GWDTextView(parent.getContext());
            // The text view gets R.id.title so NavigatorViewHolder can find it with findViewById.
            titleView.setId(R.id.title);
            titleView.setPadding(parent.getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_10), 0);
            titleView.setTextColor(Color.parseColor("#444444"));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_15));
            linearLayout.addView(titleView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new NavigatorViewHolder(linearLayout);
        }

        @Override
        public void onBindViewHolder(@NonNull NavigatorViewHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            // No rows while no filter is set or it has no children.
            return filter != null && filter.hasChilds() ? filter.subitems.size() : 0;
        }

        public void selectSubItem(int index) {
            if (filter == null) {return;}
            if (!filter.hasChilds()) {return;}
            // An index past the end is ignored; negatives are not checked here, and selectTabByKey
            // passes only indexOf results of 0 or more.
            if (index >= filter.subitems.size()) { return; }
            // Toggles that child on through FilterItem, then redraws all rows so each row's style
            // follows hasCheckedSub again.
            filter.singleToggleChild(filter.subitems.get(index), true);
            notifyDataSetChanged();
        }

        /**
         * Stores the reference, not a copy, so later edits to tabFilter appear on the next notify.
         */
        public void setFilter(FilterItem filter) {
            this.filter = filter;
            notifyDataSetChanged();
        }

        private class NavigatorViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            public NavigatorViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
            }

            public void bind(int position) {
                // filter is non-null here, because getItemCount returns 0 without it and no row is
                // then bound.
                FilterItem filterItem = filter.subitems.get(position);
                titleView.setText(filterItem.name);
                boolean isSelected = filter.hasCheckedSub(filterItem);
                // A checked tab uses the qb_px_18 size and the darker colour, and the others use
                // qb_px_15 and #444444.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(isSelected ? com.wg.module_core.R.dimen.qb_px_18 : R.dimen.qb_px_15));
                titleView.setTextColor(Color.parseColor(isSelected ? "#111111" : "#444444"));
                // A new listener is set on every bind so it captures the tab now shown in this
                // recycled row.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scrollToTabKey(filterItem.key);
                    }
                });
            }
        }
    }



    /**
     * Turns a delayed message into a scroll; msg.obj must hold an Integer position, as
     * scrollToTabKey puts there, or the cast fails.
     */
    private class ScrollHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Integer position = (Integer)msg.obj;
            scrollToPosition(position);
        }
    }


}
