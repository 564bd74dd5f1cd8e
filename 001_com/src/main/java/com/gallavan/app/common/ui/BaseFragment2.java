package com.gallavan.app.common.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.ui.mvp.CommonBaseMVPFragment;
import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the older (ARouter-generation) pages: the layout of getLayoutId (from
 * CommonBaseMVPFragment), onVisibilityChanged when the page is shown to or hidden from the user,
 * a back-to-top button for the page's list, and the event bus for a page with @Subscribe methods.
 */
public abstract class BaseFragment2 extends CommonBaseMVPFragment {

    /**
     * Shown once the list given to setupRecyclerView is scrolled away from its top; null before.
     */
    protected View backToTopView;

    private boolean visibleToUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                EventBus.getDefault().register(this);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        changeVisibility(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        changeVisibility(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        changeVisibility(!hidden && isResumed());
    }

    private void changeVisibility(boolean visible) {
        if (visible == visibleToUser) return;
        visibleToUser = visible;
        onVisibilityChanged(visible);
    }

    /** Whether the page is now visible to the user. */
    protected boolean isVisibleToUser() {
        return visibleToUser;
    }

    /**
     * Called with true each time the page becomes visible to the user, with false when it stops being so.
     */
    protected void onVisibilityChanged(boolean isVisibleToUser) {
    }

    /**
     * Adds the back-to-top button over the list (in the page's root view when that is a
     * FrameLayout); a tap scrolls the list to its first row.
     */
    protected void setupRecyclerView(final RecyclerView recyclerView) {
        ImageView button = new ImageView(recyclerView.getContext());
        button.setImageResource(R.mipmap.list_float_to_top_icon);
        View root = recyclerView;
        while (root.getParent() instanceof ViewGroup) {
            root = (View) root.getParent();
        }
        if (root instanceof FrameLayout) {
            int size = LayoutUtils.dpToPx(recyclerView.getContext(), 44);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
            lp.setMargins(0, 0, LayoutUtils.dpToPx(recyclerView.getContext(), 15), LayoutUtils.dpToPx(recyclerView.getContext(), 30));
            ((FrameLayout) root).addView(button, lp);
        }
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                backToTopView.setVisibility(view.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }
        });
        backToTopView = button;
    }
}
