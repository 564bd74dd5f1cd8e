/*
 * Shows a paged list of browsed products grouped by date, with pull-to-refresh, paging on scroll
 * and an edit mode for selecting and deleting entries. ListViewModel publishes four LiveData
 * streams: refresh results, refresh errors, load-more results and load-more errors. Inner observer
 * classes turn these into ListAdapter and state-page updates. The loadingMore flag is shared by
 * the scroll listener and the load-more observers so that only one load-more request runs at a
 * time. A header above the list follows the group of the first visible row, and its dateCb tag
 * records whether that group is fully selected so that a header click can flip it. onCreate builds
 * the adapter and view model before onResume reads the adapter's item count.
 */
package com.gallavan.history.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chengfenmiao.common.util.StatusBarUtil;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.Task;
import com.gallavan.core.common.Event;
import com.gallavan.core.common.UMengCodePush;
import com.gallavan.core.exception.ExceptionManager;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.UrlDetailParam;
import com.gallavan.core.router.task.ITaskService;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.MyTipDialog;
import com.gallavan.core.view.StatePageView;
import com.gallavan.history.ListViewModel;
import com.gallavan.history.R;
import com.gallavan.history.adapter.ListAdapter;
import com.gallavan.history.databinding.HistoryActivityListLayoutNewBinding;
import com.gallavan.history.model.BroweProduct;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.dalrarix.router.GoRouter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ListActivity extends BaseActivity<HistoryActivityListLayoutNewBinding> {

    private ListViewModel mViewModel;
    private ListAdapter mListAdapter;
    // 是否正在加载更多
    private boolean loadingMore;
    /**
     * Holds the pending 500 ms retry timer that is started after a load-more network error, so a
     * later error can dispose the previous timer before it starts a new one.
     */
    private Disposable mDelayLoadDisposable;

    @Override
    public HistoryActivityListLayoutNewBinding createViewBinding() {
        return HistoryActivityListLayoutNewBinding.inflate(getLayoutInflater());
    }

    /**
     * Pushes the app bar down by the status-bar height so it sits below the status bar. The cast
     * assumes appBar's parent is a ConstraintLayout and throws ClassCastException otherwise.
     */
    @Override
    protected void marginTopHeight(int statusHeight) {
        super.marginTopHeight(statusHeight);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().appBar.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        getViewBinding().appBar.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.isDarkFont(this,true);

        // The date header stays hidden until the first successful refresh makes it visible in
        // WeakRefreshProductsObserver.
        getViewBinding().historyItemTitleLayout.titleLayout.setVisibility(View.GONE);
        getViewBinding().recyclerView.closeDefaultAnimator();
        // The scroll listener has two jobs: it starts paging when the load-more row comes into
        // view, and otherwise it syncs the header with the group at the top of the list.
        getViewBinding().recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibilePosition = layoutManager.findLastVisibleItemPosition();

                // 2301: view type of the load-more item
                int viewHolderLoadMore = recyclerView.getAdapter().getItemViewType(lastVisibilePosition);
                // onScrolled fires many times while the load-more row stays visible, so the flag
                // stops repeated loadMore calls; only the load-more and refresh observers clear
                // it.
                if (viewHolderLoadMore == 2301 && !loadingMore) {
                    loadingMore = true;
                    mViewModel.loadMore();
                }

                // For example, if row 5 is at the top and belongs to some date group, the header
                // shows that group's title and the selected icon only when every item of the group
                // is selected. The tag stores the same boolean for onClickDateCheckBox.
                if (viewHolderLoadMore != 2301) {
                    int firstVisibilePosition = layoutManager.findFirstVisibleItemPosition();
                    String title = mListAdapter.getGroupTitle(firstVisibilePosition);
                    getViewBinding().historyItemTitleLayout.dateTitle.setText(title);

                    boolean selectedAll = mListAdapter.isSelectedAllOfGroup(firstVisibilePosition);
                    getViewBinding().historyItemTitleLayout.dateCb.setImageResource(selectedAll ? R.mipmap.history_selected : R.mipmap.history_default);
                    getViewBinding().historyItemTitleLayout.dateCb.setTag(selectedAll);
                }
            }


        });
        getViewBinding().smartRefreshLayout.setOnRefreshListener(new WeakRefreshListener(this));


        // The adapter must be set here because onResume calls getItemCount on it right after
        // onCreate.
        getViewBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListAdapter = new ListAdapter();
        mListAdapter.setCallback(new WeakListAdapterCallback(this));
        getViewBinding().recyclerView.setAdapter(mListAdapter);

        // The view model is scoped to this activity, and each observer is bound to this activity's
        // lifecycle, so no updates arrive after it is destroyed.
        mViewModel = new ViewModelProvider(this).get(ListViewModel.class);
        mViewModel.getRefreshProductsLiveData().observe(this, new WeakRefreshProductsObserver(this));
        mViewModel.getRefreshExceptionLiveData().observe(this, new WeakRefreshExceptionObserver(this));
        mViewModel.getMoreProductsLiveData().observe(this, new WeakMoreProductsObserver(this));
        mViewModel.getMoreExceptionLiveData().observe(this, new WeakMoreExceptionObserver(this));

        // The list starts in the loading state. Tapping the error page shows loading again and
        // requests a fresh first page.
        getViewBinding().statePageView.interceptorClick();
        getViewBinding().statePageView.show(StatePageView.State.loading);
        getViewBinding().statePageView.getEmptyPage().setImage(com.wg.module_core.R.mipmap.empty_icon);
        getViewBinding().statePageView.getEmptyPage().text2.setText("暂无浏览历史,赶快去比价吧~");
        getViewBinding().statePageView.getErrorPage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewBinding().statePageView.show(StatePageView.State.loading);
                mViewModel.refresh();
            }
        });

        // Any change to cbAll, including the setChecked calls made from code, relabels the delete
        // button: "clear browsing history" when checked and "delete" otherwise.
        getViewBinding().cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getViewBinding().delete.setText(isChecked ? "清空浏览历史" : "删除");
            }
        });

        getViewBinding().edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEdit();
            }
        });

        // This is a click listener, so it fires only on user taps, after CompoundButton has
        // already toggled isChecked. It applies the new state to every item and to the header
        // icon. The setChecked calls made from code skip this path and change only the label.
        getViewBinding().cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListAdapter.setSelectedAll(getViewBinding().cbAll.isChecked());

                getViewBinding().historyItemTitleLayout.dateCb.setImageResource(getViewBinding().cbAll.isChecked() ? R.mipmap.history_selected : R.mipmap.history_default);
                getViewBinding().historyItemTitleLayout.dateCb.setTag(getViewBinding().cbAll.isChecked());
            }
        });

        getViewBinding().delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDelete();
            }
        });

        getViewBinding().historyItemTitleLayout.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDateCheckBox();
            }
        });

    }

    /**
     * Reloads only when the adapter holds no items, for example on first start or when returning
     * after a failed or empty load. A populated list is kept as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mListAdapter.getItemCount() <= 0) {
            mViewModel.refresh();
        }
    }

    /**
     * Toggles edit mode and updates the button text ("done" or "edit"), the bottom edit bar and
     * the header checkbox to match. Leaving edit mode unchecks cbAll, which through its
     * checked-change listener resets the delete label.
     */
    private void onClickEdit() {
        mListAdapter.setEdit(!mListAdapter.isEdit());

        getViewBinding().edit.setText(mListAdapter.isEdit() ? "完成" : "编辑");
        getViewBinding().edit.setSelected(mListAdapter.isEdit());
        getViewBinding().editLayout.setVisibility(mListAdapter.isEdit() ? View.VISIBLE : View.GONE);

        if (!mListAdapter.isEdit()) {
            getViewBinding().cbAll.setChecked(false);
        }

        // 编辑状态和非编辑状态下可能不能一直显示
        getViewBinding().historyItemTitleLayout.dateCb.setVisibility(mListAdapter.isEdit() ? View.VISIBLE : View.GONE);
    }

    /**
     * With cbAll checked, the confirmation leads to deleteAll and the per-item selection is
     * ignored. Otherwise only the selected ids are deleted, and with none selected the tap does
     * nothing.
     */
    private void onClickDelete() {

        if (getViewBinding().cbAll.isChecked()) {
            new MyTipDialog(this)
                    .setCallback(new MyTipDialog.Callback() {
                        @Override
                        public void onClickBtn(boolean isConfirm) {
                            if (isConfirm) {
                                mViewModel.deleteAll();
                            }
                        }
                    })
                    .show("确定要删除所有浏览记录吗");
            return;
        }

        List ids = mListAdapter.getSelectedProductIds();
        if (ids == null || ids.isEmpty()) {
            return;
        }

        new MyTipDialog(this)
                .setCallback(new MyTipDialog.Callback() {
                    @Override
                    public void onClickBtn(boolean isConfirm) {
                        if (isConfirm) {
                            mViewModel.deleteByIds(ids);
                        }
                    }
                })
                .show(String.format("确定要删除这%d条浏览记录吗？", ids.size()));

    }

    /**
     * Only works in edit mode. Selection of the group named in the header is flipped based on the
     * stored tag. A null tag, which means the header was never synced, counts as unselected, so
     * the first tap selects the group.
     */
    private void onClickDateCheckBox() {

        if (!mListAdapter.isEdit()) {
            return;
        }

        String title = getViewBinding().historyItemTitleLayout.dateTitle.getText().toString();
        Object tag = getViewBinding().historyItemTitleLayout.dateCb.getTag();
        boolean selected = tag != null ? (boolean) tag : false;

        mListAdapter.toggleGroupByTitle(title, !selected);

    }

    /**
     * Pull-to-refresh handler that reloads the first page, or does nothing once the activity has
     * been collected.
     */
    private class WeakRefreshListener implements OnRefreshListener {

        private WeakReference<ListActivity> weakReference;

        public WeakRefreshListener(ListActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            if (weakReference.get() == null) return;
            weakReference.get().mViewModel.refresh();
        }
    }

    /**
     * Handles the result of a successful first-page load and rebuilds the list from it.
     */
    private class WeakRefreshProductsObserver extends CommonBaseMVPActivity.WeakObserver<List<BroweProduct>, ListActivity> {

        public WeakRefreshProductsObserver(ListActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(List<BroweProduct> broweProducts) {
            if (weakReference.get() == null) return;

            // Leaves edit mode before the items are replaced, so the new list is not shown with
            // the old edit controls and select-all state.
            if (weakReference.get().mListAdapter.isEdit()) {
                weakReference.get().onClickEdit();
            }
            weakReference.get().getViewBinding().edit.setVisibility(View.VISIBLE);
            weakReference.get().getViewBinding().historyItemTitleLayout.titleLayout.setVisibility(View.VISIBLE);
            weakReference.get().loadingMore = false;
            weakReference.get().getViewBinding().statePageView.hide();
            weakReference.get().getViewBinding().smartRefreshLayout.finishRefresh();
            weakReference.get().mListAdapter.setProducts(broweProducts);
            // The load-more row is shown again after every page, so scrolling to it asks for the
            // next page.
            weakReference.get().mListAdapter.setHasLoadMore(true);

            // The header starts with the title of the group at position 0, because the new list
            // begins at the top.
            weakReference.get().getViewBinding().historyItemTitleLayout.dateTitle.setText(mListAdapter.getGroupTitle(0));

        }
    }

    /**
     * On a refresh failure the spinner stops, the edit controls are hidden and select-all is
     * cleared. A network error shows the neterr page; any other exception shows the same page as
     * an empty history.
     */
    private class WeakRefreshExceptionObserver extends CommonBaseMVPActivity.WeakObserver<Exception, ListActivity> {

        public WeakRefreshExceptionObserver(ListActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Exception e) {
            if (weakReference.get() == null) return;
            weakReference.get().getViewBinding().smartRefreshLayout.finishRefresh();
            weakReference.get().getViewBinding().edit.setVisibility(View.GONE);
            weakReference.get().getViewBinding().editLayout.setVisibility(View.GONE);
            weakReference.get().getViewBinding().cbAll.setChecked(false);
            if (ExceptionManager.isNetErr(e)) {
                weakReference.get().getViewBinding().statePageView.show(StatePageView.State.neterr);
            } else {
                weakReference.get().getViewBinding().statePageView.show(StatePageView.State.empty);
            }
        }
    }

    /**
     * Appends the next page and shows the load-more row again so paging can continue.
     */
    private class WeakMoreProductsObserver extends CommonBaseMVPActivity.WeakObserver<List<BroweProduct>, ListActivity> {

        public WeakMoreProductsObserver(ListActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(List<BroweProduct> broweProducts) {
            if (weakReference.get() == null) return;
            weakReference.get().loadingMore = false;
            weakReference.get().mListAdapter.addProducts(broweProducts);
            weakReference.get().mListAdapter.setHasLoadMore(true);

        }
    }

    /**
     * On a load-more failure the load-more row is hidden, so the scroll listener cannot retrigger
     * right away. For errors that are not network errors it stays hidden until a later refresh
     * turns it back on.
     */
    private class WeakMoreExceptionObserver extends CommonBaseMVPActivity.WeakObserver<Exception, ListActivity> {

        public WeakMoreExceptionObserver(ListActivity activity) {
            super(activity);
        }

        @Override
        public void onChanged(Exception e) {

            if (weakReference.get() == null) return;
            weakReference.get().loadingMore = false;
            weakReference.get().mListAdapter.setHasLoadMore(false);
            if (!ExceptionManager.isNetErr(e)) {
                return;
            }

            // Only one retry timer is kept. An earlier pending one is disposed so two timers
            // cannot both restore the row.
            if (mDelayLoadDisposable != null) {
                mDelayLoadDisposable.dispose();
            }

            // After 500 ms the row is restored on the main thread, where the adapter must be
            // touched. If the row is on screen, the next scroll event retries loadMore.
            mDelayLoadDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                    .take(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            weakReference.get().mListAdapter.setHasLoadMore(true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
    }

    /**
     * Connects adapter events to navigation, the select-all and header state, and the first-row
     * guide, holding the activity weakly.
     */
    private class WeakListAdapterCallback implements ListAdapter.Callback {

        private WeakReference<ListActivity> weakReference;

        public WeakListAdapterCallback(ListActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        /**
         * Commits code "700011" through UMengUtil and marks the product as coming from "history".
         * It then opens the detail page with the activity's task flag and task id and the page
         * name "浏览历史" (browsing history), and finally pushes PERSON_HISTORY_CLICK_ITEM.
         */
        @Override
        public void onClickItemProduct(Product product) {
            if (weakReference.get() == null) return;
            UMengUtil.getInstance(weakReference.get())
                    .commit("700011");

            product.setFrom("history");
            UrlDetailParam param = new UrlDetailParam.Builder()
                    .setProduct(product)
                    .setFromTask(isFromTask())
                    .setTaskId(getGallaVanTaskId())
                    .setFromPage("浏览历史")
                    .build();
            RouterManager.shared().historyProductDetail(weakReference.get(), param, null);
            UMengCodePush.pushEvent(weakReference.get(), Event.PERSON_HISTORY_CLICK_ITEM);
        }

        @Override
        public void onSelectItemProduct(Product product, boolean isCheckedAll, String date, boolean isSelectedAllOfGroup) {
            if (weakReference.get() == null) return;
            // setChecked here only relabels the delete button; it does not fire the cbAll click
            // listener, so other items keep their selection.
            weakReference.get().getViewBinding().cbAll.setChecked(isCheckedAll);

            String title = getViewBinding().historyItemTitleLayout.dateTitle.getText().toString();
            // The header icon changes only when the toggled item is in the group the header shows.
            // For example, selecting the last unselected item of that group turns the icon to
            // selected, while a change in another group leaves the header as it is.
            if (date != null && date.equals(title)) {
                getViewBinding().historyItemTitleLayout.dateCb.setImageResource(isSelectedAllOfGroup ? R.mipmap.history_selected : R.mipmap.history_default);
                getViewBinding().historyItemTitleLayout.dateCb.setTag(isSelectedAllOfGroup);
            }


        }

        @Override
        public void onFirstItemLayout(View view, Product data) {
            // The guide appears only when the activity was opened from a task and the task service
            // reports the first run of the ShareDp task.
            if (weakReference.get() == null || !isFromTask()) return;
            ITaskService taskService = GoRouter.getInstance().getService(ITaskService.class);
            if (taskService == null || !taskService.isFirstRunTask(Task.E.ShareDp.getTag())) return;

            // The guide is anchored to the first row with negative offsets taken from the
            // dimension resources. Tapping the highlighted area behaves like tapping the item, and
            // tapping outside it does nothing.
            createGuide(view, -getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_70) , -getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20), new GuideCallback() {
                @Override
                public void onClickClipPosition() {
                    onClickItemProduct(data);
                }

                @Override
                public void onClickClipBlank() {

                }
            });
        }

    }

}
