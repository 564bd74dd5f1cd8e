/*
 * Shows a two-pane category browser: the left list holds the top-level entries of a root
 * FilterItem and the right list holds the children of the chosen one. Both lists come from a
 * fragment-scoped CategoryViewModel and appear once its LiveData emits. A selection can arise
 * three ways: the first child is chosen by default when data arrives, the user taps the left list,
 * or a SelectionEvent is posted to the parent fragment's QWViewModel. syncSelection applies the
 * remembered item to the root and the view model. Taps on the right list and on the brand entry
 * open other screens, and each logs a tracking event.
 */
package com.gallavan.app.qw;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallavan.app.qw.adapter.CategoryParentAdapter;
import com.gallavan.app.qw.adapter.CategorySubAdapter;
import com.gallavan.app.qw.event.SelectionEvent;
import com.gallavan.app.qw.vm.CategoryViewModel;
import com.gallavan.app.qw.vm.QWViewModel;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.EventTracker;
import com.gallavan.core.view.GWDRecyclerView;
import com.gallavan.core.view.StatePageView;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.callback.GoCallback;
import com.dalrarix.router.model.Card;

import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryFragment extends CommonBaseMVPFragment implements CategoryParentAdapter.Callback, CategorySubAdapter.Callback {

    @BindView(R.id.parent_recycler_view)
    GWDRecyclerView mParentRecyclerView;
    @BindView(R.id.child_recycler_view)
    GWDRecyclerView mChildRecyclerView;
    @BindView(R.id.state_page_view)
    StatePageView statePageView;
    private CategoryParentAdapter parentAdapter;

    private CategorySubAdapter subAdapter;
    private CategoryViewModel categoryViewModel;

    private QWViewModel qwViewModel;

    /**
     * Holds the last item tapped in the left list or received in a SelectionEvent. syncSelection
     * reapplies it whenever the root reloads or the screen resumes.
     */
    private FilterItem selectedItem;


    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qw_fragment_category_layout;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
        mParentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mChildRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        parentAdapter = new CategoryParentAdapter();
        parentAdapter.setCallback(this);
        mParentRecyclerView.setAdapter(parentAdapter);
        subAdapter = new CategorySubAdapter();
        subAdapter.setCallback(this);
        mChildRecyclerView.setAdapter(subAdapter);
        // The loading state stays up until the category LiveData emits and its observer hides it.
        statePageView.show(StatePageView.State.loading);
        // A recreated view refills its new adapters from data the observers have already seen.
        if (categoryViewModel != null && categoryViewModel.getCategoryLiveData().getValue() != null) {
            statePageView.hide();
            parentAdapter.setCategory(categoryViewModel.getCategoryLiveData().getValue());
            subAdapter.setDataSource(categoryViewModel.getParent(), categoryViewModel.getChildCategoriesLiveData().getValue());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observers use the fragment as owner, so they outlive a recreated view and deliver
        // only while the fragment is started.
        categoryViewModel = ViewModelProviders.of(this).get(CategoryViewModel.class);

        categoryViewModel.getCategoryLiveData().observe(this, new Observer<FilterItem>() {
            @Override
            public void onChanged(@Nullable FilterItem filterItem) {
                statePageView.hide();
                // For each new root, the first child is selected by default and passed to the view
                // model. syncSelection then overrides that choice with selectedItem if the new
                // root contains it. A childless or null root is still handed to the adapter.
                if (filterItem != null && filterItem.hasChilds()) {
                    filterItem.singleToggleChild(filterItem.subitems.get(0), true);
                    categoryViewModel.selectFilter(filterItem.subitems.get(0));
                    syncSelection();
                }
                parentAdapter.setCategory(filterItem);
            }
        });
        categoryViewModel.getChildCategoriesLiveData().observe(this, new Observer<List<FilterItem>>() {
            @Override
            public void onChanged(@Nullable List<FilterItem> filterItems) {
                // Scrolling to the top first keeps a new parent's children from opening at the
                // previous list's scroll offset.
                mChildRecyclerView.getLayoutManager().scrollToPosition(0);
                subAdapter.setDataSource(categoryViewModel.getParent(), filterItems);
            }
        });

        //监听选择事件 同步 选中效果
        qwViewModel = ViewModelProviders.of(getParentFragment()).get(QWViewModel.class);
        // Selection events come through the parent fragment's view model, so another page under
        // the same parent can choose a category here. A null event is ignored.
        qwViewModel.getSelectionLiveData().observe(this, new Observer<SelectionEvent>() {
            @Override
            public void onChanged(SelectionEvent selectionEvent) {
                if (selectionEvent == null) {
                    return;
                }
                FilterItem item = selectionEvent.getItem();
                selectedItem = item;

                syncSelection();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // A resume with no categories loaded starts a request. Otherwise the loaded data is
        // re-synced with any selection made while the screen was paused.
        if (categoryViewModel != null && !categoryViewModel.hasCategories()) {
            categoryViewModel.request();
        } else {
            syncSelection();
        }

    }



    /**
     * Does nothing until an item has been selected. The item is toggled on and passed to the view
     * model only when the current root contains it, but the left list is refreshed either way.
     */
    private void syncSelection() {
        if (selectedItem != null) {
            FilterItem rootFilter = categoryViewModel.getCategoryLiveData().getValue();
            if (rootFilter != null && rootFilter.hasChild(selectedItem)) {
                rootFilter.singleToggleChild(selectedItem, true);
                categoryViewModel.selectFilter(selectedItem);
            }
            parentAdapter.setCategory(rootFilter);
        }
    }

    @Override
    public void onClickItemParentCategory(FilterItem item) {
        selectedItem = item;
        Map<String, String> arg = new HashMap<>();
        // The logged value joins key and name with a slash: key "12" and name "Phones" give
        // "12/Phones", and a null item logs "/".
        arg.put("category", (item == null ? "":item.key) + "/" + (item != null ? item.name : ""));
        EventTracker.getInstance(getActivity())
                .onEvent("3000006", arg);
        if (categoryViewModel != null) {
            // A tap only tells the view model; it neither toggles the root nor calls
            // syncSelection.
            categoryViewModel.selectFilter(item);
        }

    }

    @Override
    public void onClickItemCategory(FilterItem parent, FilterItem item) {
        Map<String, String> arg = new HashMap<>();
        arg.put("category", (item == null ? "":item.key) + "/" + (item != null ? item.name : ""));
        EventTracker.getInstance(getActivity())
                .onEvent("3000007", arg);
        // The tapped child itself is passed as the "category" extra; the parent argument is not
        // used.
        startActivity(new Intent(getActivity(), ItemCategoryActivity.class).putExtra("category", item));
    }

    @Override
    public void onClickBrand() {
        // Only arrival at the brand page is logged; the other route outcomes do nothing.
        GoRouter.getInstance().build("/brand/home/ui").go(getActivity(), new GoCallback() {
            @Override
            public void onFound(Card card) {
            }

            @Override
            public void onLost(Card card) {
            }

            @Override
            public void onArrival(Card card) {
                EventTracker.getInstance(getActivity()).onEvent("2000001");
            }

            @Override
            public void onInterrupt(Card card, Throwable throwable) {
            }
        });
    }
}
