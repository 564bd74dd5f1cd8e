/*
 * Binds a nullable QWProduct to a product info block. setProductInfo or setVariable stores the
 * product and marks bit 0x1, and invalidateAll marks bit 0x2. executeBindings later resolves the
 * market's site name through branch bits and writes it to marketText. It also passes the whole
 * product to ProductBindingAdapter.bindProductInfo.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.QWProduct;

/**
 * Binds a QWProduct. marketText shows the market name and productInfoView is filled by
 * bindProductInfo. The other views are only mapped by id.
 */
public class DetailItemSearchProductInfoLayoutBindingImpl extends DetailItemSearchProductInfoLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Nine views are found by id, into slots 3 to 11; slots 0 to 2 hold the root, marketText
        // and productInfoView, the three views whose tags the constructor clears.
        sViewsWithIds.put(R.id.flow_layout, 3);
        sViewsWithIds.put(R.id.price_layout, 4);
        sViewsWithIds.put(R.id.price, 5);
        sViewsWithIds.put(R.id.iv_after_coupon, 6);
        sViewsWithIds.put(R.id.plus_price, 7);
        sViewsWithIds.put(R.id.price_protection, 8);
        sViewsWithIds.put(R.id.org_price, 9);
        sViewsWithIds.put(R.id.label_flow_layout_2, 10);
        sViewsWithIds.put(R.id.label_flow_layout_1, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DetailItemSearchProductInfoLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 12 passed to mapBindings is the array size, so every index cast in the private
        // constructor must stay below it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private DetailItemSearchProductInfoLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order; for example,
        // labelFlowLayout1 comes from slot 11 and labelFlowLayout2 from slot 10, matching the ids
        // above.
        super(bindingComponent, root, 0
            , (com.gallavan.core.view.flow.FlowLayout) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[11]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[10]
            , (com.gallavan.core.view.GWDTextView) bindings[1]
            , (com.gallavan.core.view.GWDTextView) bindings[9]
            , (com.gallavan.core.view.GWDTextView) bindings[7]
            , (com.gallavan.core.view.GWDTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (com.gallavan.core.view.GWDTextView) bindings[2]
            );
        this.marketText.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.productInfoView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2 and requests a rebind; the constructor calls it so
                // the block is bound once before any product is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // A non-null value of any other type fails the QWProduct cast with ClassCastException.
        // null is accepted.
        if (BR.productData == variableId) {
            setProductInfo((QWProduct) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProductInfo(@Nullable QWProduct ProductInfo) {
        // Does not touch the views; the update waits for executeBindings.
        this.productInfo = ProductInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.productData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a setter running during the bind
        // re-marks them for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.gallavan.app.enty.Market market = null;
        com.gallavan.app.enty.QWProduct productInfo = this.productInfo;
        java.lang.String productInfoMarketName = null;
        boolean productInfoIsNull = false;
        boolean marketIsNull = false;

        // Bit 0x4 means the product is present and 0x8 means it is null; the market is read only
        // under 0x4.
        if ((dirtyFlags & 0x3L) != 0) {
                productInfoIsNull = productInfo == null;
                if (productInfoIsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
                // read productInfo.market
                market = (((productInfo) != (null)) ? (productInfo.getMarket()) : (null));
                // Bit 0x10 means the market is present and 0x20 means it is null; only 0x10 allows
                // reading the site name.
                marketIsNull = market == null;
                if (marketIsNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
        }
        // read productInfo.market.name
        java.lang.String marketName = ((dirtyFlags & 0x10L) != 0 && market != null) ? market.getSiteName() : null;
        // Worked cases: a product whose market has site name S sets 0x4 and 0x10 and yields S; a
        // product with no market yields null; a null product skips this step and leaves null.
        if ((dirtyFlags & 0x3L) != 0 && !productInfoIsNull) {
            productInfoMarketName = ((dirtyFlags & 0x4L) == 0 || marketIsNull) ? null : marketName;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.marketText, productInfoMarketName);
            // bindProductInfo receives the product even when it is null.
            com.gallavan.app.detail.adapter.ProductBindingAdapter.bindProductInfo(this.productInfoView, productInfo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
