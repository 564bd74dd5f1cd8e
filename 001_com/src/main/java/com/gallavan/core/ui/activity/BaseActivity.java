package com.gallavan.core.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.ui.mvp.CommonBaseMVPActivity;
import com.gallavan.core.util.LayoutUtils;
import com.wg.module_core.R;

/**
 * Base of the older (ARouter-generation) screens: the layout of getLayoutId (its data binding, if
 * any, to bindDataBinding), a status bar the
 * content may lie under, and a back-to-top button for a list. Screens are started with
 * CommonBaseMVPActivity.BaseBuilder.
 */
public abstract class BaseActivity extends CommonBaseMVPActivity {

    protected Context context;

    /**
     * Shown once the list given to setupBackToTop is scrolled away from its top; null before.
     */
    protected View backToTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getLayoutId() != 0) {
            ViewDataBinding binding = DataBindingUtil.setContentView(this, getLayoutId());
            if (binding != null) {
                bindDataBinding(binding);
            }
        }
    }

    /**
     * Hands over the binding of a data-binding layout of getLayoutId.
     */
    protected void bindDataBinding(ViewDataBinding binding) {
    }

    /**
     * The screen's layout; 0 for a screen that sets its content itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Lets the content lie under a transparent status bar.
     */
    protected void setupStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Whether the content lies under the status bar, so that views at the top need its height.
     */
    protected boolean isTranslucentStatusBar() {
        return (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
    }

    /**
     * Adds the back-to-top button over the content; a tap scrolls the list to its first row.
     */
    protected void setupBackToTop(final RecyclerView recyclerView) {
        if (backToTopView == null) {
            ImageView button = new ImageView(this);
            button.setImageResource(R.mipmap.list_float_to_top_icon);
            int size = LayoutUtils.dpToPx(this, 44);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
            lp.setMargins(0, 0, LayoutUtils.dpToPx(this, 15), LayoutUtils.dpToPx(this, 30));
            ((ViewGroup) findViewById(android.R.id.content)).addView(button, lp);
            backToTopView = button;
        }
        backToTopView.setVisibility(View.GONE);
        backToTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                onBackToTop();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                backToTopView.setVisibility(view.canScrollVertically(-1) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Called after the back-to-top button scrolled the list up.
     */
    protected void onBackToTop() {
    }
}
