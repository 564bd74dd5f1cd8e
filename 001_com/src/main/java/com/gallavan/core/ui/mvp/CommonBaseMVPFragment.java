/*
 * Base fragment for MVP screens, with optional data-binding layout inflation, page start and end
 * reporting, and presenter management. onCreateView inflates the layout from getRootLayoutId,
 * using a binding when the layout supports one, and passes the view to initView. onResume and
 * onPause report the page under TAG to two providers looked up by router path, so each start is
 * paired with an end. Presenters are attached when added and detached in onDestroy.
 */
package com.gallavan.core.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.router.IUMengProvider;
import com.gallavan.core.ui.GWDFragment;
import com.gallavan.core.util.LayoutUtils;
import com.dalrarix.router.GoRouter;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonBaseMVPFragment<T extends ViewDataBinding> extends GWDFragment implements MVPView {

    private List<CommonBasePresenter> presenters;

    /**
     * The binding of the page's layout when it is a data-binding layout, else null.
     */
    protected T dataBinding;

    /**
     * The page's layout; 0 for a page that makes its view itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * The layout inflated as the fragment's view; by default the page's own.
     */
    protected int getRootLayoutId() {
        return getLayoutId();
    }

    /**
     * Called with the inflated view before it is returned from onCreateView.
     */
    protected void initView(View view) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getRootLayoutId();
        // With no layout the superclass builds the view, and dataBinding stays null and initView
        // is skipped.
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        dataBinding = DataBindingUtil.inflate(inflater, layoutId, container, false);
        // When the layout is not a data-binding layout, the same layout is inflated plainly
        // instead.
        View view = dataBinding != null ? dataBinding.getRoot() : inflater.inflate(layoutId, container, false);
        initView(view);
        return view;
    }

    @Override
    public Context getContext() {
        // Unlike the platform getContext, this throws IllegalStateException when the fragment is
        // not attached to an activity, instead of returning null.
        return requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addPresenter creates the list lazily, so presenters added before onCreate still work.
        // An existing list is kept here, so they are still detached in onDestroy.
        if(presenters == null) {
            presenters = new ArrayList<>();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // needMarginTop always returns true, so each new view passes the status bar height to
        // marginTopHeight, which subclasses override to offset their content.
        if(needMarginTop()) {
            marginTopHeight(LayoutUtils.statusBarHeight());
        }
    }

    protected void marginTopHeight(int statusBarHeight) {
    }

    public void addPresenter(CommonBasePresenter presenter) {
        if(presenters == null) {
            presenters = new ArrayList<>();
        }
        if(!presenters.contains(presenter)) {
            presenter.attachView(this);
            presenters.add(presenter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Providers are looked up again on every resume, and either may be missing; a missing one
        // is skipped.
        IUMengProvider chinaProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
        if(chinaProvider != null) {
            chinaProvider.onPageStart(TAG);
        }
        IUMengProvider googleProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
        if(googleProvider != null) {
            googleProvider.onPageStart(TAG);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page under the same TAG used in onResume, for each provider that is present.
        IUMengProvider chinaProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/china");
        if(chinaProvider != null) {
            chinaProvider.onPageEnd(TAG);
        }
        IUMengProvider googleProvider = GoRouter.getInstance().getService(IUMengProvider.class, "/umeng/provider/google");
        if(googleProvider != null) {
            googleProvider.onPageEnd(TAG);
        }
    }

    @Override
    public void onDestroy() {
        // The list may still be null if no presenter was added before onCreate; presenters are
        // detached before the superclass tears down.
        if(presenters != null && !presenters.isEmpty()) {
            for(CommonBasePresenter presenter : presenters) {
                if(presenter != null) {
                    presenter.detachView();
                }
            }
        }
        super.onDestroy();
    }

    private boolean needMarginTop() {
        return true;
    }
}
