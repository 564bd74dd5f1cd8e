/*
 * Implements the product-row binding: setters and setVariable store a Product or title, set a bit
 * in mDirtyFlags and request a rebind. Later executeBindings takes those bits under a lock,
 * derives further bits for null, empty and market-missing cases, and pushes only the changed
 * values into views through BindingUtils, ProductBindingAdapter, WidgetBindingAdapter and
 * TextViewBindingAdapter. mDirtyFlags is the only state shared between the setters and the binding
 * pass. The constructor must run invalidateAll so the first pass binds every view.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.common.widget.WidgetBindingAdapter;
import com.gallavan.app.detail.adapter.ProductBindingAdapter;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.PriceView;
import com.gallavan.core.view.flow.FlowLayout;

public class ItemBrandDetailProductLayoutBindingImpl extends ItemBrandDetailProductLayoutBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final PriceView priceView;
    /**
     * Bit 0x1 marks a new product, 0x2 a new title, 0x4 a full refresh. The -1 start value is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Indices 8 to 15 place views that have ids but no binding expressions into the bindings
        // array, after the slots used by bound views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_layout, 8);
        sViewsWithIds.put(R.id.price_info, 9);
        sViewsWithIds.put(R.id.price_text, 10);
        sViewsWithIds.put(R.id.coupon_list, 11);
        sViewsWithIds.put(R.id.goods_title, 12);
        sViewsWithIds.put(R.id.top_space, 13);
        sViewsWithIds.put(R.id.trend_buy_list, 14);
        sViewsWithIds.put(R.id.title_divider, 15);
    }

    public ItemBrandDetailProductLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 16-slot array, one slot for each view the constructor reads (indices
        // 0 to 15).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private ItemBrandDetailProductLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor's parameter list. For example,
        // bindings[1] is image and bindings[2] is titleView.
        super(bindingComponent, root, 0, (TextView) bindings[12]
            , (View) bindings[15]
            , (FlowLayout) bindings[11]
            , (SimpleDraweeView) bindings[1]
            , (ImageView) bindings[6]
            , (GWDTextView) bindings[7]
            , (GWDTextView) bindings[10]
            , (LinearLayout) bindings[9]
            , (ConstraintLayout) bindings[8]
            , (View) bindings[13]
            , (TextView) bindings[14]
            , (GWDTextView) bindings[2]
            , (FlowLayout) bindings[4]
            , (GWDTextView) bindings[3]
        );
        // Clearing the tags on bound views lets them be reused as ordinary views once their
        // binding slots have been resolved.
        image.setTag(null);
        marketIcon.setTag(null);
        marketName.setTag(null);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        priceView = (PriceView) bindings[5];
        priceView.setTag(null);
        titleView.setTag(null);
        tagLayout.setTag(null);
        promoView.setTag(null);
        setRootTag(root);
        // Ensures the first executeBindings sees the 0x4 bit and writes every view, even though no
        // variable has been set yet.
        invalidateAll();
    }

    @Override
    public void setProduct(@Nullable Product product) {
        this.mProduct = product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 27 is the same id that setVariable routes to setProduct.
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
                // Assignment, not OR: a full refresh already covers any pending product or title
                // bits.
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
        // 0x5 means the product changed or a full refresh is due; only then are the product's
        // views rewritten.
        long productFlags = dirtyFlags & 0x5L;
        boolean marketMissing = true;
        boolean productIsNull;
        Market productMarket;
        if (productFlags != 0) {
            productIsNull = product == null;
            if (productFlags != 0) {
                if (productIsNull) {
                    // Branch bits: 0x100|0x400 mark a null product, 0x80|0x200 a non-null one;
                    // later steps test 0x80 and 0x200 instead of re-checking null.
                    dirtyFlags = dirtyFlags | 0x100L | 0x400L;
                } else {
                    dirtyFlags = dirtyFlags | 0x80L | 0x200L;
                }
            }
            productMarket = product != null ? product.getMarket() : null;
        } else {
            productMarket = null;
            productIsNull = false;
        }
        long titleFlags = dirtyFlags & 0x6L;
        boolean titleIsNull;
        if (titleFlags != 0) {
            titleIsNull = title == null;
            if (titleFlags != 0) {
                // 0x1000 marks a null title and 0x800 a non-null one; only the 0x800 path tests
                // for emptiness.
                dirtyFlags |= titleIsNull ? 0x1000L : 0x800L;
            }
        } else {
            titleIsNull = false;
        }
        long titleNotNullFlags = dirtyFlags & 0x800L;
        int emptyTitleVisibility;
        if (titleNotNullFlags != 0) {
            boolean titleEmpty = title != null ? title.isEmpty() : false;
            if (titleNotNullFlags != 0) {
                // 0x10 marks an empty title and 0x8 a non-empty one; only emptyTitleVisibility
                // below is used afterwards.
                dirtyFlags |= titleEmpty ? 0x10L : 0x8L;
            }
            // an empty title is hidden (View.GONE)
            emptyTitleVisibility = titleEmpty ? 8 : 0;
        } else {
            emptyTitleVisibility = 0;
        }
        String imageUrl;
        // Entered only when the product is non-null (0x80 or 0x200 set). Here the image URL is
        // read, and the market is looked up again to decide whether an icon can be shown.
        if ((dirtyFlags & 0x280L) != 0) {
            imageUrl = (dirtyFlags & 0x200L) != 0 && product != null ? product.getImageUrl() : null;
            long productNotNullFlags = dirtyFlags & 0x80L;
            if (productNotNullFlags != 0) {
                if (product != null) {
                    productMarket = product.getMarket();
                }
                if (productMarket != null) {
                    marketMissing = false;
                }
                if (productNotNullFlags != 0) {
                    // 0x40 means the product has no market and 0x20 that it has one. Example:
                    // setProduct(p) where p.getMarket() returns null gives 0x1|0x80|0x200|0x40, so
                    // marketIconUrl and shownMarketIconUrl stay null and marketIcon is loaded with
                    // null.
                    dirtyFlags |= marketMissing ? 0x40L : 0x20L;
                }
            } else {
                marketMissing = false;
            }
        } else {
            imageUrl = null;
            marketMissing = false;
        }
        long productBindFlags = dirtyFlags & 0x5L;
        // A null product forces a null image URL, whatever was computed above.
        if (productBindFlags == 0 || productIsNull) {
            imageUrl = null;
        }
        long titleBindFlags = dirtyFlags & 0x6L;
        // Worked values: setTitle("") sets 0x2, then 0x800 and 0x10, giving 8 (GONE);
        // setTitle(null) sets 0x1000, also 8; setTitle("Sale") gives 0 (VISIBLE). When the title
        // did not change, the 0 is never applied.
        int titleVisibility = titleBindFlags != 0 ? (titleIsNull ? 8 : emptyTitleVisibility) : 0;
        String marketIconUrl = (dirtyFlags & 0x20L) != 0 && productMarket != null ? productMarket.getIconUrl() : null;
        // The icon URL is shown only for a non-null product that has a market; every other case
        // passes null to loadImage.
        String shownMarketIconUrl = productBindFlags != 0 && !productIsNull
                ? ((dirtyFlags & 0x80L) == 0 || marketMissing ? null : marketIconUrl) : null;
        // All six product-driven views are written together, even if only one derived value
        // changed; with a null product each receives null.
        if (productBindFlags != 0) {
            BindingUtils.loadImage(this.image, imageUrl);
            BindingUtils.loadImage(this.marketIcon, shownMarketIconUrl);
            ProductBindingAdapter.setMarket(this.marketName, productMarket);
            BindingUtils.setPrice(this.priceView, product);
            WidgetBindingAdapter.setTags(this.tagLayout, product);
            WidgetBindingAdapter.setPromo(this.promoView, product);
        }
        // Text and visibility are set together, so an empty or null title never leaves a visible
        // blank view.
        if (titleBindFlags != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleVisibility);
        }
    }
}
