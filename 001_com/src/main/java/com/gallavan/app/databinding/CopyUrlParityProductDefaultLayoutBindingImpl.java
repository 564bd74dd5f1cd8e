/*
 * Binds a product card from five inputs: discount, collapsed, product, title and inStock. Each
 * setter stores its value, sets one low bit in mDirtyFlags and requests a rebind: 0x1 for
 * discount, 0x2 collapsed, 0x4 product, 0x8 title, 0x10 inStock, and 0x20 for all. executeBindings
 * copies and clears those bits, adds branch bits to its local copy, and writes only the views
 * whose inputs changed. Product feeds the main image, market logo and market name; title feeds the
 * title text; collapsed drives the divider. Discount and inStock together decide the price text
 * and whether it shows.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.R;

import com.gallavan.app.detail.adapter.ProductBindingAdapter;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.BindingUtils;

public class CopyUrlParityProductDefaultLayoutBindingImpl extends CopyUrlParityProductDefaultLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 7 to 12 are found by view id. Slots 0 to 6 come from binding tags, which the
     * constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.original_price, 8);
        sViewsWithIds.put(R.id.current_price, 9);
        sViewsWithIds.put(R.id.favorite_icon, 10);
        sViewsWithIds.put(R.id.separator, 11);
        sViewsWithIds.put(R.id.discount_text, 12);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final com.gallavan.core.view.GWDTextView priceText;
    @NonNull
    private final android.view.View divider;

    public CopyUrlParityProductDefaultLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover indices 0 through 12, the range read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private CopyUrlParityProductDefaultLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so no observable inputs are watched; this matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (com.gallavan.core.view.GWDTextView) bindings[5]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.ImageView) bindings[10]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[4]
            , (com.gallavan.core.view.GWDTextView) bindings[3]
            , (com.gallavan.core.view.GWDTextView) bindings[8]
            , (com.gallavan.core.view.GWDTextView) bindings[9]
            , (com.gallavan.core.view.GWDTextView) bindings[12]
            , (android.view.View) bindings[11]
            , (com.gallavan.core.view.GWDTextView) bindings[7]
            );
        // These views were located by tag in slots 5, 1, 4, 3, 0, 2 and 6; each tag is cleared
        // once the reference is kept.
        this.titleText.setTag(null);
        this.productImage.setTag(null);
        this.marketLogo.setTag(null);
        this.marketName.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText = (com.gallavan.core.view.GWDTextView) bindings[2];
        this.priceText.setTag(null);
        this.divider = (android.view.View) bindings[6];
        this.divider.setTag(null);
        // Registers this binding on the root, then invalidateAll replaces the all-ones initial
        // flags with 0x20 and schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 appears in every mask executeBindings tests (0x21, 0x22, 0x24, 0x28, 0x31),
                // so the next pass refreshes every bound view.
                mDirtyFlags = 0x20L;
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
        // Ids 38, 29, 39, 12 and 48 match the ids each setter passes to notifyPropertyChanged. Any
        // other id returns false, and a value of the wrong type fails at the cast.
        if (38 == variableId) {
            setDiscount((java.lang.Integer) variable);
        }
        else if (29 == variableId) {
            setCollapsed((java.lang.Boolean) variable);
        }
        else if (39 == variableId) {
            setProduct((com.gallavan.app.enty.QWProduct) variable);
        }
        else if (12 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (48 == variableId) {
            setInStock((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDiscount(@Nullable Integer Discount) {
        this.discount = Discount;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }
    /**
     * Not declared on the abstract parent, so it is reached through setVariable with id 29 or
     * through this concrete type. Its bit 0x2 affects only the divider.
     */
    public void setCollapsed(@Nullable Boolean Collapsed) {
        this.collapsed = Collapsed;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setProduct(@Nullable QWProduct Product) {
        this.product = Product;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setInStock(@Nullable Boolean InStock) {
        this.inStock = InStock;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears under the lock so that a setter firing during the view writes
        // schedules another pass instead of losing its change.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer discount = this.discount;
        java.lang.Boolean collapsed = this.collapsed;
        QWProduct product = this.product;
        java.lang.String title = this.title;
        java.lang.Boolean inStock = this.inStock;
        boolean discountJavaLangObjectNull = false;
        boolean collapsedJavaLangObjectNull = false;
        boolean productMarketJavaLangObjectNull = false;
        boolean inStockJavaLangObjectNull = false;
        boolean notInStock = false;
        java.lang.String productImageUrl = null;
        Market productMarket = null;
        java.lang.String productMarketIconUrl = null;
        java.lang.String marketLogoUrl = null;
        int dividerVisibility = 0;
        java.lang.String stringValueOfDiscount = null;
        java.lang.String priceTextText = null;
        int discountVisibility = 0;
        int priceTextVisibility = 0;

        // Sets 0x8000 for a null discount and 0x4000 for a non-null one; 0x4000 later allows the
        // String.valueOf step.
        if ((dirtyFlags & 0x21L) != 0) {

                // read discount == null
                discountJavaLangObjectNull = (discount) == (null);
                if((dirtyFlags & 0x21L) != 0) {
                    if(discountJavaLangObjectNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x400L) != 0) {
                    if(discountJavaLangObjectNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
        }
        // 0x10000 marks collapsed as non-null and gates its unboxing; 0x20000 marks it null.
        if ((dirtyFlags & 0x22L) != 0) {

                // read collapsed == null
                collapsedJavaLangObjectNull = (collapsed) == (null);
                if((dirtyFlags & 0x22L) != 0) {
                    if(collapsedJavaLangObjectNull) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }
        }
        // A null product leaves both the image URL and the market null. Both images then receive
        // null, and the market name receives a null market.
        if ((dirtyFlags & 0x24L) != 0) {

                if (product != null) {
                    // read product.getImageUrl()
                    productImageUrl = product.getImageUrl();
                    // read product.getMarket()
                    productMarket = product.getMarket();
                }
                // read product.getMarket() == null
                productMarketJavaLangObjectNull = (productMarket) == (null);
            if((dirtyFlags & 0x24L) != 0) {
                if(productMarketJavaLangObjectNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // Mask 0x31 includes the discount bit, so a discount change also re-evaluates inStock;
        // price visibility depends on both.
        if ((dirtyFlags & 0x31L) != 0) {

                // read inStock == null
                inStockJavaLangObjectNull = (inStock) == (null);
            if((dirtyFlags & 0x31L) != 0) {
                if(inStockJavaLangObjectNull) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
        }
        // 0x1000 is set only for a non-null market, so getIconUrl runs only on a real Market.
        if ((dirtyFlags & 0x1000L) != 0) {

                if (productMarket != null) {
                    // read product.getMarket().getIconUrl()
                    productMarketIconUrl = productMarket.getIconUrl();
                }
        }
        // Example: collapsed=true makes the divider GONE, and collapsed=false makes it VISIBLE.
        if ((dirtyFlags & 0x10000L) != 0) {

                boolean collapsedUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(collapsed);
            if((dirtyFlags & 0x10000L) != 0) {
                if(collapsedUnboxed) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read collapsed ? View.GONE : View.VISIBLE
                dividerVisibility = ((collapsedUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // inStock=true sets 0x400, which enables the discount checks below. inStock=false sets
        // 0x800, and the price is later hidden.
        if ((dirtyFlags & 0x40000L) != 0) {

                // read !inStock
                notInStock = !androidx.databinding.ViewDataBinding.safeUnbox(inStock);
            if((dirtyFlags & 0x40000L) != 0) {
                if(notInStock) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        if ((dirtyFlags & 0x24L) != 0) {

                // read product.getMarket() == null ? null : product.getMarket().getIconUrl()
                marketLogoUrl = ((productMarketJavaLangObjectNull) ? (null) : (productMarketIconUrl));
        }
        // Covers a null collapsed value and passes where collapsed did not change: the divider
        // defaults to VISIBLE, although it is written only when 0x22 is set.
        if ((dirtyFlags & 0x22L) == 0 || collapsedJavaLangObjectNull) {
                dividerVisibility = android.view.View.VISIBLE;
        }
        // Runs only for inStock=true. It picks 0x200000 for a null discount, which hides the
        // price, or 0x100000 for a non-null one, which lets it show.
        if ((dirtyFlags & 0x400L) != 0) {

                // read discount == null
                discountJavaLangObjectNull = (discount) == (null);
                if((dirtyFlags & 0x21L) != 0) {
                    if(discountJavaLangObjectNull) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x400L) != 0) {
                    if(discountJavaLangObjectNull) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }
        }
        // Reached only for a non-null discount, via 0x4000 or 0x100000, so safeUnbox reads the
        // real number; discount 15 yields "15".
        if ((dirtyFlags & 0x104000L) != 0) {

                // read String.valueOf(discount)
                stringValueOfDiscount = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(discount));
            // String.valueOf of an int always has at least one character, so this branch always
            // produces VISIBLE.
            if((dirtyFlags & 0x100000L) != 0) {

                    // read TextUtils.isEmpty(String.valueOf(discount))
                    boolean stringValueOfDiscountEmpty = android.text.TextUtils.isEmpty(stringValueOfDiscount);
                if((dirtyFlags & 0x100000L) != 0) {
                    if(stringValueOfDiscountEmpty) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read TextUtils.isEmpty(String.valueOf(discount)) ? View.GONE : View.VISIBLE
                discountVisibility = ((stringValueOfDiscountEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // A null discount clears the price text; otherwise the string built above is shown, so
        // discount 0 shows "0".
        if ((dirtyFlags & 0x21L) != 0) {

                // read discount == null ? null : String.valueOf(discount)
                priceTextText = ((discountJavaLangObjectNull) ? (null) : (stringValueOfDiscount));
        }
        // For inStock=true, a null discount hides the price and otherwise the earlier result
        // stands. In every other case the value resets to VISIBLE before the stock check.
        if ((dirtyFlags & 0x400L) != 0) {
                if (discountJavaLangObjectNull) {
                        discountVisibility = android.view.View.GONE;
                }
        }
        else {
                discountVisibility = android.view.View.VISIBLE;
        }
        // Out of stock hides the price; otherwise the earlier value stands. Trace: inStock=true
        // with discount 15 gives VISIBLE, inStock=false gives GONE, and inStock=true with a null
        // discount gives GONE.
        if ((dirtyFlags & 0x40000L) != 0) {
                if (notInStock) {
                        discountVisibility = android.view.View.GONE;
                }
        }
        else {
                discountVisibility = android.view.View.VISIBLE;
        }
        // A null inStock hides the price whatever the discount is. The price therefore shows only
        // for inStock=true with a non-null discount.
        if ((dirtyFlags & 0x31L) != 0) {

                // read inStock == null ? View.GONE : (...)
                priceTextVisibility = ((inStockJavaLangObjectNull) ? (android.view.View.GONE) : (discountVisibility));
        }

        if ((dirtyFlags & 0x28L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        // All three product-derived views update together on any product change, even when only
        // one derived value differs.
        if ((dirtyFlags & 0x24L) != 0) {

            BindingUtils.bindImageUrl(this.productImage, productImageUrl);
            BindingUtils.bindImageUrl(this.marketLogo, marketLogoUrl);
            ProductBindingAdapter.setMarket(this.marketName, productMarket);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            // Text and visibility use different masks. A discount-only change (0x1) updates both,
            // while an inStock-only change (0x10) updates only visibility.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, priceTextText);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.priceText.setVisibility(priceTextVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            this.divider.setVisibility(dividerVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
