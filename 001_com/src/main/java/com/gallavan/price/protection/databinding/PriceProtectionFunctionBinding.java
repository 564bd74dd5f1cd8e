/*
 * Binding base for price_protection_function_fragment, the older price-protection tab host. It
 * exposes the edit text, the MagicIndicator and the ViewPager, along with the bindable editMode
 * that drives the edit text.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of price_protection_function_fragment, the older price-protection tab host: its edit
 * button reads "取消" while the page shown is in edit mode, "编辑" otherwise.
 */
public abstract class PriceProtectionFunctionBinding extends ViewDataBinding {
    @NonNull
    public final TextView edit;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;
    @Bindable
    protected Boolean mEditMode;

    protected PriceProtectionFunctionBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView edit,
                                             MagicIndicator magicIndicator, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edit = edit;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    /**
     * The text changes on the next pass of executeBindings, not during this call.
     */
    public abstract void setEditMode(@Nullable Boolean editMode);

    @Nullable
    public Boolean getEditMode() {
        return mEditMode;
    }
}
