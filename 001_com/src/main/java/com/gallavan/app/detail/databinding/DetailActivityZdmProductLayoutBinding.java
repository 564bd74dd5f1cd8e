/*
 * Declares the view fields and bindable state of the Zdm product detail layout binding, which a
 * concrete subclass fills from the mapped view tree. The class holds a product and an
 * indicator-visibility flag for the subclass and exposes seven views by name. The included bottom
 * layout binding is linked as a contained binding, so its rebind requests go through this binding.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.view.GWDTextView;

public abstract class DetailActivityZdmProductLayoutBinding extends ViewDataBinding {

    @Bindable
    protected QWProduct mProduct;
    /**
     * Only true shows the magic indicator, while null and false both hide it; the subclass's
     * executeBindings applies this rule.
     */
    @Bindable
    protected Boolean mIndicatorVisible;

    @NonNull
    public final RelativeLayout containerLayout;
    /**
     * This is the binding of the included bottom layout, not a plain view, and its bindings run
     * inside this binding's pass.
     */
    @NonNull
    public final com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding bottomLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
    @NonNull
    public final android.view.View navigatorDivider;
    @NonNull
    public final com.gallavan.app.detail.widget.PriceProtectionTipView priceProtectionTipView;
    @NonNull
    public final GWDTextView titleView;

    protected DetailActivityZdmProductLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout containerLayout
        , ImageView backBtn
        , com.gallavan.app.detail.databinding.DetailGallavanBottomLayoutBinding bottomLayout
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , com.gallavan.app.detail.widget.HistoryView historyView
        , net.lucode.hackware.magicindicator.MagicIndicator magicIndicator
        , ImageView menuIcon
        , android.view.View navigatorDivider
        , com.gallavan.app.detail.widget.PriceProtectionTipView priceProtectionTipView
        , com.gallavan.core.view.GWDRecyclerView recyclerView
        , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout
        , com.gallavan.core.view.StatePageView statePageView
        , com.gallavan.core.view.GWDTextView titleView
    ) {
        // _localFieldCount sizes the base class's table of observed fields; the subclass passes 1,
        // for the bottom layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.bottomLayout = bottomLayout;
        // Links the included binding to this parent, so that its rebind requests are routed
        // through this binding.
        setContainedBinding(this.bottomLayout);
        this.contentLayout = contentLayout;
        this.magicIndicator = magicIndicator;
        this.navigatorDivider = navigatorDivider;
        this.priceProtectionTipView = priceProtectionTipView;
        this.titleView = titleView;
    }

    /**
     * The subclass implements this by storing the product only, with no dirty bit and no rebind
     * request.
     */
    public abstract void setProduct(@Nullable QWProduct product);
}
