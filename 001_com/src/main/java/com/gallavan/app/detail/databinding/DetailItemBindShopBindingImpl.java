/*
 * Binds a shop to a row: the shop's name goes into shopName, and shopLayout is shown only when the
 * shop has a non-null, non-empty evaluates list. setShop stores the shop, raises bit 0x1 under the
 * lock, notifies listeners and requests a rebind; invalidateAll raises 0x2. executeBindings takes
 * and clears the flags and, when either bit is set, works out both values again from the current
 * shop. Derived bits on the local copy pass null checks between steps. Only whether the evaluates
 * list is empty is read, not its entries.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Shop;

import java.util.List;

public class DetailItemBindShopBindingImpl extends DetailItemBindShopBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These thirteen ids fill slots 3 to 15 of the bindings array. Slots 0 to 2 are the root,
        // shopName and shopLayout, which are found by tag.
        sViewsWithIds.put(R.id.space, 3);
        sViewsWithIds.put(R.id.image_view, 4);
        sViewsWithIds.put(R.id.market_icon, 5);
        sViewsWithIds.put(R.id.divider, 6);
        sViewsWithIds.put(R.id.left_title_text, 7);
        sViewsWithIds.put(R.id.left_score_text, 8);
        sViewsWithIds.put(R.id.left_level_icon, 9);
        sViewsWithIds.put(R.id.right_level_icon, 10);
        sViewsWithIds.put(R.id.right_score_text, 11);
        sViewsWithIds.put(R.id.right_title_text, 12);
        sViewsWithIds.put(R.id.center_title_text, 13);
        sViewsWithIds.put(R.id.center_score_text, 14);
        sViewsWithIds.put(R.id.center_level_icon, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // bit 0x1: shop, 0x2: full rebind; higher bits are set while binding
    private long mDirtyFlags = -1L;

    public DetailItemBindShopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots cover indices 0 to 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DetailItemBindShopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.view.View) bindings[6]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.view.View) bindings[3]
            );
        // Only the three tagged views have their tags reset. invalidateAll at the end makes the
        // first binding pass cover them.
        this.shopName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shopLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone passes every 0x3 test in executeBindings, which forces a full
                // recompute.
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
        // A non-Shop object for the shop id throws ClassCastException from the cast; other ids
        // return false.
        if (BR.shop == variableId) {
            setShop((com.gallavan.app.enty.Shop) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShop(@Nullable com.gallavan.app.enty.Shop Shop) {
        // The shop is stored before its bit is raised, so a pass that sees 0x1 also sees the new
        // shop.
        this.mShop = Shop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.shop);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock; bits set during binding wait for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Shop shop = mShop;
        boolean shopNull;
        if ((dirtyFlags & 0x3L) != 0) {
            shopNull = shop == null;
            if (shopNull) {
                // A null shop marks 0x80 and 0x200. A non-null shop marks 0x40 and 0x100, which
                // gate the reads of evaluates and of the name.
                dirtyFlags |= 0x80L | 0x200L;
            } else {
                dirtyFlags |= 0x40L | 0x100L;
            }
        } else {
            shopNull = false;
        }

        List<Shop.Evaluate> shopEvaluates;
        boolean shopEvaluatesNull;
        java.lang.String shopNameValue;
        // Entered only for a non-null shop. 0x4 records a non-null evaluates list, 0x8 a null one.
        if ((dirtyFlags & 0x140L) != 0) {
            if ((dirtyFlags & 0x40L) != 0) {
                shopEvaluates = shop != null ? shop.evaluates : null;
                shopEvaluatesNull = shopEvaluates == null;
                dirtyFlags |= shopEvaluatesNull ? 0x8L : 0x4L;
            } else {
                shopEvaluates = null;
                shopEvaluatesNull = false;
            }
            shopNameValue = (dirtyFlags & 0x100L) != 0 && shop != null ? shop.name : null;
        } else {
            shopNameValue = null;
            shopEvaluates = null;
            shopEvaluatesNull = false;
        }
        // A null shop yields null as the text passed to shopName.
        java.lang.String shopNameText = (dirtyFlags & 0x3L) != 0 && !shopNull ? shopNameValue : null;

        int evaluatesVisibility;
        // A non-null list gives GONE when empty and VISIBLE otherwise.
        if ((dirtyFlags & 0x4L) != 0) {
            boolean shopEvaluatesEmpty = shopEvaluates != null ? shopEvaluates.isEmpty() : false;
            dirtyFlags |= shopEvaluatesEmpty ? 0x20L : 0x10L;
            evaluatesVisibility = shopEvaluatesEmpty ? View.GONE : View.VISIBLE;
        } else {
            evaluatesVisibility = 0;
        }
        // A null list is treated like an empty one and hides the layout.
        if ((dirtyFlags & 0x40L) != 0) {
            if (shopEvaluatesNull) {
                evaluatesVisibility = View.GONE;
            }
        } else {
            evaluatesVisibility = 0;
        }

        // the shop layout is hidden without a shop or without evaluations
        int shopLayoutVisibility = 0;
        // Example: a shop with two evaluations gives VISIBLE. The same shop with an empty or null
        // list gives GONE. No shop gives GONE, and its name text becomes null.
        if ((dirtyFlags & 0x3L) != 0) {
            shopLayoutVisibility = shopNull ? View.GONE : evaluatesVisibility;
        }

        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Both views are refreshed on every shop change or full rebind, since 0x3 covers both
            // bits.
            TextViewBindingAdapter.setText(this.shopName, shopNameText);
            this.shopLayout.setVisibility(shopLayoutVisibility);
        }
    }
}
