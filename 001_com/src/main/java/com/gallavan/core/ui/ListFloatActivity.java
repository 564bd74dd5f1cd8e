package com.gallavan.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gallavan.core.router.ProductRouter;
import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.view.ListFloatView;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a subclass layout in a base screen that carries a floating menu. The constructor sets the
 * default entries: history, feedback and top. onCreate sets the base layout and inflates the
 * subclass layout into its frame through data binding. It then passes the binding to
 * onBindingInflated and registers this activity for menu taps. A tap either logs an event and
 * opens a routed page, or scrolls the list registered through bindScrollView back to the start.
 */
public abstract class ListFloatActivity extends CommonBaseMVPActivity implements ListFloatView.CallBack {

    protected ListFloatView floatView;
    private FrameLayout frameLayout;
    protected List<ListFloatView.Menu> menus;
    private View scrollView;

    /**
     * The list is built before onCreate runs, so a subclass constructor can change it before
     * updateMenus pushes it to the view.
     */
    public ListFloatActivity() {
        menus = new ArrayList<>();
        menus.add(ListFloatView.Menu.HISTORY);
        menus.add(ListFloatView.Menu.FEEDBACK);
        menus.add(ListFloatView.Menu.TOP);
    }

    protected abstract int getLayoutId();

    /**
     * Called once from onCreate with the binding of the inflated subclass layout, after it is
     * attached to the frame.
     */
    protected void onBindingInflated(ViewDataBinding binding) {

    }

    /**
     * Passes the activity's class name as _from_page, so the feedback page can tell which screen
     * opened it.
     */
    protected void openFeedback() {
        Postcard postcard = ARouter.getInstance().build("/app/feedback").withString("_from_page",
                this.getClass().getName());
        ProductRouter.getInstance().navigate(this, postcard, null);
    }

    /**
     * The list that the float menu's "top" entry scrolls back to the start.
     */
    protected void bindScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Only a RecyclerView is scrolled. If the last visible position is above 20, the list first
     * jumps to 19 so the animation runs over about 20 items at most. For example, with item 150
     * visible it jumps to 19 and then animates to 0.
     */
    protected void scrollToTop() {
        if (scrollView == null) return;
        if (scrollView instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) scrollView).getLayoutManager();
            if (manager != null) {
                if (manager instanceof LinearLayoutManager) {
                    int latPositon = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    if (latPositon > 20) {
                        ((RecyclerView) scrollView).scrollToPosition(19);
                    }
                }
            }
            ((RecyclerView) scrollView).smoothScrollToPosition(0);
        }
    }

    /**
     * Before onCreate has found floatView, or when menus is null, the call does nothing and the
     * field keeps its old list.
     */
    protected void updateMenus(List<ListFloatView.Menu> menus) {
        if (floatView == null) return;
        if (menus == null) return;
        this.menus = menus;
        floatView.setMenus(menus);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_list_float_layout);
        floatView = findViewById(R.id.list_float_view);
        frameLayout = findViewById(R.id.framelayout);

        // attachToParent is true, so the inflated layout is added to frameLayout directly.
        ViewDataBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(this),
                getLayoutId(),
                frameLayout,
                true);
        onBindingInflated(binding);

        floatView.setCallBack(this);
        // floatView must be found first, because updateMenus ignores the call while it is null.
        updateMenus(this.menus);
    }

    @Override
    public void onClickFloatMenu(ListFloatView.Menu menu) {
        switch (menu) {
            case FEEDBACK:
                // An analytics event is sent only when a subclass returns a non-empty position.
                // The default null sends nothing, but navigation still happens.
                if (!TextUtils.isEmpty(getPagePosition())) {
                    UMengUtil.getInstance(getContext())
                            .param("position", getPagePosition())
                            .commit("900013");
                }
                openFeedback();
                break;
            case HISTORY:
                if (!TextUtils.isEmpty(getPagePosition())) {
                    UMengUtil.getInstance(getContext())
                            .param("position", getPagePosition())
                            .commit("900012");
                }
                Postcard postcard = ARouter.getInstance().build("/history/product/list");
                ProductRouter.getInstance().navigate(this, postcard, null);
                break;
            case TOP:
                scrollToTop();
                break;
        }
    }

    /**
     * Null by default, which turns off the menu analytics events.
     */
    protected String getPagePosition() {
        return null;
    }
}
