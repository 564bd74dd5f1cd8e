/*
 * Binds one product row: the image, market icon, price description, shop name, price view and
 * title view follow the product variable, and a divider follows the highlighted flag. The product
 * and highlighted setters store their value, OR a bit into mDirtyFlags under the object lock,
 * notify listeners and request a rebind. executeBindings then takes and clears the flags and
 * updates only the view group whose input changed. Bit 0x10 from invalidateAll forces both groups
 * at once. Derived bits set on the local copy carry null and boolean outcomes from one step to the
 * next.
 */
package com.gallavan.app.detail.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.detail.BR;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.adapter.ProductBindingAdapter;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.util.BindingUtils;

public class DetailDefaultProductNormalListLayoutBindingImpl extends DetailDefaultProductNormalListLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // mapBindings puts views with these ids into slots 8 to 12 of the bindings array; the
        // lower slots are filled from view tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tag_flow_layout, 8);
        sViewsWithIds.put(R.id.price_layout, 9);
        sViewsWithIds.put(R.id.price, 10);
        sViewsWithIds.put(R.id.price_trend, 11);
        sViewsWithIds.put(R.id.promo_flow_layout, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final SimpleDraweeView marketName;
    @NonNull
    private final TextView priceDesc;
    @NonNull
    private final TextView shopName;
    // bits 0x4: product, 0x8: highlighted, 0x10: full rebind; higher bits are set while binding
    private long mDirtyFlags = -1L;

    public DetailDefaultProductNormalListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover indices 0 to 12: the root, seven tagged views and the five
        // id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DetailDefaultProductNormalListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (com.gallavan.core.view.PriceView) bindings[4]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[12]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        // Each tagged view has its tag reset to null once captured. The constructor ends with
        // invalidateAll, so the first executeBindings covers every bound view.
        this.imageView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.marketName = (SimpleDraweeView) bindings[5];
        this.marketName.setTag(null);
        this.priceDesc = (TextView) bindings[6];
        this.priceDesc.setTag(null);
        this.shopName = (TextView) bindings[7];
        this.shopName.setTag(null);
        this.priceView.setTag(null);
        this.shopView.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x10 is left set, replacing the -1 start value. Both the 0x14 and 0x18
                // tests in executeBindings match it, so every bound view is refreshed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones start value, means executeBindings still has
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each recognised id casts the object to the setter's type, so a value of the wrong type
        // throws ClassCastException. An unknown id leaves the binding untouched and returns false.
        if (BR.discounted == variableId) {
            setDiscounted((java.lang.Boolean) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((java.lang.Boolean) variable);
        }
        else if (BR.product == variableId) {
            setProduct((QWProduct) variable);
        }
        else if (BR.highlighted == variableId) {
            setHighlighted((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDiscounted(@Nullable java.lang.Boolean Discounted) {
    }
    @Override
    public void setSelected(@Nullable java.lang.Boolean Selected) {
    }
    @Override
    public void setProduct(@Nullable QWProduct Product) {
        // The field is written before the bit is raised, so a binding pass that sees 0x4 reads the
        // new product.
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(@Nullable java.lang.Boolean Highlighted) {
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.highlighted);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed under the lock. Setter calls made during binding raise bits
        // for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QWProduct product = mProduct;
        java.lang.Boolean highlighted = mHighlighted;
        java.lang.String productImageUrl;
        Market productMarket;
        boolean productMarketNull;
        int titleTextColor;

        // Runs when the product changed or on a full rebind. A null product yields null image,
        // market and looked values. safeUnbox turns a null Boolean into false, so such a title
        // gets the normal colour.
        if ((dirtyFlags & 0x14L) != 0) {
            java.lang.Boolean productLooked;
            if (product != null) {
                productImageUrl = product.getImageUrl();
                productMarket = product.getMarket();
                productLooked = product.isLooked();
            } else {
                productImageUrl = null;
                productMarket = null;
                productLooked = null;
            }
            productMarketNull = productMarket == null;
            boolean looked = ViewDataBinding.safeUnbox(productLooked);
            if (productMarketNull) {
                // A null market is recorded as 0x1000 with 0x40, a non-null one as 0x800 with
                // 0x20. Later steps test 0x20 and 0x800 instead of checking the product again.
                dirtyFlags |= 0x40L | 0x1000L;
            } else {
                dirtyFlags |= 0x20L | 0x800L;
            }
            dirtyFlags |= looked ? 0x40000L : 0x20000L;
            // looked products get a dimmed title colour
            titleTextColor = getColorFromResource(shopView, looked ? R.color.gwd_product_title_looked_color : R.color.color_111111);
        } else {
            productImageUrl = null;
            productMarket = null;
            titleTextColor = 0;
            productMarketNull = false;
        }

        boolean highlightedNull;
        // Runs when highlighted changed or on a full rebind. 0x200 marks a non-null value whose
        // boolean decides the divider; 0x400 marks a null one.
        if ((dirtyFlags & 0x18L) != 0) {
            highlightedNull = highlighted == null;
            if (highlightedNull) {
                dirtyFlags |= 0x400L;
            } else {
                dirtyFlags |= 0x200L;
            }
        } else {
            highlightedNull = false;
        }

        boolean productMarketNotNull;
        java.lang.String marketIconUrl;
        // Entered only when the market was found non-null, because 0x20 and 0x800 are always set
        // together. marketIconUrl then holds the market's icon URL, and 0x10000 follows.
        if ((dirtyFlags & 0x820L) != 0) {
            if (product != null) {
                productMarket = product.getMarket();
            }
            if ((dirtyFlags & 0x800L) != 0) {
                productMarketNotNull = productMarket != null;
                dirtyFlags |= productMarketNotNull ? 0x10000L : 0x8000L;
            } else {
                productMarketNotNull = false;
            }
            marketIconUrl = (dirtyFlags & 0x20L) != 0 && productMarket != null ? productMarket.getIconUrl() : null;
        } else {
            marketIconUrl = null;
            productMarketNotNull = false;
        }

        int highlightVisibility;
        if ((dirtyFlags & 0x200L) != 0) {
            boolean highlightedValue = ViewDataBinding.safeUnbox(highlighted);
            dirtyFlags |= highlightedValue ? 0x4000L : 0x2000L;
            // True shows the divider; false hides it with GONE.
            highlightVisibility = highlightedValue ? View.VISIBLE : View.GONE;
        } else {
            highlightVisibility = 0;
        }

        // The icon URL given to the loader is null whenever the market is null. Otherwise it is
        // the URL read in the 0x820 step, which may itself be null.
        java.lang.String shownMarketIconUrl = (dirtyFlags & 0x14L) != 0 && !productMarketNull ? marketIconUrl : null;
        // A null highlighted value also hides the divider, so only Boolean.TRUE shows it. Outside
        // the 0x18 case the value stays 0 and is never applied.
        if ((dirtyFlags & 0x18L) != 0) {
            if (highlightedNull) {
                highlightVisibility = View.GONE;
            }
        } else {
            highlightVisibility = 0;
        }

        // the market icon is hidden when there is no market or the market has no icon
        boolean hideMarketIcon = (dirtyFlags & 0x10000L) != 0
                && (productMarket != null ? productMarket.getIconUrl() : marketIconUrl) == null;
        // Keeps hideMarketIcon only when the market was known non-null. Example: a market whose
        // getIconUrl() returns null sets 0x20, 0x800 and 0x10000, so hideMarketIcon is true and
        // the icon is GONE. A market with a URL leaves it false and the icon VISIBLE.
        if ((dirtyFlags & 0x800L) == 0 || !productMarketNotNull) {
            hideMarketIcon = false;
        }
        int marketIconVisibility;
        if ((dirtyFlags & 0x14L) != 0) {
            // A missing market forces the icon hidden, so the icon shows only for a non-null
            // market with a non-null icon URL.
            if (productMarketNull) {
                hideMarketIcon = true;
            }
            dirtyFlags |= hideMarketIcon ? 0x100L : 0x80L;
            marketIconVisibility = hideMarketIcon ? View.GONE : View.VISIBLE;
        } else {
            marketIconVisibility = 0;
        }

        // batch finished
        if ((dirtyFlags & 0x14L) != 0) {
            // All product-driven views are updated together, so a change to highlighted alone
            // (0x8) leaves them as they are.
            BindingUtils.loadImage(this.imageView, productImageUrl);
            this.marketName.setVisibility(marketIconVisibility);
            BindingUtils.loadImage(this.marketName, shownMarketIconUrl);
            ProductBindingAdapter.setMarket(this.priceDesc, productMarket);
            // A null product or null shop gives null text rather than an exception.
            this.shopName.setText(product != null && product.getShop() != null ? product.getShop().name : null);
            BindingUtils.bindPrice(this.priceView, product);
            BindingUtils.bindProduct(this.shopView, product);
            this.shopView.setTextColor(titleTextColor);
        }
        // The divider is touched only on highlighted changes or full rebinds; a product change
        // alone (0x4) leaves it.
        if ((dirtyFlags & 0x18L) != 0) {
            this.divider.setVisibility(highlightVisibility);
        }
    }
}
