/*
 * Binds a Product to a row by writing a product image, market icon, market name and title, while
 * the other views are only mapped and passed to the superclass. setProduct stores the product and
 * flags it dirty; executeBindings later reads the image URL, market, icon URL and market name with
 * null guards, then pushes them through BindingUtils, TextViewBindingAdapter and
 * ProductTextBinder. Bits above 0x3 in the local dirtyFlags only record which branches were taken
 * for a null or non-null product and market.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.util.ProductTextBinder;

import com.gallavan.app.detail.BR;

public class DetailItemSubCategoryProductLayoutBindingImpl extends DetailItemSubCategoryProductLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids for the eight views found by id, placed in slots 5 to 12; slots 1 to 4 have no id
        // entry here.
        sViewsWithIds.put(R.id.top_view, 5);
        sViewsWithIds.put(R.id.label_flow_layout, 6);
        sViewsWithIds.put(R.id.price_layout, 7);
        sViewsWithIds.put(R.id.price, 8);
        sViewsWithIds.put(R.id.price_view, 9);
        sViewsWithIds.put(R.id.promo_flow_layout, 10);
        sViewsWithIds.put(R.id.extra_text, 11);
        sViewsWithIds.put(R.id.line, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DetailItemSubCategoryProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: the root at 0, the views without id entries at 1 to 4, and the id views
        // at 5 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DetailItemSubCategoryProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.gallavan.core.view.GWDTextView) bindings[11]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[6]
            , (android.view.View) bindings[12]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (com.gallavan.core.view.GWDTextView) bindings[4]
            , (com.gallavan.core.view.GWDTextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (com.gallavan.core.view.PriceView) bindings[9]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[10]
            , (com.gallavan.core.view.GWDTextView) bindings[2]
            , (android.view.View) bindings[5]
            );
        // The four views that receive bound values have their binding tags cleared, as does the
        // root below.
        this.productImage.setTag(null);
        this.marketIcon.setTag(null);
        this.marketName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.product == variableId) {
            setProduct((com.gallavan.app.enty.Product) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable com.gallavan.app.enty.Product product) {
        // Setting 0x1 marks the product dirty; notifyPropertyChanged informs observers of this
        // binding and requestRebind schedules executeBindings.
        this.mProduct = product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then clear under the lock, so a setProduct arriving during the rest of this
            // method sets 0x1 again and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Product product = mProduct;
        boolean productNull = false;
        boolean productMarketNull = false;
        String productImageUrl = null;
        Market productMarket = null;
        String productMarketIconUrl = null;
        String productMarketName = null;

        // 0x3 means the product changed or everything was invalidated; otherwise none of the
        // product-derived values are read.
        if ((dirtyFlags & 0x3L) != 0) {
                // read product == null
                productNull = (product) == (null);
            // A null product takes the 0x20, 0x200, 0x800 branch, which leaves every value null; a
            // non-null product sets 0x10, 0x100 and 0x400, which enable the reads below.
            if(productNull) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
            }
            else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
            }
        }

        // 0x510 combines 0x10, 0x100 and 0x400, so this block runs only for a non-null product.
        if ((dirtyFlags & 0x510L) != 0) {
                if ((dirtyFlags & 0x100L) != 0 && product != null) {
                    // read product.imageUrl
                    productImageUrl = product.getImageUrl();
                }
            // The market is read once and its nullness decides both the icon path (0x8 for null,
            // 0x4 otherwise) and the name path (0x80 or 0x40).
            if ((dirtyFlags & 0x410L) != 0) {
                if (product != null) {
                    // read product.market
                    productMarket = product.getMarket();
                }
                // read product.market == null
                productMarketNull = (productMarket) == (null);
                if((dirtyFlags & 0x10L) != 0) {
                    if(productMarketNull) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
                if((dirtyFlags & 0x400L) != 0) {
                    if(productMarketNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
        }

        // Re-nulls the image URL when nothing relevant changed or the product is null, keeping it
        // in line with the flags.
        if ((dirtyFlags & 0x3L) == 0 || productNull) {
            productImageUrl = null;
        }
        // Icon URL and name are read only when the market was found non-null (0x4 and 0x40).
        if ((dirtyFlags & 0x4L) != 0 && productMarket != null) {
            productMarketIconUrl = productMarket.getIconUrl();
        }
        if ((dirtyFlags & 0x40L) != 0 && productMarket != null) {
            productMarketName = productMarket.getName();
        }
        if ((dirtyFlags & 0x10L) == 0 || productMarketNull) {
            productMarketIconUrl = null;
        }
        if ((dirtyFlags & 0x400L) == 0 || productMarketNull) {
            productMarketName = null;
        }
        // Final guard: a null product or a pass without 0x3 forces icon and name to null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (productNull) {
                productMarketIconUrl = null;
                productMarketName = null;
            }
        }
        else {
            productMarketIconUrl = null;
            productMarketName = null;
        }

        // Views are touched only when 0x3 was set. Example: a product whose market is null sets
        // 0x1, then 0x10, 0x100, 0x400, 0x8 and 0x80, so the image gets the product's URL while
        // the market icon and name receive null.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingUtils.setImageUrl(this.productImage, productImageUrl);
            BindingUtils.setImageUrl(this.marketIcon, productMarketIconUrl);
            TextViewBindingAdapter.setText(this.marketName, productMarketName);
            // The whole product, which may be null, goes to ProductTextBinder rather than a single
            // field.
            ProductTextBinder.bindTitle(this.title, product);
        }
    }
    // dirty flag: 0x1L set when the product changes, 0x2L by invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
