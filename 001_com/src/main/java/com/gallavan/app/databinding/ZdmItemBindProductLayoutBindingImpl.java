/*
 * Binds a ProductListItem, two Boolean flags and a SimpleDateFormat into one row. Setters store a
 * value, set one of the low four dirty bits and request a rebind. The constructor calls
 * invalidateAll, and its bit 0x10 lies in every input mask, so the first pass computes everything.
 * executeBindings turns the input bits into many higher bits, each recording which side of a null
 * or boolean test a value took. Later stages compute a text or visibility only when the matching
 * branch bit is set, and each view group is written only when one of its inputs was dirty.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.gallavan.app.enty.ProductListItem;
import com.gallavan.app.enty.Market;
import com.gallavan.core.util.TextFormatter;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.BindingHelper;
import com.gallavan.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZdmItemBindProductLayoutBindingImpl extends ZdmItemBindProductLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These two views have ids but no expressions, so they only fill slots 11 and 12 of the
        // bindings array.
        sViewsWithIds.put(R.id.content_layout, 11);
        sViewsWithIds.put(R.id.image_view, 12);
    }
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.view.View expandableView;

    public ZdmItemBindProductLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ZdmItemBindProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor; slots 0 and 1 are kept here as
        // rootLayout and expandableView.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            );
        this.expandView.setTag(null);
        this.productImage.setTag(null);
        this.marketNameView.setTag(null);
        this.marketInfoView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.expandableView = (android.view.View) bindings[1];
        this.expandableView.setTag(null);
        this.discountView.setTag(null);
        this.priceLayout.setTag(null);
        this.promoPriceView.setTag(null);
        this.titleView.setTag(null);
        this.vpPostText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies in each input mask (0x11, 0x12, 0x14, 0x1a), so the next pass rebinds
                // every view.
                mDirtyFlags = 0x10L;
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
        // Ids 28, 55, 29 and 10 pick expandable, item, discounted and dateFormat; any other id
        // returns false, and a value of the wrong type throws on the cast.
        boolean variableSet = true;
        if (28 == variableId) {
            setExpandable((Boolean) variable);
        }
        else if (55 == variableId) {
            setItem((com.gallavan.app.enty.ProductListItem) variable);
        }
        else if (29 == variableId) {
            setDiscounted((Boolean) variable);
        }
        else if (10 == variableId) {
            setDateFormat((java.text.SimpleDateFormat) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setExpandable(@Nullable Boolean Expandable) {
        this.mExpandable = Expandable;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Override
    public void setItem(@Nullable com.gallavan.app.enty.ProductListItem Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    @Override
    public void setDiscounted(@Nullable Boolean Discounted) {
        this.mDiscounted = Discounted;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setDateFormat(@Nullable java.text.SimpleDateFormat DateFormat) {
        this.mDateFormat = DateFormat;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(10);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean expandable = mExpandable;
        ProductListItem item = mItem;
        Boolean discounted = mDiscounted;
        SimpleDateFormat dateFormat = mDateFormat;
        // The mask covers the expandable bit plus the full-rebind bit.
        long expandableDirty = dirtyFlags & 0x11L;
        boolean expandableNull;
        if (expandableDirty != 0L) {
            expandableNull = expandable == null;
            if (expandableDirty != 0L) {
                // 0x100000000 marks a null expandable and 0x80000000 a non-null one; the non-null
                // bit gates the unboxing further down.
                if (expandableNull) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }
        } else {
            expandableNull = false;
        }
        boolean itemNull;
        // Item nullness is also needed when only dateFormat changed (0x8 in 0x1a), because the
        // date text depends on both values.
        if ((dirtyFlags & 0x1aL) != 0L) {
            itemNull = item == null;
            if ((dirtyFlags & 0x12L) != 0L) {
                if (itemNull) {
                    dirtyFlags = dirtyFlags | 0x400L | 0x4000L | 0x40000L | 0x4000000L | 0x10000000L | 0x10000000000L
                            | 0x40000000000L | 0x1000000000000L;
                } else {
                    // For a non-null item these sibling bits (discount, looked, image, title, two
                    // reduction and two market bits), together with 0x800 below, make up mask
                    // 0x82800a022a00, so the extraction block runs only for a non-null item.
                    dirtyFlags = dirtyFlags | 0x200L | 0x2000L | 0x20000L | 0x2000000L | 0x8000000L | 0x8000000000L
                            | 0x20000000000L | 0x800000000000L;
                }
            }
            if ((dirtyFlags & 0x1aL) != 0L) {
                if (itemNull) {
                    // 0x800 marks a non-null item for the date path and can be set by a dateFormat
                    // change alone.
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
        } else {
            itemNull = false;
        }
        long discountedDirty = dirtyFlags & 0x14L;
        boolean discountedNull;
        if (discountedDirty != 0L) {
            discountedNull = discounted == null;
            if (discountedDirty != 0L) {
                // 0x200000 marks a non-null discounted value and gates its unboxing.
                if (discountedNull) {
                    dirtyFlags |= 0x400000L;
                } else {
                    dirtyFlags |= 0x200000L;
                }
            }
        } else {
            discountedNull = false;
        }
        int titleColor;
        String discountText;
        boolean reductionNull;
        Date date;
        boolean dateNull;
        String title;
        Market market;
        boolean marketNull;
        String imageUrl;
        Double priceReduction;
        if ((dirtyFlags & 0x82800a022a00L) != 0L) {
            long lookedDirty = dirtyFlags & 0x2000L;
            if (lookedDirty != 0L) {
                boolean looked = ViewDataBinding.safeUnbox(item != null ? item.isLooked() : null);
                if (lookedDirty != 0L) {
                    dirtyFlags |= looked ? 256L : 128L;
                }
                // The title colour comes from one of two colour resources, chosen by the looked
                // state.
                titleColor = ViewDataBinding.getColorFromResource(this.titleView, looked ? 2131034245 : 2131034246);
            } else {
                titleColor = 0;
            }
            discountText = (dirtyFlags & 0x200L) != 0L && item != null ? item.getDiscount() : null;
            if ((dirtyFlags & 0x20002000000L) != 0L) {
                if (item != null) {
                    priceReduction = item.getPriceReduction();
                } else {
                    priceReduction = null;
                }
                // One nullness result is recorded twice: 0x10000 or 0x8000 for the reduction text,
                // and 0x1000000000 or 0x800000000 for the price layout visibility.
                reductionNull = priceReduction == null;
                if ((dirtyFlags & 0x2000000L) != 0L) {
                    if (reductionNull) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x20000000000L) != 0L) {
                    if (reductionNull) {
                        dirtyFlags |= 0x1000000000L;
                    } else {
                        dirtyFlags |= 0x800000000L;
                    }
                }
            } else {
                priceReduction = null;
                reductionNull = false;
            }
            long dateDirty = dirtyFlags & 0x800L;
            if (dateDirty != 0L) {
                if (item != null) {
                    date = item.getDate();
                } else {
                    date = null;
                }
                // 0x800000 means a date exists, and only then is dateFormat checked.
                dateNull = date == null;
                if (dateDirty != 0L) {
                    if (dateNull) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
            } else {
                date = null;
                dateNull = false;
            }
            title = (dirtyFlags & 0x8000000L) != 0L && item != null ? item.getTitle() : null;
            if ((dirtyFlags & 0x808000000000L) != 0L) {
                if (item != null) {
                    market = item.getMarket();
                } else {
                    market = null;
                }
                // Market nullness sets 0x100000 or 0x80000 for the icon and 0x40000000 or
                // 0x20000000 for the name.
                marketNull = market == null;
                if ((dirtyFlags & 0x8000000000L) != 0L) {
                    dirtyFlags |= marketNull ? 1048576L : 524288L;
                }
                if ((dirtyFlags & 0x800000000000L) != 0L) {
                    dirtyFlags |= marketNull ? 1073741824L : 536870912L;
                }
            } else {
                market = null;
                marketNull = false;
            }
            imageUrl = (dirtyFlags & 0x20000L) != 0L && item != null ? item.getImageUrl() : null;
        } else {
            // With a null item, or no relevant bit set, every derived value gets a neutral
            // default.
            discountText = null;
            imageUrl = null;
            priceReduction = null;
            title = null;
            market = null;
            date = null;
            titleColor = 0;
            reductionNull = false;
            dateNull = false;
            marketNull = false;
        }
        long expandableValueDirty = 0x80000000L & dirtyFlags;
        int gone = 8;
        int expandableVisibility;
        if (expandableValueDirty != 0L) {
            // Reached only for a non-null expandable: true gives 0 (VISIBLE) and false gives 8
            // (GONE).
            boolean expandableValue = ViewDataBinding.safeUnbox(expandable);
            if (expandableValueDirty != 0L) {
                dirtyFlags |= expandableValue ? 17592186044416L : 8796093022208L;
            }
            if (!expandableValue) {
                expandableVisibility = 8;
            } else {
                expandableVisibility = 0;
            }
        } else {
            expandableVisibility = 0;
        }
        long discountedValueDirty = dirtyFlags & 0x200000L;
        int discountedVisibility;
        if (discountedValueDirty != 0L) {
            // Here the sense is reversed: discounted true gives 8 (GONE) for expandView, and false
            // gives 0 (VISIBLE).
            boolean discountedValue = ViewDataBinding.safeUnbox(discounted);
            if (discountedValueDirty != 0L) {
                dirtyFlags |= discountedValue ? 64L : 32L;
            }
            if (discountedValue) {
                discountedVisibility = 8;
            } else {
                discountedVisibility = 0;
            }
        } else {
            discountedVisibility = 0;
        }
        String boundImageUrl;
        String boundTitle;
        // A null item drops the discount text, uses the colour resource of the non-looked branch
        // and clears the image and title.
        if ((dirtyFlags & 0x12L) != 0L) {
            if (itemNull) {
                discountText = null;
            }
            if (itemNull) {
                titleColor = ViewDataBinding.getColorFromResource(this.titleView, 2131034246);
            }
            boundImageUrl = itemNull ? null : imageUrl;
            boundTitle = itemNull ? null : title;
        } else {
            discountText = null;
            boundImageUrl = null;
            boundTitle = null;
            titleColor = 0;
        }
        // A null discounted value leaves expandView visible.
        if ((dirtyFlags & 0x14L) == 0L || discountedNull) {
            discountedVisibility = 0;
        }
        // A null expandable hides expandableView; for example, setExpandable(null) gives 8.
        if ((dirtyFlags & 0x11L) != 0L) {
            if (expandableNull) {
                expandableVisibility = 8;
            }
        } else {
            expandableVisibility = 0;
        }
        String marketName = (dirtyFlags & 0x20000000L) != 0L && market != null ? market.getName() : null;
        String marketIconUrl = (dirtyFlags & 0x80000L) != 0L && market != null ? market.getIconUrl() : null;
        boolean hasReduction;
        int reductionVisibility;
        // 0x8000 comes from the text path and 0x800000000 from the visibility path, and either one
        // triggers the positivity test.
        if ((dirtyFlags & 0x800008000L) != 0L) {
            if (item != null) {
                priceReduction = item.getPriceReduction();
            }
            // safeUnbox treats a null reduction as 0.0, and only a strictly positive amount
            // counts; for example, 0.0 gives false and 12.5 gives true.
            hasReduction = ViewDataBinding.safeUnbox(priceReduction) > 0.0;
            if ((dirtyFlags & 0x800000000L) != 0L) {
                dirtyFlags |= hasReduction ? 17179869184L : 8589934592L;
            }
            if ((dirtyFlags & 0x8000L) != 0L) {
                // 0x400000000000 marks a positive reduction and is the bit that allows the
                // reduction text to be formatted.
                dirtyFlags |= hasReduction ? 70368744177664L : 35184372088832L;
            }
            if ((dirtyFlags & 0x800000000L) != 0L) {
                reductionVisibility = hasReduction ? 0 : 8;
            } else {
                reductionVisibility = 0;
            }
        } else {
            reductionVisibility = 0;
            hasReduction = false;
        }
        long dateFormatDirty = dirtyFlags & 0x800000L;
        boolean dateFormatNull;
        if (dateFormatDirty != 0L) {
            dateFormatNull = dateFormat == null;
            if (dateFormatDirty != 0L) {
                // 0x2000000000 marks a non-null format and is the only bit that lets the date text
                // be formatted.
                dirtyFlags |= dateFormatNull ? 274877906944L : 137438953472L;
            }
        } else {
            dateFormatNull = false;
        }
        // Market values left over from a null market or an untaken branch are cleared here.
        if ((dirtyFlags & 0x8000000000L) == 0L || marketNull) {
            marketIconUrl = null;
        }
        if ((dirtyFlags & 0x800000000000L) == 0L || marketNull) {
            marketName = null;
        }
        if ((dirtyFlags & 0x20000000000L) != 0L) {
            // A null reduction hides the price layout.
            if (reductionNull) {
                reductionVisibility = 8;
            }
        } else {
            reductionVisibility = 0;
        }
        long itemDirty = dirtyFlags & 0x12L;
        String boundMarketName;
        String boundMarketIconUrl;
        int priceLayoutVisibility;
        if (itemDirty != 0L) {
            boundMarketName = itemNull ? null : marketName;
            boundMarketIconUrl = itemNull ? null : marketIconUrl;
            // With a null item the price layout is GONE; otherwise it follows the reduction, for
            // example 3.0 gives 0 (VISIBLE) and null or 0 gives 8 (GONE).
            priceLayoutVisibility = !itemNull ? reductionVisibility : gone;
        } else {
            boundMarketName = null;
            boundMarketIconUrl = null;
            priceLayoutVisibility = 0;
        }
        String dateText;
        if ((dirtyFlags & 0x2000000000L) != 0L) {
            // The date is read from the item again when an item exists; a format is applied only
            // when dateFormat is non-null.
            Date itemDate = item != null ? item.getDate() : date;
            dateText = TextFormatter.formatDateText(dateFormat != null ? dateFormat.format(itemDate) : null);
        } else {
            dateText = null;
        }
        // The formatted price is passed with the pattern "0.##" and placed into the %s slot of the
        // format string.
        String reductionText = (dirtyFlags & 0x400000000000L) != 0L
                ? String.format("\u964d\u4ef7%s\u5143", PriceFormatter.format(priceReduction, "0.##")) : null;
        // Each of these gates clears the date text unless its branch was taken, so the text
        // survives only when the item, its date and dateFormat are all non-null.
        if ((dirtyFlags & 0x800000L) == 0L || dateFormatNull) {
            dateText = null;
        }
        if ((dirtyFlags & 0x8000L) == 0L || !hasReduction) {
            reductionText = null;
        }
        if ((dirtyFlags & 0x2000000L) == 0L || reductionNull) {
            reductionText = null;
        }
        if ((dirtyFlags & 0x800L) == 0L || dateNull) {
            dateText = null;
        }
        long dateBindDirty = 0x1aL & dirtyFlags;
        if (dateBindDirty == 0L || itemNull) {
            dateText = null;
        }
        // The reduction text reaches promoPriceView only for a non-null item whose
        // positive-reduction branch was taken.
        String boundReductionText = itemDirty != 0L && !itemNull ? reductionText : null;

        if ((dirtyFlags & 0x14L) != 0) {
            this.expandView.setVisibility(discountedVisibility);
        }
        // This group is written on an item change or a full rebind; a dateFormat change alone
        // leaves it untouched.
        if (itemDirty != 0) {
            BindingHelper.setImageUrl(this.productImage, boundImageUrl);
            BindingHelper.setImageUrl(this.marketNameView, boundMarketIconUrl);
            TextViewBindingAdapter.setText(this.marketInfoView, boundMarketName);
            TextViewBindingAdapter.setText(this.discountView, discountText);
            this.priceLayout.setVisibility(priceLayoutVisibility);
            TextViewBindingAdapter.setText(this.promoPriceView, boundReductionText);
            TextViewBindingAdapter.setText(this.titleView, boundTitle);
            this.titleView.setTextColor(titleColor);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.expandableView.setVisibility(expandableVisibility);
        }
        // vpPostText is rewritten on an item change, a dateFormat change or a full rebind, and
        // gets null unless every date condition held.
        if (dateBindDirty != 0) {
            TextViewBindingAdapter.setText(this.vpPostText, dateText);
        }
    }
    /**
     * The all-ones start value is replaced by invalidateAll in the constructor.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): expandable
        flag 1 (0x2L): item
        flag 2 (0x4L): discounted
        flag 3 (0x8L): dateFormat
        flag 4 (0x10L): null
    flag mapping end*/
}
