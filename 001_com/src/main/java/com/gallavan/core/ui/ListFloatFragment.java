/*
 * Fragment version of the floating-menu list screen. initView finds the frame and the float view
 * in the base layout, pushes the menus, and inflates the subclass layout into the frame.
 * bindScrollView attaches a scroll listener that reports the at-top state through
 * onScrollTopChanged and calls onLoadMore near the bottom. scrollToTop and that listener share the
 * hasScrolled flag, so a true top state is reported only after a scroll the menu started.
 */
package com.gallavan.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.core.router.ProductRouter;
import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.ListFloatView;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ListFloatFragment<T extends ViewDataBinding> extends CommonBaseMVPFragment<T> implements ListFloatView.CallBack {

    protected ListFloatView floatView;
    private View contentView;
    FrameLayout frameLayout;
    protected List<ListFloatView.Menu> menus;
    private View scrollView;
    /**
     * When true, the next near-bottom scroll event is swallowed instead of calling onLoadMore, and
     * the flag is reset.
     */
    private boolean ignoreNextLoadMore;

    public ListFloatFragment() {
        menus = new ArrayList<>();
        menus.add(ListFloatView.Menu.HISTORY);
        menus.add(ListFloatView.Menu.FEEDBACK);
        menus.add(ListFloatView.Menu.TOP);

        ignoreNextLoadMore = false;
    }

    /**
     * Set by scrollToTop while its animated scroll is running. The scroll listener clears it when
     * the first item becomes fully visible.
     */
    private boolean hasScrolled;

    /**
     * If the list is empty, or item 0 is already fully visible, the method reports
     * onScrollTopChanged(true) at once and does not scroll. Otherwise it jumps to 19 when the last
     * visible position is above 20, then animates to 0 and reports through the listener.
     */
    protected void scrollToTop() {
        if (scrollView == null) return;
        if (scrollView instanceof RecyclerView) {
            hasScrolled = true;
            RecyclerView.LayoutManager manager = ((RecyclerView) scrollView).getLayoutManager();
            if (manager != null) {
                if (manager instanceof LinearLayoutManager) {
                    if (((RecyclerView) scrollView).getAdapter() != null &&
                            ((RecyclerView) scrollView).getAdapter().getItemCount() > 0) {
                        int latPositon = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                        if (latPositon > 20) {
                            ((RecyclerView) scrollView).scrollToPosition(19);
                        }
                        int firstPositon = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
                        if (firstPositon == 0) {
                            hasScrolled = false;
                            onScrollTopChanged(true);
                            return;
                        }
                    } else {
                        hasScrolled = false;
                        onScrollTopChanged(true);
                        return;
                    }
                }
            }
            ((RecyclerView) scrollView).smoothScrollToPosition(0);
        }
    }

    /**
     * Only a RecyclerView gets the listener. Each call adds one more listener, so binding the same
     * list twice doubles the callbacks.
     */
    protected void bindScrollView(View scrollView) {
        this.scrollView = scrollView;
        if (scrollView instanceof RecyclerView) {
            ((RecyclerView) scrollView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        int firstPositon = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
                        // Reaching the top by the user's own scrolling reports false, because
                        // hasScrolled is set only by scrollToTop.
                        if (firstPositon == 0 && hasScrolled) {
                            onScrollTopChanged(true);
                            hasScrolled = false;
                        } else {
                            onScrollTopChanged(false);
                        }
                    } else if (manager instanceof GridLayoutManager){
                        int firstPositon = ((GridLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
                        if (firstPositon == 0 && hasScrolled) {
                            onScrollTopChanged(true);
                            hasScrolled = false;
                        } else {
                            onScrollTopChanged(false);
                        }
                    }
                    // 如果recyclerView没有数据，就不要加载更多
                    if (recyclerView.getAdapter() == null) return;

                    // An empty list never triggers onLoadMore.
                    if (recyclerView.getAdapter().getItemCount() == 0) return;
                    // Load more fires on each scroll event while the distance left to the bottom is
                    // at most one view height. With a height of 1000, a distance of 800 fires and 1200
                    // does not.
                    int difference = recyclerView.computeVerticalScrollRange()
                            - recyclerView.computeVerticalScrollOffset()
                            - recyclerView.computeVerticalScrollExtent();
                    if (difference <= recyclerView.getHeight()) {
                        // ignoreNextLoadMore is a one-shot skip: one event is dropped, and later
                        // events call onLoadMore again.
                        if (ignoreNextLoadMore) {
                            ignoreNextLoadMore = false;
                        } else {
                            onLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * The listener ignores the returned value. Because it calls this on every scroll event near
     * the bottom, an override has to guard against starting duplicate loads.
     */
    protected boolean onLoadMore() {
        return false;
    }

    /**
     * Gets false on most scroll events and true only when a scroll started by scrollToTop reaches
     * the first item, or when scrollToTop finds the list already at the top or empty.
     */
    protected void onScrollTopChanged(boolean isTop) {

    }

    /**
     * Moves the float menu left by x and up by y pixels, e.g. above a bar shown under the list.
     */
    protected void setFloatOffset(int x, int y) {
        // Ignored before initView sets floatView. Translation values replace the old ones, so
        // setTopOffset(120) puts the menu 120 pixels up no matter what was set before.
        if (floatView == null) return;
        floatView.setTranslationX(-x);
        floatView.setTranslationY(-y);
    }

    /**
     * Moves the float menu up by the given pixels, above a bar shown over the list's bottom.
     */
    protected void setTopOffset(int offset) {
        setFloatOffset(0, offset);
    }

    /**
     * True while this page is shown in the app's first screen, the root of its task.
     */
    protected boolean isHomePage() {
        return getActivity() != null && getActivity().isTaskRoot();
    }

    /**
     * A value of 0 makes initView skip content inflation and leave the frame empty.
     */
    @LayoutRes
    public int getLayoutResId() {
        return getLayoutId();
    }

    /**
     * Return false to inflate the subclass layout without data binding.
     */
    protected boolean useDataBinding() {
        return true;
    }

    protected void updateMenus(List<ListFloatView.Menu> menus) {
        if (floatView == null) return;
        if (menus == null) return;
        this.menus = menus;
        floatView.setMenus(menus);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initView looks up the framelayout and list_float_view ids in this layout.
     */
    @Override
    protected int getRootLayoutId() {
        return R.layout.list_float_base_fragment;
    }

    @Override
    public void onClickFloatMenu(ListFloatView.Menu menu) {
        switch (menu) {
            case FEEDBACK:
                if (!TextUtils.isEmpty(getPagePosition())) {
                    UMengUtil.getInstance(getContext())
                            .param("position", getPagePosition())
                            .commit("900013");
                }
                Postcard postcard = ARouter.getInstance().build("/app/feedback").withString("_from_page",
                        this.getClass().getName());
                ProductRouter.getInstance().navigate(getActivity(), postcard, null);
                break;
            case HISTORY:
                if (!TextUtils.isEmpty(getPagePosition())) {
                    UMengUtil.getInstance(getContext())
                            .param("position", getPagePosition())
                            .commit("900012");
                }
                postcard = ARouter.getInstance().build("/history/product/list");
                ProductRouter.getInstance().navigate(getActivity(), postcard, null);
                break;
            case TOP:
                scrollToTop();
                break;
        }
    }

    /**
     * super.initView runs first. The content is then inflated with attachToParent false and added
     * to the frame explicitly, so it sits in frameLayout whichever branch inflated it.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        frameLayout = view.findViewById(R.id.framelayout);
        floatView = view.findViewById(R.id.list_float_view);
        floatView.setCallBack(this);

        // Menus are pushed right after floatView is found, because updateMenus ignores the call
        // while it is null.
        updateMenus(this.menus);

        int layoutId = getLayoutResId();
        if (layoutId != 0) {
            if (useDataBinding()) {
                dataBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), layoutId, frameLayout, false);
                // If data binding yields no binding, the same layout is inflated again as plain
                // views and dataBinding stays null.
                if (dataBinding == null) {
                    contentView = LayoutInflater.from(getContext()).inflate(layoutId, frameLayout, false);
                } else {
                    contentView = dataBinding.getRoot();
                }
            } else {
                contentView = LayoutInflater.from(getContext()).inflate(layoutId, frameLayout, false);
            }
            frameLayout.addView(contentView);
        }
    }

    /**
     * Empty hook with no caller in this class.
     */
    protected void onLazyLoad() {

    }

    /**
     * Null by default, which turns off the float menu's analytics events.
     */
    protected String getPagePosition() {
        return null;
    }
}
