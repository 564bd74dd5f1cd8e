package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.R;
import com.gallavan.app.common.widget.ProductTagBinder;
import com.gallavan.app.detail.binding.MarketBinder;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductPromo;
import com.gallavan.core.util.BindingHelper;

import java.util.List;

/**
 * Binds a LowestProduct and two Boolean switches to one row. Dirty bits are 0x1 showBadge, 0x2
 * product, 0x4 showTag and 0x8 full rebind. The higher bits record which branch each value took
 * during a single pass.
 */
public class LowestItemProductLayoutBindingImpl extends LowestItemProductLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression. The values are their slots, 9 to 13, in
        // the bindings array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.labels_layout, 9);
        sViewsWithIds.put(R.id.title_layout, 10);
        sViewsWithIds.put(R.id.title_view, 11);
        sViewsWithIds.put(R.id.price_view, 12);
        sViewsWithIds.put(R.id.badge_image, 13);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView marketIconView;
    @NonNull
    private final com.gallavan.core.view.GWDTextView marketView;
    @NonNull
    private final com.gallavan.core.view.GWDTextView productTextView;

    public LowestItemProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the number of view slots, so every index cast in the private constructor must stay
        // between 0 and 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LowestItemProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[8]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (com.gallavan.core.view.GWDTextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (com.gallavan.core.view.PriceView) bindings[12]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[4]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[9]
            , (com.gallavan.core.view.GWDTextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        this.topView.setTag(null);
        this.productImage.setTag(null);
        // The root, market icon, market text and product text views are held only in this class,
        // not in the parent binding.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.marketIconView = (com.facebook.drawee.view.SimpleDraweeView) bindings[5];
        this.marketIconView.setTag(null);
        this.marketView = (com.gallavan.core.view.GWDTextView) bindings[6];
        this.marketView.setTag(null);
        this.productTextView = (com.gallavan.core.view.GWDTextView) bindings[7];
        this.productTextView.setTag(null);
        this.tagsLayout.setTag(null);
        this.vendorName.setTag(null);
        this.vipDuration.setTag(null);
        setRootTag(root);
        // Starts with only the full-rebind bit set, so the first pass writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is contained in 9, 0xa and 0xc, so each view group refreshes without the
                // per-variable bits being set.
                mDirtyFlags = 0x8L;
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
        if (29 == variableId) {
            setShowBadge((Boolean) variable);
        }
        else if (39 == variableId) {
            setProduct((com.gallavan.app.enty.LowestProduct) variable);
        }
        else if (28 == variableId) {
            setShowTag((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShowBadge(@Nullable Boolean ShowBadge) {
        this.mShowBadge = ShowBadge;
        synchronized(this) {
            // The bit is set under the lock so it cannot be lost against a pass that is copying
            // and clearing the flags. The requestRebind call then schedules a later pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setProduct(@Nullable com.gallavan.app.enty.LowestProduct Product) {
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setShowTag(@Nullable Boolean ShowTag) {
        this.mShowTag = ShowTag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen in one locked step, so a setter that runs after this
            // only marks the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean showBadge = mShowBadge;
        Product product = mProduct;
        Boolean showTag = mShowTag;
        // 9 = 0x1 | 0x8, meaning showBadge changed or a full rebind was requested.
        long showBadgeDirty = dirtyFlags & 9L;
        boolean showBadgeNull;
        if (showBadgeDirty != 0L) {
            showBadgeNull = showBadge == null;
            if (showBadgeDirty != 0L) {
                if (showBadgeNull) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
        } else {
            showBadgeNull = false;
        }
        // 0xa = 0x2 | 0x8. A null product gives a null image URL, market and promo list, and
        // looked unboxes to false.
        long productDirty = dirtyFlags & 0xaL;
        boolean marketNull;
        int titleColor;
        List<ProductPromo.PromoInfo> promoInfos;
        String imageUrl;
        Market market;
        if (productDirty != 0L) {
            Boolean looked;
            if (product != null) {
                promoInfos = product.getListPromoInfos();
                imageUrl = product.getImageUrl();
                market = product.getMarket();
                looked = product.isLooked();
            } else {
                promoInfos = null;
                imageUrl = null;
                market = null;
                looked = null;
            }
            marketNull = market == null;
            boolean lookedValue = ViewDataBinding.safeUnbox(looked);
            if (productDirty != 0L) {
                if (marketNull) {
                    dirtyFlags = dirtyFlags | 0x80L | 0x8000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x40L | 0x4000L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0L) {
                dirtyFlags |= lookedValue ? 2097152L : 1048576L;
            }
            // A looked product takes one colour resource. Every other product, including a null
            // one, takes the other.
            titleColor = ViewDataBinding.getColorFromResource(this.vendorName, lookedValue ? 2131034245 : 2131034175);
        } else {
            promoInfos = null;
            market = null;
            imageUrl = null;
            titleColor = 0;
            marketNull = false;
        }
        long showTagDirty = dirtyFlags & 0xcL;
        boolean showTagNull;
        if (showTagDirty != 0L) {
            showTagNull = showTag == null;
            if (showTagDirty != 0L) {
                if (showTagNull) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            showTagNull = false;
        }
        boolean marketNotNull;
        String marketIconUrl;
        // 0x4040 is set only when the product has a market, so the icon URL is read only in that
        // case.
        if ((dirtyFlags & 0x4040L) != 0L) {
            if (product != null) {
                market = product.getMarket();
            }
            long marketCheckDirty = dirtyFlags & 0x4000L;
            if (marketCheckDirty != 0L) {
                marketNotNull = market != null;
                if (marketCheckDirty != 0L) {
                    if (marketNotNull) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }
            } else {
                marketNotNull = false;
            }
            if ((dirtyFlags & 0x40L) != 0L && market != null) {
                marketIconUrl = market.getIconUrl();
            } else {
                marketIconUrl = null;
            }
        } else {
            marketIconUrl = null;
            marketNotNull = false;
        }
        long showTagValueDirty = dirtyFlags & 0x1000L;
        int showTagVisibility;
        if (showTagValueDirty != 0L) {
            boolean showTagValue = ViewDataBinding.safeUnbox(showTag);
            if (showTagValueDirty != 0L) {
                dirtyFlags |= showTagValue ? 131072L : 65536L;
            }
            if (!showTagValue) {
                // 8 is View.GONE and 0 is View.VISIBLE; these are the only visibility values used
                // here.
                showTagVisibility = 8;
            } else {
                showTagVisibility = 0;
            }
        } else {
            showTagVisibility = 0;
        }
        long showBadgeValueDirty = 0x100L & dirtyFlags;
        int showBadgeVisibility;
        if (showBadgeValueDirty != 0L) {
            boolean showBadgeValue = ViewDataBinding.safeUnbox(showBadge);
            if (showBadgeValueDirty != 0L) {
                dirtyFlags |= showBadgeValue ? 32L : 16L;
            }
            if (showBadgeValue) {
                showBadgeVisibility = 8;
            } else {
                showBadgeVisibility = 0;
            }
        } else {
            showBadgeVisibility = 0;
        }
        long bindDirty = dirtyFlags & 0xaL;
        // When there is no market, a null URL is passed to the image loader.
        String marketImage = bindDirty != 0L && !marketNull ? marketIconUrl : null;
        // topView is visible only when showBadge is false. Both true and null give GONE.
        if ((dirtyFlags & 9L) != 0L) {
            if (showBadgeNull) {
                showBadgeVisibility = 8;
            }
        } else {
            showBadgeVisibility = 0;
        }
        // vipDuration is visible only when showTag is true. Both false and null give GONE.
        if ((dirtyFlags & 0xcL) != 0L) {
            if (showTagNull) {
                showTagVisibility = 8;
            }
        } else {
            showTagVisibility = 0;
        }
        // The icon is hidden when there is no market or the market's icon URL is null. A market
        // with a URL shows the icon.
        boolean hideMarketIcon = (dirtyFlags & 0x80000L) != 0L
                && (market != null ? market.getIconUrl() : marketIconUrl) == null;
        if ((dirtyFlags & 0x4000L) == 0L || !marketNotNull) {
            hideMarketIcon = false;
        }
        int marketIconVisibility;
        if (bindDirty != 0L) {
            if (marketNull) {
                hideMarketIcon = true;
            }
            if (bindDirty != 0L) {
                dirtyFlags |= hideMarketIcon ? 2048L : 1024L;
            }
            marketIconVisibility = hideMarketIcon ? 8 : 0;
        } else {
            marketIconVisibility = 0;
        }

        if ((dirtyFlags & 0x9L) != 0) {
            this.topView.setVisibility(showBadgeVisibility);
        }
        // All product views update together, so a new product replaces the image, market, text,
        // promos and colour in one pass.
        if ((dirtyFlags & 0xaL) != 0) {
            BindingHelper.setImageUrl(this.productImage, imageUrl);
            this.marketIconView.setVisibility(marketIconVisibility);
            BindingHelper.setImageUrl(this.marketIconView, marketImage);
            MarketBinder.setMarket(this.marketView, market);
            BindingHelper.setProductText(this.productTextView, product);
            BindingHelper.setPromoInfos(this.tagsLayout, promoInfos);
            ProductTagBinder.bindProduct(this.vendorName, product);
            this.vendorName.setTextColor(titleColor);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.vipDuration.setVisibility(showTagVisibility);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showBadge
        flag 1 (0x2L): product
        flag 2 (0x4L): showTag
        flag 3 (0x8L): null
    flag mapping end*/
}
