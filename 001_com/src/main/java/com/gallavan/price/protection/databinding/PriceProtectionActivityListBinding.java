/*
 * Binding base for price_protection_activity_list, the older price-protection list screen. It
 * holds the edit text, the notification tip, the MagicIndicator and the ViewPager. Its two
 * bindable Booleans, checkAllChecked and notifyTipVisible, are set through the abstract setters.
 * The Impl class turns them into the edit text and the tip visibility.
 */
package com.gallavan.price.protection.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding of price_protection_activity_list, the older price-protection list screen: its check-all
 * button follows checkAllChecked, and the notification tip shows while notifyTipVisible.
 */
public abstract class PriceProtectionActivityListBinding extends ViewDataBinding {
    @NonNull
    public final TextView edit;
    @NonNull
    public final LinearLayout notifyTipLayout;
    @NonNull
    public final MagicIndicator magicIndicator;
    @NonNull
    public final ViewPager viewPager;
    @Bindable
    protected Boolean mCheckAllChecked;
    @Bindable
    protected Boolean mNotifyTipVisible;

    /**
     * The views are handed in by the Impl constructor from the array that mapBindings fills.
     */
    protected PriceProtectionActivityListBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView edit,
                                                 LinearLayout notifyTipLayout, MagicIndicator magicIndicator, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.edit = edit;
        this.notifyTipLayout = notifyTipLayout;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
    }

    /**
     * Takes effect on the next pass of executeBindings, not right away.
     */
    public abstract void setCheckAllChecked(@Nullable Boolean checkAllChecked);

    public abstract void setNotifyTipVisible(@Nullable Boolean notifyTipVisible);
}
