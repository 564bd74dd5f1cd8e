/*
 * Binds one PriceProtectionItem and two Boolean flags to a product row. The setters record which
 * inputs changed in a bit mask, and executeBindings turns that mask into view updates. Bits 1, 2
 * and 4 mark product, priceHidden and imageVisible; bit 8 marks a full refresh and is part of
 * every input mask. Inside executeBindings, higher bits are set on a local copy as branch markers,
 * so later steps compute only the subexpressions whose inputs changed and whose branch applies.
 * Prices are formatted by PriceFormatter with the product's site id, and the image is loaded
 * through BindingUtils.loadImage.
 */
package com.gallavan.price.protection.databinding;

import android.graphics.Color;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.BindingUtils;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.price.protection.R$color;
import com.gallavan.price.protection.R$id;

import binding.BindingIds;
import model.PriceProtectionItem;

public class PriceProtectionItemProductLayoutBindingImpl extends PriceProtectionItemProductLayoutBinding {

    /**
     * Null tells mapBindings there are no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views found by resource id rather than by binding tag: desc, to_link and down_link land in
     * slots 9, 10 and 11 of the bindings array.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-change mask: bit 1 is product, 2 is priceHidden, 4 is imageVisible and 8 is a full
     * refresh. It starts with all bits set, and the constructor's invalidateAll replaces that with
     * 8. It is read and written only under this object's lock.
     */
    private long mDirtyFlags = -1L;

    /**
     * Root layout from slot 0; it is stored so its tag can be cleared in the constructor.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(R$id.desc, 9);
        sViewsWithIds.put(R$id.to_link, 10);
        sViewsWithIds.put(R$id.down_link, 11);
    }

    public PriceProtectionItemProductLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns a 12-slot array with one entry per indexed view,
        // which the private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Each setter stores the value, sets its dirty bit under the lock, notifies listeners for its
     * BindingIds entry and requests a rebind. Views change only when executeBindings runs later.
     * This setter uses bit 4.
     */
    public void setImageVisible(@Nullable Boolean ImageVisible) {
        this.mImageVisible = ImageVisible;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BindingIds.imageVisible);
        super.requestRebind();
    }

    /**
     * Bit 2; the rebind then updates only the visibility of priceText and priceLabel.
     */
    public void setPriceHidden(@Nullable Boolean PriceHidden) {
        this.mPriceHidden = PriceHidden;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingIds.priceHidden);
        super.requestRebind();
    }

    /**
     * Bit 1; the rebind refreshes the image, title, prices, price color, original-price label and
     * bottom layout.
     */
    public void setProduct(@Nullable PriceProtectionItem Product) {
        this.mProduct = Product;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingIds.product);
        super.requestRebind();
    }

    /**
     * Reads the three inputs once and derives every view value from a snapshot of the dirty mask.
     * Views are written only in the final blocks, each gated by the input bits it depends on.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setter that runs during this pass sets fresh
        // bits and causes another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PriceProtectionItem product = this.mProduct;
        Boolean priceHidden = this.mPriceHidden;
        Boolean imageVisible = this.mImageVisible;
        // Mask 9 is product or full refresh. Example: after invalidateAll the mask is 8, so 8 & 9
        // is nonzero and the whole product path runs.
        long productDirty = dirtyFlags & 9L;
        int originalPriceNotPositive = 1;
        int productIsNull;
        if (productDirty != 0L) {
            if (product == null) {
                productIsNull = 1;
            } else {
                productIsNull = 0;
            }
            if (productDirty != 0L) {
                if (productIsNull != 0) {
                    // Null product: only the null-side markers are set, and none of them is in the
                    // 0x51400510 mask, so the per-field block below is skipped.
                    dirtyFlags = dirtyFlags | 0x20L | 0x200L | 0x800L | 0x800000L | 0x2000000L | 0x20000000L | 0x80000000L;
                } else {
                    // Non-null product: these markers select original price text (0x10), original
                    // price value (0x100), price color (0x400), image URL (0x400000), bottom
                    // visibility (0x1000000), price text (0x10000000) and title (0x40000000).
                    dirtyFlags = dirtyFlags | 0x10L | 0x100L | 0x400L | 0x400000L | 0x1000000L | 0x10000000L | 0x40000000L;
                }
            }
        } else {
            productIsNull = 0;
        }
        // Mask 0xa is priceHidden (2) or full refresh (8).
        long priceHiddenDirty = dirtyFlags & 0xaL;
        int goneVisibility = 8;
        int priceVisibility;
        if (priceHiddenDirty != 0L) {
            // safeUnbox turns null into false, so an unset flag leaves the price shown; 8 is
            // View.GONE and 0 is View.VISIBLE.
            boolean hidden = ViewDataBinding.safeUnbox(priceHidden);
            if (priceHiddenDirty != 0L) {
                dirtyFlags |= hidden ? 134217728L : 67108864L;
            }
            if (hidden) {
                priceVisibility = 8;
            } else {
                priceVisibility = 0;
            }
        } else {
            priceVisibility = 0;
        }
        long imageVisibleDirty = dirtyFlags & 0xcL;
        int iconVisibility;
        if (imageVisibleDirty != 0L) {
            // This default is the opposite of priceHidden's: a null imageVisible unboxes to false
            // and hides the icon.
            boolean visible = ViewDataBinding.safeUnbox(imageVisible);
            if (imageVisibleDirty != 0L) {
                dirtyFlags |= visible ? 524288L : 262144L;
            }
            if (!visible) {
                iconVisibility = 8;
            } else {
                iconVisibility = 0;
            }
        } else {
            iconVisibility = 0;
        }
        String noText = null;
        String title;
        boolean disabled;
        String priceString;
        int priceStringIsNull;
        Double originalPrice;
        int originalPriceIsNull;
        String originalPriceString;
        int originalPriceStringIsNull;
        String imageUrl;
        // 0x51400510 is the union of the non-null markers, so this block runs only when a non-null
        // product was marked.
        if ((dirtyFlags & 0x51400510L) != 0L) {
            Double price = (dirtyFlags & 0x10000000L) != 0L && product != null ? product.getPrice() : null;
            title = (0x40000000L & dirtyFlags) != 0L && product != null ? product.getTitle() : null;
            // disabled decides both bottom visibility (0x1000000) and price color (0x400). For the
            // not-disabled side it adds marker 0x1000 or 0x400000000, and those later gate the
            // highlighted lookup.
            if ((0x1000400L & dirtyFlags) != 0L) {
                if (product != null) {
                    disabled = product.isDisabled();
                } else {
                    disabled = false;
                }
                if ((dirtyFlags & 0x1000000L) != 0L) {
                    if (disabled) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x400L) != 0L) {
                    if (disabled) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
            } else {
                disabled = false;
            }
            String siteId;
            // siteId is read for either formatted price, because PriceFormatter takes it together
            // with the amount.
            if ((dirtyFlags & 0x10000010L) != 0L) {
                if (product != null) {
                    siteId = product.getSiteId();
                } else {
                    siteId = null;
                }
                long priceDirty = dirtyFlags & 0x10000000L;
                if (priceDirty != 0L) {
                    // A null result leaves priceString null, and priceStringIsNull records that
                    // for the clearing step below.
                    priceString = PriceFormatter.format(siteId, price);
                    if (priceString == null) {
                        priceStringIsNull = 1;
                    } else {
                        priceStringIsNull = 0;
                    }
                    if (priceDirty != 0L) {
                        dirtyFlags |= priceStringIsNull != 0 ? 131072L : 65536L;
                    }
                } else {
                    priceString = null;
                    priceStringIsNull = 0;
                }
            } else {
                priceString = null;
                siteId = null;
                priceStringIsNull = 0;
            }
            // originalPrice has two uses: its formatted text (0x10) and the null and positive
            // checks for the label (0x100). A non-null value sets 0x100000 for the positive check.
            if ((dirtyFlags & 0x110L) != 0L) {
                if (product != null) {
                    originalPrice = product.getOriginalPrice();
                } else {
                    originalPrice = null;
                }
                long originalPriceDirty = dirtyFlags & 0x100L;
                if (originalPriceDirty != 0L) {
                    if (originalPrice == null) {
                        originalPriceIsNull = 1;
                    } else {
                        originalPriceIsNull = 0;
                    }
                    if (originalPriceDirty != 0L) {
                        if (originalPriceIsNull != 0) {
                            dirtyFlags |= 0x200000L;
                        } else {
                            dirtyFlags |= 0x100000L;
                        }
                    }
                } else {
                    originalPriceIsNull = 0;
                }
                long originalPriceTextDirty = dirtyFlags & 0x10L;
                if (originalPriceTextDirty != 0L) {
                    originalPriceString = PriceFormatter.format(siteId, originalPrice);
                    if (originalPriceString == null) {
                        originalPriceStringIsNull = 1;
                    } else {
                        originalPriceStringIsNull = 0;
                    }
                    if (originalPriceTextDirty != 0L) {
                        dirtyFlags |= originalPriceStringIsNull != 0 ? 128L : 64L;
                    }
                } else {
                    originalPriceString = null;
                    originalPriceStringIsNull = 0;
                }
            } else {
                originalPrice = null;
                originalPriceString = null;
                originalPriceIsNull = 0;
                originalPriceStringIsNull = 0;
            }
            // imageUrl is read only under its non-null marker; otherwise it stays null.
            imageUrl = (0x400000L & dirtyFlags) != 0L && product != null ? product.getImageUrl() : null;
        } else {
            originalPrice = null;
            priceString = null;
            title = null;
            imageUrl = null;
            originalPriceString = null;
            originalPriceIsNull = 0;
            disabled = false;
            priceStringIsNull = 0;
            originalPriceStringIsNull = 0;
        }
        // A null product forces the title and image URL to null. With no product change, both stay
        // null but are never applied.
        if ((dirtyFlags & 9L) != 0L) {
            if (productIsNull != 0) {
                imageUrl = null;
            }
            if (productIsNull != 0) {
                title = null;
            }
        } else {
            title = null;
            imageUrl = null;
        }
        // Drop the original price text unless it was recomputed and formatting returned a value.
        if ((dirtyFlags & 0x10L) == 0L || originalPriceStringIsNull != 0) {
            originalPriceString = null;
        }
        int priceColor;
        int bottomVisibility;
        // highlighted is read only when the product is not disabled (markers 0x400000000 or
        // 0x1000), so a disabled product's highlighted flag never matters.
        if ((dirtyFlags & 0x400001000L) != 0L) {
            boolean highlighted;
            if (product != null) {
                highlighted = product.isHighlighted();
            } else {
                highlighted = false;
            }
            if ((dirtyFlags & 0x400000000L) != 0L) {
                dirtyFlags |= highlighted ? 32768L : 16384L;
            }
            if ((dirtyFlags & 0x1000L) != 0L) {
                dirtyFlags |= highlighted ? 137438953472L : 68719476736L;
            }
            // Not disabled: highlighted prices use a fixed parsed color, and others use the normal
            // title color resource. The disabled case is set further down.
            priceColor = (dirtyFlags & 0x400000000L) != 0L
                    ? highlighted ? Color.parseColor("#F24343")
                    : ViewDataBinding.getColorFromResource(this.priceText, R$color.gwd_product_title_normal_color) : 0;
            // Not disabled: the bottom layout is shown only for highlighted products.
            bottomVisibility = (dirtyFlags & 0x1000L) != 0L && !highlighted ? 8 : 0;
        } else {
            bottomVisibility = 0;
            priceColor = 0;
        }
        // Same clearing rule as for the original price text.
        if ((dirtyFlags & 0x10000000L) == 0L || priceStringIsNull != 0) {
            priceString = null;
        }
        // Runs only for a non-null original price. Example: 0.0 or -1.0 gives GONE for the label,
        // and 12.5 gives VISIBLE.
        long originalPriceValueDirty = dirtyFlags & 0x100000L;
        int originalPriceVisibility;
        if (originalPriceValueDirty != 0L) {
            if (!(ViewDataBinding.safeUnbox(originalPrice) <= 0.0)) {
                originalPriceNotPositive = 0;
            }
            if (originalPriceValueDirty != 0L) {
                dirtyFlags |= originalPriceNotPositive != 0 ? 8589934592L : 4294967296L;
            }
            if (originalPriceNotPositive != 0) {
                originalPriceVisibility = 8;
            } else {
                originalPriceVisibility = 0;
            }
        } else {
            originalPriceVisibility = 0;
        }
        // productBound gates every product-driven value and every view write.
        long productBound = dirtyFlags & 9L;
        String priceDisplay;
        if (productBound != 0L) {
            if (productIsNull != 0) {
                originalPriceString = null;
            }
            // noText is always null, so a null product clears the price text.
            priceDisplay = productIsNull == 0 ? priceString : noText;
        } else {
            priceDisplay = null;
            originalPriceString = null;
        }
        // Disabled products always hide the bottom layout. Worked cases: disabled gives 8; not
        // disabled and highlighted gives 0; not disabled and not highlighted gives 8.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            if (disabled) {
                bottomVisibility = 8;
            }
        } else {
            bottomVisibility = 0;
        }
        // A null original price also hides the label.
        if ((dirtyFlags & 0x100L) != 0L) {
            if (originalPriceIsNull != 0) {
                originalPriceVisibility = 8;
            }
        } else {
            originalPriceVisibility = 0;
        }
        // Disabled products show the price in the normal color whatever highlighted is.
        if ((dirtyFlags & 0x400L) != 0L) {
            if (disabled) {
                priceColor = ViewDataBinding.getColorFromResource(this.priceText, R$color.gwd_product_title_normal_color);
            }
        } else {
            priceColor = 0;
        }
        int priceTextColor;
        int originalPriceLabelVisibility;
        int bottomLayoutVisibility;
        // A null product overrides the derived values: the label and bottom layout become GONE,
        // and the price color becomes the normal resource color.
        if (productBound != 0L) {
            originalPriceLabelVisibility = productIsNull != 0 ? 8 : originalPriceVisibility;
            priceTextColor = productIsNull != 0 ? ViewDataBinding.getColorFromResource(this.priceText, R$color.gwd_product_title_normal_color) : priceColor;
            bottomLayoutVisibility = productIsNull == 0 ? bottomVisibility : goneVisibility;
        } else {
            originalPriceLabelVisibility = 0;
            priceTextColor = 0;
            bottomLayoutVisibility = 0;
        }
        // Only originalPriceLabel receives originalPriceVisibility; originalPriceText just
        // receives its string, which may be null.
        if (productBound != 0L) {
            BindingUtils.loadImage(productImage, imageUrl);
            TextViewBindingAdapter.setText(originalPriceText, originalPriceString);
            this.originalPriceLabel.setVisibility(originalPriceLabelVisibility);
            TextViewBindingAdapter.setText(this.priceText, priceDisplay);
            this.priceText.setTextColor(priceTextColor);
            bottomLayout.setVisibility(bottomLayoutVisibility);
            TextViewBindingAdapter.setText(titleText, title);
        }
        // Icon visibility is written only when imageVisible or a full refresh is pending.
        if ((dirtyFlags & 0xcL) != 0L) {
            iconImage.setVisibility(iconVisibility);
        }
        // priceHidden drives the price text and its label together.
        if ((dirtyFlags & 0xaL) != 0L) {
            this.priceText.setVisibility(priceVisibility);
            this.priceLabel.setVisibility(priceVisibility);
        }
    }

    /**
     * Any pending setter or refresh bit means executeBindings still has work to do.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs: bit 8 is in every input mask, so it alone re-derives
            // and rewrites all views.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes a generic variable id to the typed setter. A value of the wrong type throws
        // ClassCastException at the cast, and an unknown id returns false with nothing changed.
        if (BindingIds.product == variableId) {
            setProduct((PriceProtectionItem) variable);
        } else if (BindingIds.priceHidden == variableId) {
            setPriceHidden((Boolean) variable);
        } else if (BindingIds.imageVisible == variableId) {
            setImageVisible((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    private PriceProtectionItemProductLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order from mapBindings: 0 root, 1 iconImage, 2 productImage, 3 titleText, 4
        // priceLabel, 5 priceText, 6 originalPriceLabel, 7 originalPriceText, 8 bottomLayout, then
        // 9 desc, 10 toLink and 11 downLink. No observed fields are registered.
        super(bindingComponent, root, 0, (GWDTextView) bindings[9], (View) bindings[11], (SimpleDraweeView) bindings[2], (ImageView) bindings[1], (GWDTextView) bindings[7], (GWDTextView) bindings[6], (GWDTextView) bindings[5], (GWDTextView) bindings[4], (ConstraintLayout) bindings[8], (GWDTextView) bindings[3], (GWDTextView) bindings[10]);
        // Clears the binding tags that mapBindings used to find these views.
        this.productImage.setTag(null);
        this.iconImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.originalPriceText.setTag(null);
        this.originalPriceLabel.setTag(null);
        this.priceText.setTag(null);
        this.priceLabel.setTag(null);
        this.bottomLayout.setTag(null);
        this.titleText.setTag(null);
        // setRootTag attaches this binding to root, so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first full bind; the views show no bound data until executeBindings runs.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside a PriceProtectionItem do not
        // trigger a rebind; only calling a setter does.
        return false;
    }
}
