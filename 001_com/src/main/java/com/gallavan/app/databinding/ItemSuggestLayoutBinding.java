/*
 * Declares an abstract data-binding class for a one-line suggestion item: it exposes the text view
 * and holds two bindable inputs, the text and a hidden flag. Subclasses implement the setters,
 * which store the value and schedule a rebind.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.core.view.GWDTextView;

public abstract class ItemSuggestLayoutBinding extends ViewDataBinding {
    @NonNull
    public final GWDTextView textView;
    /**
     * mText fills textView; mHidden is nullable, and a subclass must decide how null is treated.
     */
    @Bindable
    protected String mText;
    @Bindable
    protected Boolean mHidden;

    protected ItemSuggestLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GWDTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }

    public abstract void setText(@Nullable String string);

    /**
     * The hidden flag is boxed, so null is a legal value.
     */
    public abstract void setHidden(@Nullable Boolean hidden);
}
