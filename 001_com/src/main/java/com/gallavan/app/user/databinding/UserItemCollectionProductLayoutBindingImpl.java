/*
 * Binds a collected product, a checked flag and a selected flag onto the views of one list item.
 * The public constructor finds the 20 views of the inflated layout, and the setters store their
 * values and set bits in mDirtyFlags. executeBindings takes a snapshot of those bits and clears
 * them. It then derives display values (formatted prices, market name and icon, image URL,
 * visibilities) and writes only to the views whose inputs changed. Every access to mDirtyFlags is
 * under the object lock, so a setter running during a bind only sets bits for the next pass.
 */
package com.gallavan.app.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.Product2;
import com.gallavan.app.user.BR;
import com.gallavan.app.user.R;
import com.gallavan.app.user.collection.model.CollectItem;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.util.PriceFormatter;

public class UserItemCollectionProductLayoutBindingImpl extends UserItemCollectionProductLayoutBinding  {

    /**
     * Always null because the layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids get slots 11 to 19 in the bindings array after the tagged views in slots 0 to
        // 10. No value is ever bound to them here; they are only handed to the superclass as
        // fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.price_layout, 11);
        sViewsWithIds.put(R.id.plus_price, 12);
        sViewsWithIds.put(R.id.info_layout, 13);
        sViewsWithIds.put(R.id.flow_layout, 14);
        sViewsWithIds.put(R.id.down_info_layout, 15);
        sViewsWithIds.put(R.id.down_info, 16);
        sViewsWithIds.put(R.id.desc, 17);
        sViewsWithIds.put(R.id.stock_hint, 18);
        sViewsWithIds.put(R.id.stock, 19);
    }
    /**
     * Root view of the item, held in slot 0 of the bindings array.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView6;
    @NonNull
    private final com.gallavan.core.view.GWDTextView mboundView7;

    public UserItemCollectionProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Scans the root for 20 views, from tags and from the id table above, and passes the
        // resulting array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private UserItemCollectionProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the superclass that no observable fields are tracked. Each cast slot must
        // match the view type in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (com.gallavan.core.view.GWDTextView) bindings[8]
            , (com.gallavan.core.view.GWDTextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.gallavan.core.view.flow.FlowLayout) bindings[14]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[9]
            , (com.gallavan.core.view.GWDTextView) bindings[10]
            , (com.gallavan.core.view.GWDTextView) bindings[12]
            , (com.gallavan.core.view.GWDTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[19]
            , (android.view.View) bindings[18]
            , (com.gallavan.core.view.GWDTextView) bindings[4]
            , (android.view.View) bindings[1]
            );
        // Clears the binding tags so these views are not treated as unbound tagged views later.
        this.promotionPriceView.setTag(null);
        this.coverImage.setTag(null);
        this.checkIcon.setTag(null);
        this.marketLogo.setTag(null);
        this.marketNameView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.ImageView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.gallavan.core.view.GWDTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.priceView.setTag(null);
        this.titleView.setTag(null);
        this.selectedView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x8, the "rebind everything" bit, and
        // schedules the first bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because bit 0x8 alone already forces every view to
                // update.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a setter or from invalidateAll, means executeBindings has
            // work left to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare. A value of the wrong type fails the
        // cast with a ClassCastException, but null is accepted.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setItem((CollectItem) variable);
        }
        else if (BR.checked == variableId) {
            setChecked((Boolean) variable);
        }
        else if (BR.selected == variableId) {
            setSelected((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CollectItem Item) {
        // Bit 0x1 marks the item as changed. It accumulates with the other bits until
        // executeBindings clears them all at once.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setChecked(@Nullable Boolean Checked) {
        // Bit 0x2 drives only the check icon's visibility.
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.checked);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable Boolean Selected) {
        // Bit 0x4 drives only the selected view's visibility.
        this.mSelected = Selected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.selected);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so changes made inside the current item do not reach the views
        // until setItem or invalidateAll is called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during the bind marks a
        // fresh pass rather than losing its change.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Product2 item = mItem;
        java.lang.Boolean _checked = mChecked;
        java.lang.Boolean _selected = mSelected;

        // item == null
        boolean itemNull = false;
        // Mask 0x9 means "item changed or full rebind". Only in that case is the null state of the
        // item worked out and turned into per-value bits: the 0x10 group when the item is present,
        // and the 0x20 group when it is absent.
        if ((dirtyFlags & 0x9L) != 0) {
            itemNull = item == null;
            if ((dirtyFlags & 0x9L) != 0) {
                if (itemNull) {
                        dirtyFlags |= 0x20L | 0x800L | 0x2000L | 0x8000L | 0x20000L | 0x8000000L | 0x80000000L
                                | 0x200000000L | 0x2000000000L;
                }
                else {
                        dirtyFlags |= 0x10L | 0x400L | 0x1000L | 0x4000L | 0x10000L | 0x4000000L | 0x40000000L
                                | 0x100000000L | 0x1000000000L;
                }
            }
        }

        // checked ? View.VISIBLE : View.GONE
        int checkedVisibility = 0;
        if ((dirtyFlags & 0xaL) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset checked flag hides the icon.
            boolean checkedValue = safeUnbox(_checked);
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= checkedValue ? 0x200000L : 0x100000L;
            }
            checkedVisibility = checkedValue ? View.VISIBLE : View.GONE;
        }

        // selected ? View.VISIBLE : View.GONE
        int selectedVisibility = 0;
        if ((dirtyFlags & 0xcL) != 0) {
            // The same null-as-false rule applies, so an unset selected flag hides the selected
            // view.
            boolean selectedValue = safeUnbox(_selected);
            if ((dirtyFlags & 0xcL) != 0) {
                dirtyFlags |= selectedValue ? 0x20000000L : 0x10000000L;
            }
            selectedVisibility = selectedValue ? View.VISIBLE : View.GONE;
        }

        java.lang.String priceText = null;
        java.lang.String siteId = null;
        java.lang.String itemTitle = null;
        boolean hasPromotionPrice = false;
        int promotionPriceVisibility = 0;
        Market itemMarket = null;
        boolean itemMarketNull = false;
        boolean itemHasCouponPrice = false;
        int couponPriceVisibility = 0;
        java.lang.String itemImageUrl = null;
        if ((dirtyFlags & 0x1144015410L) != 0) {
            if ((dirtyFlags & 0x1000L) != 0) {
                java.lang.Double itemPrice = null;
                if (item != null) {
                    itemPrice = item.getPrice();
                    siteId = item.getSiteId();
                }
                priceText = PriceFormatter.format(siteId, itemPrice);
            }
            if ((dirtyFlags & 0x1000000000L) != 0 && item != null) {
                itemTitle = item.getTitle();
            }
            if ((dirtyFlags & 0x100000400L) != 0) {
                if (item != null) {
                    hasPromotionPrice = item.hasPromotionPrice();
                }
                if ((dirtyFlags & 0x100000000L) != 0) {
                    // Bit 0x80 later lets the promotion price be formatted.
                    if (hasPromotionPrice) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x400L) != 0) {
                    dirtyFlags |= hasPromotionPrice ? 0x80000L : 0x40000L;
                }
                // Example: a non-null item without a promotion has 0x400 set and hasPromotionPrice
                // false, which gives GONE.
                promotionPriceVisibility = (dirtyFlags & 0x400L) != 0 && !hasPromotionPrice ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x10010L) != 0) {
                if (item != null) {
                    itemMarket = item.getMarket();
                }
                itemMarketNull = itemMarket == null;
                if ((dirtyFlags & 0x10000L) != 0) {
                    if (itemMarketNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0x10L) != 0) {
                    if (itemMarketNull) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x40004000L) != 0) {
                if (item != null) {
                    itemHasCouponPrice = item.hasCouponPrice();
                }
                if ((dirtyFlags & 0x4000L) != 0) {
                    dirtyFlags |= itemHasCouponPrice ? 0x800000L : 0x400000L;
                }
                if ((dirtyFlags & 0x40000000L) != 0) {
                    if (itemHasCouponPrice) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }
                couponPriceVisibility = (dirtyFlags & 0x4000L) != 0 && !itemHasCouponPrice ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x4000000L) != 0 && item != null) {
                itemImageUrl = item.getImageUrl();
            }
        }

        // Defaults to GONE, so a null item hides both coupon views.
        int couponViewsVisibility = View.GONE;
        int promotionViewVisibility;
        if ((dirtyFlags & 0x9L) != 0) {
            promotionViewVisibility = itemNull ? View.GONE : promotionPriceVisibility;
            if (itemNull) {
                priceText = null;
                itemImageUrl = null;
                itemTitle = null;
            }
            else {
                couponViewsVisibility = couponPriceVisibility;
            }
        }
        else {
            priceText = null;
            itemImageUrl = null;
            itemTitle = null;
            couponViewsVisibility = 0;
            promotionViewVisibility = 0;
        }

        java.lang.String itemMarketIconUrl = (dirtyFlags & 0x1000000L) != 0 && itemMarket != null ? itemMarket.getIconUrl() : null;
        java.lang.String itemMarketName = (dirtyFlags & 0x100L) != 0 && itemMarket != null ? itemMarket.getName() : null;
        // The site id is read again only when a promotion or coupon price will be formatted, so
        // both prices use the same site as the main price.
        java.lang.String itemSiteId = (dirtyFlags & 0x800000080L) != 0 && item != null ? item.getSiteId() : siteId;
        java.lang.String originalPriceText = (dirtyFlags & 0x800000000L) != 0
                ? PriceFormatter.format(itemSiteId, item != null ? item.getOriginalPrice() : null) : null;
        java.lang.String promotionPriceText = (dirtyFlags & 0x80L) != 0
                ? PriceFormatter.format(itemSiteId, item != null ? item.getPromotionPrice() : null) : null;
        // These checks force each text to null whenever its condition did not hold, whatever was
        // computed above.
        if ((dirtyFlags & 0x100000000L) == 0 || !hasPromotionPrice) {
            promotionPriceText = null;
        }
        if ((dirtyFlags & 0x10000L) == 0 || itemMarketNull) {
            itemMarketName = null;
        }
        if ((dirtyFlags & 0x10L) == 0 || itemMarketNull) {
            itemMarketIconUrl = null;
        }
        if ((dirtyFlags & 0x40000000L) == 0 || !itemHasCouponPrice) {
            originalPriceText = null;
        }

        java.lang.String mboundView7Text = null;
        java.lang.String marketLogoUrl = null;
        java.lang.String marketNameText = null;
        java.lang.String promotionPriceViewText = null;
        // A null item blanks the market name, the logo and both secondary prices.
        if ((dirtyFlags & 0x9L) != 0) {
            mboundView7Text = itemNull ? null : originalPriceText;
            marketLogoUrl = itemNull ? null : itemMarketIconUrl;
            marketNameText = itemNull ? null : itemMarketName;
            promotionPriceViewText = itemNull ? null : promotionPriceText;
        }

        if ((dirtyFlags & 0x9L) != 0) {
            // All item-driven views are rewritten together, each with a value that is null or
            // hidden when the item is null.
            TextViewBindingAdapter.setText(this.promotionPriceView, promotionPriceViewText);
            this.promotionPriceView.setVisibility(promotionViewVisibility);
            BindingUtils.setImageUrl(this.coverImage, itemImageUrl);
            BindingUtils.setImageUrl(this.marketLogo, marketLogoUrl);
            TextViewBindingAdapter.setText(this.marketNameView, marketNameText);
            this.mboundView6.setVisibility(couponViewsVisibility);
            this.mboundView7.setVisibility(couponViewsVisibility);
            TextViewBindingAdapter.setText(this.mboundView7, mboundView7Text);
            TextViewBindingAdapter.setText(this.priceView, priceText);
            TextViewBindingAdapter.setText(this.titleView, itemTitle);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Only the checked bit or a full rebind touches the check icon, so an item change
            // leaves it alone.
            this.checkIcon.setVisibility(checkedVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Likewise, the selected view changes only on bit 0x4 or 0x8.
            this.selectedView.setVisibility(selectedVisibility);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
