/*
 * Renders a ProductDetailResult into the info row. setInfo stores the value, sets dirty bit 0x1
 * and requests a rebind. executeBindings then reads and clears the dirty mask under the instance
 * lock, derives each display value, and writes to the views only when bit 0x1 or 0x2 is set. The
 * static id table and mapBindings fill a 13-slot array that the constructor casts into fields.
 * Bits added during executeBindings record which branch of each null or boolean check was taken,
 * so later steps can test that choice.
 */
package com.gallavan.app.detail.databinding;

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
import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.ProductDetailResult;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.view.GWDTextView;

import com.gallavan.app.detail.BR;

public class DetailItemUrlInfoLayoutBindingImpl extends DetailItemUrlInfoLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 8 to 12 hold views found by id. The constructor casts slots 0 to 7, and clears the
        // tag on each view it keeps as a field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.detail_presale_tag, 8);
        sViewsWithIds.put(R.id.price_layout, 9);
        sViewsWithIds.put(R.id.price, 10);
        sViewsWithIds.put(R.id.iv_after_coupon, 11);
        sViewsWithIds.put(R.id.org_price, 12);
    }
    /**
     * Every bit starts set, so the binding reports pending work until the constructor's
     * invalidateAll narrows the mask to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final ImageView rebateIcon;

    public DetailItemUrlInfoLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the total slot count, matching indices 0 to 12 used by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private DetailItemUrlInfoLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[8]
            , (SimpleDraweeView) bindings[1]
            , (TextView) bindings[7]
            , (ImageView) bindings[11]
            , (TextView) bindings[6]
            , (GWDTextView) bindings[12]
            , (GWDTextView) bindings[4]
            , (GWDTextView) bindings[10]
            , (LinearLayout) bindings[9]
            , (ImageView) bindings[5]
            , (TextView) bindings[2]
            );
        // Tags are cleared once the views are captured. setRootTag then stores this binding on the
        // root view.
        this.image.setTag(null);
        this.searchTag.setTag(null);
        this.marketName.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rebateIcon = (ImageView) bindings[3];
        this.rebateIcon.setTag(null);
        this.priceText.setTag(null);
        this.protectedIcon.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Schedules a first full bind, so the views get their empty values even before setInfo is
        // ever called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops any earlier bits. 0x2 alone is enough because every view
                // write checks the combined mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.info is accepted. Any other id returns false so the caller knows this binding
        // does not hold that variable.
        if (BR.info == variableId) {
            setInfo((ProductDetailResult) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed: the next pass hides the search tag, protection icon and rebate icon, and
     * clears the title, market and price text.
     */
    public void setInfo(@Nullable ProductDetailResult Info) {
        this.info = Info;
        synchronized(this) {
            // The lock keeps this OR from racing with executeBindings reading and zeroing the
            // mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.info);
        // Several setInfo calls made before the rebind runs only OR the same bit, so they lead to
        // one pass that uses the latest value.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound (the local field count is 0), so a field change never
        // triggers a rebind.
        return false;
    }

    // Bit 0x1 marks a new info value and 0x2 a full rebind; the other bits record
    // which derived values have to be recomputed in this pass.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The mask is snapshotted and reset together, so bits set by a concurrent setInfo stay
            // in mDirtyFlags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so the whole pass works on a single value even if setInfo
        // replaces it meanwhile.
        Product info = this.info;
        long infoDirty = dirtyFlags & 0x3L;
        boolean marketIsNull = true;
        boolean infoIsNull;
        String title;
        String imageUrl;
        boolean memberPriceIsNull;
        Double memberPrice;
        int searchTagVisibility;
        if (infoDirty != 0L) {
            infoIsNull = info == null;
            if (infoDirty != 0L) {
                if (infoIsNull) {
                    // Null info sets the 0x8, 0x200 and 0x8000 branch bits. Non-null info sets
                    // 0x4, 0x100 and 0x4000, and only those bits gate the coupon, protection and
                    // market lookups below.
                    dirtyFlags = dirtyFlags | 0x8L | 0x200L | 0x8000L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4L | 0x100L | 0x4000L;
                }
            }
            boolean searchImageSwitch;
            if (info != null) {
                title = info.getTitle();
                imageUrl = info.getImageUrl();
                memberPrice = info.getMemberPrice();
                searchImageSwitch = info.isSearchImageSwitch();
            } else {
                title = null;
                imageUrl = null;
                memberPrice = null;
                searchImageSwitch = false;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= searchImageSwitch ? 0x80L : 0x40L;
            }
            memberPriceIsNull = memberPrice == null;
            searchTagVisibility = searchImageSwitch ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0x3L) != 0L) {
                // 0x10000 is set only when a member price exists. It is the bit that allows the
                // price to be formatted later.
                if (memberPriceIsNull) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            memberPrice = null;
            title = null;
            imageUrl = null;
            searchTagVisibility = 0;
            infoIsNull = false;
            memberPriceIsNull = false;
        }

        boolean hasCoupon;
        int protectedIconVisibility;
        String formattedPrice;
        Market market;
        // 0x14104 joins the non-null-info bits 0x4, 0x100 and 0x4000 with the has-price bit
        // 0x10000. For example, info with a member price of 12.5 sets all four bits, so every
        // sub-step here runs.
        if ((dirtyFlags & 0x14104L) != 0L) {
            long couponDirty = dirtyFlags & 0x100L;
            if (couponDirty != 0L) {
                if (info != null) {
                    hasCoupon = info.hasCoupon();
                } else {
                    hasCoupon = false;
                }
                if (couponDirty != 0L) {
                    if (hasCoupon) {
                        // 0x2000 means a coupon exists and 0x1000 means none. Only 0x1000 leads to
                        // the rebate lookup further down.
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                hasCoupon = false;
            }
            long protectedDirty = dirtyFlags & 0x4L;
            if (protectedDirty != 0L) {
                boolean priceProtected;
                if (info != null) {
                    priceProtected = info.isPriceProtected();
                } else {
                    priceProtected = false;
                }
                if (protectedDirty != 0L) {
                    dirtyFlags |= priceProtected ? 0x80000L : 0x40000L;
                }
                protectedIconVisibility = priceProtected ? View.VISIBLE : View.GONE;
            } else {
                protectedIconVisibility = 0;
            }
            // The site id (null when info is null) and the member price go to PriceFormatter only
            // under 0x10000, that is, when memberPrice was non-null.
            formattedPrice = (dirtyFlags & 0x10000L) != 0L
                    ? PriceFormatter.formatPrice(info != null ? info.getSiteId() : null, memberPrice)
                    : null;
            long marketDirty = dirtyFlags & 0x4000L;
            if (marketDirty != 0L) {
                if (info != null) {
                    market = info.getMarket();
                } else {
                    market = null;
                }
                // marketIsNull starts true and flips only for a present market, so missing info
                // and a missing market both leave the market text null.
                if (market != null) {
                    marketIsNull = false;
                }
                if (marketDirty != 0L) {
                    if (marketIsNull) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                market = null;
                marketIsNull = false;
            }
        } else {
            formattedPrice = null;
            market = null;
            protectedIconVisibility = 0;
            marketIsNull = false;
            hasCoupon = false;
        }

        // The null cases are applied last: no info hides the protection icon, and no member price
        // blanks the price text. Without bit 0x1 or 0x2 these values are reset but never written,
        // because the view writes share the same check.
        if ((dirtyFlags & 0x3L) != 0L) {
            if (infoIsNull) {
                protectedIconVisibility = View.GONE;
            }
            if (memberPriceIsNull) {
                formattedPrice = null;
            }
        } else {
            formattedPrice = null;
            protectedIconVisibility = 0;
        }

        // Rebate is looked up only under 0x1000, which means info exists and reports no coupon.
        long rebateDirty = dirtyFlags & 0x1000L;
        int rebateVisibility;
        if (rebateDirty != 0L) {
            boolean hasRebate;
            if (info != null) {
                hasRebate = info.hasRebate();
            } else {
                hasRebate = false;
            }
            if (rebateDirty != 0L) {
                dirtyFlags |= hasRebate ? 0x20L : 0x10L;
            }
            rebateVisibility = hasRebate ? View.VISIBLE : View.GONE;
        } else {
            rebateVisibility = 0;
        }

        // The market name is used only when info yielded a non-null market, so 0x400 and 0x4000
        // must both be set.
        String marketLabel = (dirtyFlags & 0x400L) != 0L && market != null ? market.getName() : null;
        if ((dirtyFlags & 0x4000L) == 0L || marketIsNull) {
            marketLabel = null;
        }
        // A coupon hides the rebate icon. With hasCoupon true, 0x2000 is set instead of 0x1000,
        // the rebate lookup is skipped, and visibility here becomes GONE.
        if ((dirtyFlags & 0x100L) != 0L) {
            if (hasCoupon) {
                rebateVisibility = View.GONE;
            }
        } else {
            rebateVisibility = 0;
        }

        long bindDirty = dirtyFlags & 0x3L;
        int rebateIconVisibility;
        String marketText;
        if (bindDirty != 0L) {
            // Null info overrides both derived values: the rebate icon becomes GONE and the market
            // text becomes null.
            rebateIconVisibility = infoIsNull ? View.GONE : rebateVisibility;
            marketText = infoIsNull ? null : marketLabel;
        } else {
            marketText = null;
            rebateIconVisibility = 0;
        }

        // All seven view writes happen together under 0x3, so every pass triggered by setInfo or
        // invalidateAll refreshes every view. loadImage receives a null URL when there is no info.
        if (bindDirty != 0L) {
            BindingUtils.loadImage(this.image, imageUrl);
            this.searchTag.setVisibility(searchTagVisibility);
            TextViewBindingAdapter.setText(this.marketName, marketText);
            this.rebateIcon.setVisibility(rebateIconVisibility);
            TextViewBindingAdapter.setText(this.priceText, formattedPrice);
            this.protectedIcon.setVisibility(protectedIconVisibility);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }
}
