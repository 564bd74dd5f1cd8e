/*
 * Binds a Product and a title to a small product item: the product's image URL goes to image, and
 * the title's text and visibility go to a private titleView. Setters and setVariable set bits in
 * mDirtyFlags and request a rebind. executeBindings consumes the bits under a lock and writes only
 * the views whose inputs changed. The constructor calls invalidateAll so the first pass binds both
 * views.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;

import com.gallavan.app.enty.Product;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.view.GWDTextView;

public class ItemBrandPromosItemProductLayoutBindingImpl extends ItemBrandPromosItemProductLayoutBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final GWDTextView titleView;
    /**
     * Bit 0x1 marks a new product, 0x2 a new title and 0x4 a full refresh; the constructor
     * replaces the -1 start value.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 3 and 4 hold views with ids but no binding expressions, placed after the bound
        // slots 0 to 2.
        sViewsWithIds.put(R.id.price_view, 3);
        sViewsWithIds.put(R.id.name_view, 4);
    }

    public ItemBrandPromosItemProductLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, indices 0 to 4, covering every view the constructor reads.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemBrandPromosItemProductLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[4] and bindings[3] are passed as nameView and priceView, in the order the base
        // constructor lists them.
        super(bindingComponent, root, 0, (SimpleDraweeView) bindings[1]
            , (GWDTextView) bindings[4]
            , (GWDTextView) bindings[3]
        );
        image.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        // titleView is kept here, not in the base class, because it is the view the title binding
        // writes to.
        titleView = (GWDTextView) bindings[2];
        titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setProduct(@Nullable Product product) {
        this.mProduct = product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh replaces any pending bits, since 0x4 matches both the product
                // mask 0x5 and the title mask 0x6.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (27 == variableId) {
            setProduct((Product) variable);
        }
        else if (40 == variableId) {
            setTitle((String) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Product product = mProduct;
        String title = mTitle;
        long productFlags = dirtyFlags & 0x5L;
        // Starts as true and is cleared only when a changed title turns out non-null. When the
        // title did not change, the else branch sets it to false.
        boolean titleIsNull = true;
        int titleVisibility = 0;
        boolean productIsNull;
        if (productFlags != 0) {
            productIsNull = product == null;
            if (productFlags != 0) {
                if (productIsNull) {
                    // 0x40 marks a null product and 0x20 a non-null one; only 0x20 allows the
                    // image URL to be read.
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
        } else {
            productIsNull = false;
        }
        long titleFlags = dirtyFlags & 0x6L;
        if (titleFlags != 0) {
            if (title != null) {
                titleIsNull = false;
            }
            if (titleFlags != 0) {
                if (titleIsNull) {
                    // 0x100 marks a null title and 0x80 a non-null one; only 0x80 leads to the
                    // emptiness test.
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
        } else {
            titleIsNull = false;
        }
        long titleNotNullFlags = dirtyFlags & 0x80L;
        int emptyTitleVisibility;
        if (titleNotNullFlags != 0) {
            boolean titleEmpty = title != null ? title.isEmpty() : false;
            if (titleNotNullFlags != 0) {
                dirtyFlags |= titleEmpty ? 0x10L : 0x8L;
            }
            // an empty title is hidden (View.GONE)
            emptyTitleVisibility = titleEmpty ? 8 : 0;
        } else {
            emptyTitleVisibility = 0;
        }
        // Example: setProduct(null) sets 0x1 and 0x40, so productImageUrl is null and imageUrl is
        // null; loadImage still runs because 0x5 matched.
        String productImageUrl = (0x20L & dirtyFlags) != 0 && product != null ? product.getImageUrl() : null;
        long productBindFlags = 0x5L & dirtyFlags;
        String imageUrl = productBindFlags != 0 && !productIsNull ? productImageUrl : null;
        long titleBindFlags = dirtyFlags & 0x6L;
        if (titleBindFlags != 0) {
            // A null or empty title gives 8 (GONE), anything else 0. For example, setTitle("")
            // sets 0x80 and 0x10, giving 8.
            titleVisibility = titleIsNull ? 8 : emptyTitleVisibility;
        }
        if (productBindFlags != 0) {
            BindingUtils.loadImage(this.image, imageUrl);
        }
        // Text and visibility change together only when the title changed or a full refresh is
        // due.
        if (titleBindFlags != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleVisibility);
        }
    }
}
