/*
 * Turns a QWProduct and two Boolean flags into view state for one row. Each setter stores its
 * value, sets its dirty bit under the instance lock and requests a rebind. executeBindings later
 * takes a snapshot of those bits, clears them and rewrites only the views whose inputs changed.
 * The constructor maps 14 views and ends with invalidateAll, so the first pass binds every view.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gallavan.app.R;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.core.view.flow.FlowLayoutAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a product and two Boolean switches to one row. Dirty bits are 0x1 showBadge, 0x2
 * product, 0x4 showTag and 0x8 full rebind. The higher bits record which branch each value took
 * during a single pass.
 */
public class LowestItemProductLayoutBindingImpl extends LowestItemProductLayoutBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null here.
        sIncludes = null;
        // These views have ids but no bound expressions, so they take slots 9 to 13 of the
        // bindings array and are only cast and handed to the base class.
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
        // mapBindings walks the inflated tree and fills a 14-slot array: slots 0 to 8 are views
        // tagged for binding and slots 9 to 13 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private LowestItemProductLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order must match the base constructor, because each index decides which
        // view lands in which inherited field.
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
        // Clearing the tag removes the marker mapBindings used to find the view, so the tag is
        // free for other use.
        this.topView.setTag(null);
        this.productImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.marketIconView = (com.facebook.drawee.view.SimpleDraweeView) bindings[5];
        this.marketIconView.setTag(null);
        this.marketView = (com.gallavan.core.view.GWDTextView) bindings[6];
        this.marketView.setTag(null);
        this.productTextView = (com.gallavan.core.view.GWDTextView) bindings[7];
        this.productTextView.setTag(null);
        this.tagsLayout.setTag(null);
        this.shopNameView.setTag(null);
        // setRootTag links this binding to the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here because 0x8 is part of every mask that
                // executeBindings tests (0x9, 0xa, 0xc), so all views get rebound.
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
        // A value of the wrong type makes the cast throw a ClassCastException, and an unknown id
        // returns false so the caller knows the variable was not taken.
        boolean variableSet = true;
        if (29 == variableId) {
            setShowBadge((Boolean) variable);
        }
        else if (39 == variableId) {
            setProduct((QWProduct) variable);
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
        // The field is written before the bit is set, so the pass that sees the bit also reads the
        // new value.
        this.mShowBadge = ShowBadge;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Override
    public void setProduct(@Nullable QWProduct Product) {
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
        // None of the variables are observable fields, so no field change triggers a rebind.
        return false;
    }

    /**
     * 0x9: showBadge (topView shows only when it is false); 0xa: the product's image, market, text,
     * promos and title (grey once looked); 0xc: showTag (the promo tags show only when it is true).
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a setter that runs during the pass
        // marks its bit for the next pass rather than losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean showBadge = mShowBadge;
        QWProduct product = mProduct;
        Boolean showTag = mShowTag;
        if ((dirtyFlags & 0x9L) != 0) {
            // A null showBadge hides topView just as true does, because Boolean.FALSE.equals(null)
            // is false.
            this.topView.setVisibility(Boolean.FALSE.equals(showBadge) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            Market market = product == null ? null : product.getMarket();
            String marketIconUrl = market == null ? null : market.getIconUrl();
            this.productImage.setImageURI(product == null ? null : product.getImageUrl());
            this.marketIconView.setVisibility(marketIconUrl == null ? View.GONE : View.VISIBLE);
            this.marketIconView.setImageURI(marketIconUrl);
            this.marketView.setText(market == null ? null : market.getSiteName());
            this.productTextView.setText(market == null ? null : market.getShopName());
            List<PromoInfo> promoInfos = product == null ? null : product.getListPromoInfos();
            // Each product change builds a new adapter over a copy of the promo list, and a null
            // list gives an empty adapter instead of an exception.
            FlowLayoutAdapter<PromoInfo> promoAdapter = new FlowLayoutAdapter<PromoInfo>(new ArrayList<>(promoInfos == null ? new ArrayList<>() : promoInfos)) {
                @Override
                public int getItemLayoutID(int position, PromoInfo bean) {
                    return com.gallavan.app.lowest.R.layout.lowest_item_label_layout;
                }

                @Override
                public void bindDataToView(ViewHolder holder, int position, PromoInfo bean) {
                    holder.setText(R.id.title, bean.getTextWithTag());
                }
            };
            this.tagsLayout.setAdapter(promoAdapter);
            // safeUnbox turns a null isLooked() into false, so a product with no looked state gets
            // the normal title colour.
            boolean looked = product != null && ViewDataBinding.safeUnbox(product.isLooked());
            this.shopNameView.setText(product == null ? null : product.getTitle());
            this.shopNameView.setTextColor(ViewDataBinding.getColorFromResource(this.shopNameView,
                    looked ? R.color.lowest_product_title_looked_color : R.color.lowest_product_title_color));
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null showTag hides the tags, the same as false.
            this.tagsLayout.setVisibility(Boolean.TRUE.equals(showTag) ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * The all-ones start value is replaced when the constructor calls invalidateAll.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): showBadge
        flag 1 (0x2L): product
        flag 2 (0x4L): showTag
        flag 3 (0x8L): null
    flag mapping end*/
}
