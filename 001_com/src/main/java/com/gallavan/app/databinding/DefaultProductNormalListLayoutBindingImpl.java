/*
 * Turns a Product plus three nullable Boolean flags into images, text, title color and divider
 * visibility on one list row. Each setter stores its value, ORs its dirty bit under the object
 * lock and asks for a rebind. Later, executeBindings takes and clears the pending bits in one
 * locked step, derives every view value from the stored fields, and writes only to the view groups
 * whose bits are set. Product-derived views form one group, and each flag drives its own divider,
 * so a flag change never touches the product views. Bits above 0x10 exist only inside one
 * executeBindings pass, to record which branch a value took.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.common.widget.WidgetBindingAdapter;
import com.gallavan.app.detail.adapter.ProductBindingAdapter;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.view.GWDTextView;

import java.util.List;

/**
 * Binds a Product and three optional Boolean flags onto one list row. Dirty bits are 0x1
 * product, 0x2 showFirstFlag, 0x4 showThirdFlag, 0x8 showSecondFlag and 0x10 full invalidation.
 * Every view group's mask includes 0x10, so invalidateAll rebinds all of them.
 */
public class DefaultProductNormalListLayoutBindingImpl extends DefaultProductNormalListLayoutBinding   {

    /**
     * No included layouts are mapped, so mapBindings resolves only this layout's own views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views located by resource id rather than by binding tag; product_wrapper fills slot 13 of
     * the bindings array, which the private constructor passes to the base constructor as its
     * third view.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.product_wrapper, 13);
    }
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the flags to 0x10.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.LinearLayout containerLayout;
    @NonNull
    private final android.view.View dividerView;
    @NonNull
    private final GWDTextView marketTextView;
    @NonNull
    private final GWDTextView titleView2;
    @NonNull
    private final TextView infoTextView;
    @NonNull
    private final SimpleDraweeView productImage2;

    /**
     * Maps the root's views into a 14-slot array, with index 13 filled through viewIdMap; the
     * private constructor then hands out the slots by index.
     */
    public DefaultProductNormalListLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includedLayouts, viewIdMap));
    }
    /**
     * Each cast must match the view type at that index; if the layout puts a different view at an
     * index, the cast throws ClassCastException during construction.
     */
    private DefaultProductNormalListLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[12]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (com.gallavan.core.view.PriceView) bindings[7]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[8]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[2]
            );
        // Clears the tags mapBindings used to locate each bound view; the product_wrapper slot,
        // found by id, is not cleared.
        this.divider.setTag(null);
        this.productImage.setTag(null);
        this.containerLayout = (android.widget.LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.dividerView = (android.view.View) bindings[1];
        this.dividerView.setTag(null);
        this.marketTextView = (com.gallavan.core.view.GWDTextView) bindings[10];
        this.marketTextView.setTag(null);
        this.titleView2 = (com.gallavan.core.view.GWDTextView) bindings[11];
        this.titleView2.setTag(null);
        this.infoTextView = (android.widget.TextView) bindings[6];
        this.infoTextView.setTag(null);
        this.productImage2 = (com.facebook.drawee.view.SimpleDraweeView) bindings[9];
        this.productImage2.setTag(null);
        this.priceView.setTag(null);
        this.tagFlow.setTag(null);
        this.serviceFlow.setTag(null);
        this.titleView.setTag(null);
        this.bottomDivider.setTag(null);
        // invalidateAll comes last because the first bind it schedules writes to every view field
        // assigned above.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs: 0x10 is in every group mask, so replacing any pending
        // individual bits loses nothing.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left by a setter or by invalidateAll counts; only executeBindings sets the
            // flags back to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Each id is the one the matching setter passes to notifyPropertyChanged. An unknown id
        // returns false and changes nothing; a value of the wrong type throws ClassCastException
        // at the cast, and null reaches the setter as null.
        if (27 == variableId) {
            setProduct((Product) variable);
        }
        else if (18 == variableId) {
            setShowFirstFlag((java.lang.Boolean) variable);
        }
        else if (37 == variableId) {
            setShowThirdFlag((java.lang.Boolean) variable);
        }
        else if (19 == variableId) {
            setShowSecondFlag((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable Product product) {
        // The field is written before the lock is taken, so a pass already running may read either
        // value; the bit set afterwards makes the next pass read the new one either way.
        this.mProduct = product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    /**
     * Same store, mark, notify and rebind order as setProduct, with bit 0x2; only the
     * bottomDivider write reads this flag.
     */
    public void setShowFirstFlag(@Nullable java.lang.Boolean showFirstFlag) {
        this.mShowFirstFlag = showFirstFlag;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    public void setShowThirdFlag(@Nullable java.lang.Boolean showThirdFlag) {
        this.mShowThirdFlag = showThirdFlag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }
    public void setShowSecondFlag(@Nullable java.lang.Boolean showSecondFlag) {
        this.mShowSecondFlag = showSecondFlag;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passed a local field count of 0, so no observable is registered and there
        // is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under one lock means a setter that runs during this pass leaves its
        // bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Product product = mProduct;
        Boolean showFirstFlag = mShowFirstFlag;
        Boolean showThirdFlag = mShowThirdFlag;
        Boolean showSecondFlag = mShowSecondFlag;
        // Set when the product changed or on full invalidation; the same 0x11 mask gates the
        // product-view writes at the end.
        long productDirty = dirtyFlags & 0x11L;
        int hideMarketIcon = 1;
        String noIconUrl = null;
        int visible = 0;
        int marketMissing;
        int titleColor;
        List<PromoInfo> currentPromoInfos;
        String imageUrl;
        Market market;
        if (productDirty != 0L) {
            Boolean looked;
            // A null product yields null promos, market, image url and looked flag, and the
            // binding helpers below receive those nulls.
            if (product != null) {
                currentPromoInfos = product.getCurrentPromoInfos();
                market = product.getMarket();
                imageUrl = product.getImageUrl();
                looked = product.isLooked();
            } else {
                currentPromoInfos = null;
                market = null;
                imageUrl = null;
                looked = null;
            }
            if (market == null) {
                marketMissing = 1;
            } else {
                marketMissing = 0;
            }
            // safeUnbox turns a null looked flag into false, so such a product gets the not-looked
            // title color.
            boolean isLooked = ViewDataBinding.safeUnbox(looked);
            if (productDirty != 0L) {
                if (marketMissing != 0) {
                    // Records the market branch: 0x20000 and 0x200000 mark a present market and
                    // enable the icon lookup below, while 0x40000 and 0x400000 mark a missing one.
                    dirtyFlags = dirtyFlags | 0x40000L | 0x400000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x20000L | 0x200000L;
                }
            }
            if ((dirtyFlags & 0x11L) != 0L) {
                dirtyFlags |= isLooked ? 4096L : 2048L;
            }
            // Looked products use a different title color
            titleColor = ViewDataBinding.getColorFromResource(titleView, isLooked ? 2131034250 : 2131034251);
        } else {
            currentPromoInfos = null;
            market = null;
            imageUrl = null;
            titleColor = 0;
            marketMissing = 0;
        }
        long showFirstDirty = dirtyFlags & 0x12L;
        int showFirstPresent;
        if (showFirstDirty != 0L) {
            // Only presence is stored here; the Boolean's value is read at the divider step, which
            // avoids unboxing null.
            if (showFirstFlag != null) {
                showFirstPresent = 1;
            } else {
                showFirstPresent = 0;
            }
            if (showFirstDirty != 0L) {
                dirtyFlags |= showFirstPresent != 0 ? 256L : 128L;
            }
        } else {
            showFirstPresent = 0;
        }
        long showThirdDirty = dirtyFlags & 0x14L;
        int showThirdMissing;
        if (showThirdDirty != 0L) {
            // A non-null third flag sets 0x80000 so its value is read at the dividerView step;
            // null sets 0x100000.
            if (showThirdFlag == null) {
                showThirdMissing = 1;
            } else {
                showThirdMissing = 0;
            }
            if (showThirdDirty != 0L) {
                if (showThirdMissing != 0) {
                    dirtyFlags |= 0x100000L;
                } else {
                    dirtyFlags |= 0x80000L;
                }
            }
        } else {
            showThirdMissing = 0;
        }
        long showSecondDirty = dirtyFlags & 0x18L;
        int showSecondPresent;
        if (showSecondDirty != 0L) {
            if (showSecondFlag != null) {
                showSecondPresent = 1;
            } else {
                showSecondPresent = 0;
            }
            if (showSecondDirty != 0L) {
                dirtyFlags |= showSecondPresent != 0 ? 16384L : 8192L;
            }
        } else {
            showSecondPresent = 0;
        }
        long topDividerDirty = dirtyFlags & 0x12L;
        int topDividerVisibility;
        if (topDividerDirty != 0L) {
            // Example: showFirstFlag TRUE gives 8 (View.GONE); FALSE or null gives 0
            // (View.VISIBLE). This value is written to bottomDivider.
            boolean showFirst = ViewDataBinding.safeUnbox(Boolean.valueOf(showFirstPresent != 0 ? showFirstFlag.booleanValue() : false));
            if (topDividerDirty != 0L) {
                dirtyFlags |= showFirst ? 64L : 32L;
            }
            if (showFirst) {
                topDividerVisibility = 8;
            } else {
                topDividerVisibility = 0;
            }
        } else {
            topDividerVisibility = 0;
        }
        int marketPresent;
        String iconUrl;
        // Runs only when the product step set 0x20000 or 0x200000, that is, when a market exists;
        // the market is read from the product again.
        if ((dirtyFlags & 0x220000L) != 0L) {
            if (product != null) {
                market = product.getMarket();
            }
            long marketIconDirty = dirtyFlags & 0x200000L;
            if (marketIconDirty != 0L) {
                if (market != null) {
                    marketPresent = 1;
                } else {
                    marketPresent = 0;
                }
                if (marketIconDirty != 0L) {
                    if (marketPresent != 0) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
            } else {
                marketPresent = 0;
            }
            // iconUrl stays null unless a market exists, and it can still be null if that market's
            // getIconUrl returns null.
            if ((0x20000L & dirtyFlags) != 0L && market != null) {
                iconUrl = market.getIconUrl();
            } else {
                iconUrl = null;
            }
        } else {
            iconUrl = null;
            marketPresent = 0;
        }
        long dividerDirty = dirtyFlags & 0x18L;
        int dividerVisibility;
        if (dividerDirty != 0L) {
            // showSecondFlag TRUE hides divider with 8; FALSE or null shows it with 0.
            boolean showSecond = ViewDataBinding.safeUnbox(Boolean.valueOf(showSecondPresent != 0 ? showSecondFlag.booleanValue() : false));
            if (dividerDirty != 0L) {
                dirtyFlags |= showSecond ? 16777216L : 8388608L;
            }
            if (showSecond) {
                dividerVisibility = 8;
            } else {
                dividerVisibility = 0;
            }
        } else {
            dividerVisibility = 0;
        }
        long showThirdValueDirty = dirtyFlags & 0x80000L;
        int dividerViewVisibility;
        if (showThirdValueDirty != 0L) {
            // Reached only for a non-null third flag: TRUE gives 0 and FALSE gives 8.
            boolean showThird = ViewDataBinding.safeUnbox(showThirdFlag);
            if (showThirdValueDirty != 0L) {
                dirtyFlags |= showThird ? 65536L : 32768L;
            }
            if (!showThird) {
                dividerViewVisibility = 8;
            } else {
                dividerViewVisibility = 0;
            }
        } else {
            dividerViewVisibility = 0;
        }
        long productBindDirty = dirtyFlags & 0x11L;
        // With a market present the logo takes the market's icon url; otherwise it gets noIconUrl,
        // which stays null.
        String logoUrl = productBindDirty != 0L && marketMissing == 0 ? iconUrl : noIconUrl;
        // A null third flag overrides the value to 8, so dividerView shows only when showThirdFlag
        // is TRUE.
        if ((dirtyFlags & 0x14L) != 0L) {
            if (showThirdMissing != 0) {
                dividerViewVisibility = 8;
            }
        } else {
            dividerViewVisibility = 0;
        }
        // The market icon is hidden when the market has no icon url
        int iconMissing = (dirtyFlags & 0x4000000L) != 0L && (market != null ? market.getIconUrl() : iconUrl) == null ? 1 : 0;
        // The icon counts as missing only when a market exists and its getIconUrl returns null;
        // every other case resets this to 0.
        if ((0x200000L & dirtyFlags) == 0L || marketPresent == 0) {
            iconMissing = 0;
        }
        int logoVisibility;
        if (productBindDirty != 0L) {
            if (marketMissing == 0) {
                // hideMarketIcon starts at 1, so with no market the logo stays hidden; with a
                // market it follows iconMissing.
                hideMarketIcon = iconMissing;
            }
            if (productBindDirty != 0L) {
                dirtyFlags |= hideMarketIcon != 0 ? 1024L : 512L;
            }
            // Example: a market with an icon url gives hideMarketIcon 0, so visibility is 0 and
            // the url is loaded; a market with a null icon url, or no market, gives 8, and logoUrl
            // is null.
            logoVisibility = hideMarketIcon != 0 ? 8 : visible;
        } else {
            logoVisibility = 0;
        }
        // divider changes only with showSecondFlag (0x8) or full invalidation.
        if ((dirtyFlags & 0x18L) != 0L) {
            this.divider.setVisibility(dividerVisibility);
        }
        // All product views are rebound together whenever setProduct is called, even with the same
        // object, and on full invalidation; a null product reaches every helper, and its title
        // gets the not-looked color.
        if ((0x11L & dirtyFlags) != 0L) {
            BindingUtils.bindImageUrl(this.productImage, imageUrl);
            ProductBindingAdapter.bindMarket(this.marketTextView, market);
            BindingUtils.bindProduct(this.titleView2, product);
            WidgetBindingAdapter.bindInfo(this.infoTextView, product);
            // The logo url is still bound while the view is hidden; with no market that url is
            // null.
            this.productImage2.setVisibility(logoVisibility);
            BindingUtils.bindImageUrl(this.productImage2, logoUrl);
            BindingUtils.bindPrice(this.priceView, product);
            BindingUtils.bindPromoTags(this.tagFlow, currentPromoInfos);
            WidgetBindingAdapter.bindTexts(this.serviceFlow, product);
            WidgetBindingAdapter.bindTitle(this.titleView, product);
            this.titleView.setTextColor(titleColor);
        }
        // dividerView follows showThirdFlag (0x4) and bottomDivider follows showFirstFlag (0x2),
        // each also on full invalidation.
        if ((dirtyFlags & 0x14L) != 0L) {
            this.dividerView.setVisibility(dividerViewVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0L) {
            this.bottomDivider.setVisibility(topDividerVisibility);
        }
    }
}
