package com.gallavan.history.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.gallavan.app.enty.MarketInfo;
import com.gallavan.history.R;

import binding.BindingIds;
import image.ImageBindingAdapter;
import model.ProductModel;
import product.ProductBindingAdapter;
import view.ViewBindingAdapter;

public class HistoryItemProductLayoutBindingImpl extends HistoryItemProductLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Twelve binding slots; slot 6 is the included title layout inside the root (slot 0).
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0,
                new String[]{"history_item_product_title_layout"},
                new int[]{6},
                new int[]{R.layout.history_item_product_title_layout});
        // Views with ids but no bindings take slots 7 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.product_info_root, 7);
        sViewsWithIds.put(R.id.product_layout, 8);
        sViewsWithIds.put(R.id.price, 9);
        sViewsWithIds.put(R.id.stock_hint, 10);
        sViewsWithIds.put(R.id.stock, 11);
    }

    // 0x1: layoutTitle, 0x2: product, 0x4: checked, 0x8: invalidate all
    private long mDirtyFlags = -1L;
    /**
     * Root LinearLayout from slot 0.
     */
    @NonNull
    private final LinearLayout mboundView0;

    public HistoryItemProductLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private HistoryItemProductLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, and layoutTitle is field 0.
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[1]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[2]
                , (com.gallavan.history.databinding.HistoryItemProductTitleLayoutBinding) bindings[6]
                , (com.facebook.drawee.view.SimpleDraweeView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (android.widget.TextView) bindings[11]
                , (android.view.View) bindings[10]
                , (android.widget.TextView) bindings[3]
        );
        this.deleteView.setTag(null);
        this.ivImg.setTag(null);
        // Registers the child so that its changes reach onFieldChange as field 0.
        setContainedBinding(this.layoutTitle);
        this.shopIcon.setTag(null);
        this.shopName.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first bind sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies in both the 0xa (product) and the 0xc (checked) masks, so every block below
            // runs.
            mDirtyFlags = 0x8L;
        }
        // The included binding must be invalidated too, or its own views stay stale.
        layoutTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here.
        if (layoutTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BindingIds.product == variableId) {
            setProduct((ProductModel) variable);
        } else if (BindingIds.checked == variableId) {
            setChecked((Boolean) variable);
        } else {
            // Returns false for unknown ids so the caller knows nothing was set.
            variableSet = false;
        }
        return variableSet;
    }

    public void setProduct(@Nullable ProductModel Product) {
        // The field is stored before its flag is raised, so a bind that sees the flag also sees
        // the new value.
        this.mProduct = Product;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingIds.product);
        super.requestRebind();
    }

    public void setChecked(@Nullable Boolean Checked) {
        // Null is allowed and is treated as false, which hides the delete view.
        this.mChecked = Checked;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingIds.checked);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLayoutTitle((com.gallavan.history.databinding.HistoryItemProductTitleLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLayoutTitle(HistoryItemProductTitleLayoutBinding ProductTitleLayoutBinding, int fieldId) {
        // Only a whole-binding change marks 0x1; other field ids are ignored.
        if (fieldId == BindingIds.all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and clear under the lock, so a setter called during this bind raises its flag
            // again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProductModel product = mProduct;
        java.lang.Boolean checked = mChecked;
        java.lang.String marketIconUrl = null;
        boolean productSelected = false;
        int productTitleVisibility = 0;
        boolean productMarketNull = false;
        java.lang.String productImageUrl = null;
        MarketInfo productMarket = null;
        boolean checkedNotNull = false;
        int checkedDeleteViewVisibility = 0;

        // 0xa covers product (0x2) and invalidate-all (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            boolean productTitleShown = false;
            // A null product leaves the defaults: title GONE, not selected, and no image or
            // market.
            if (product != null) {
                productTitleShown = product.isTitleVisible();
                productSelected = product.isSelected();
                productImageUrl = product.getImageUrl();
                productMarket = product.getMarket();
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if (productTitleShown) {
                    // Bits from 0x10 up only record branch results for this pass; only 0x10 is
                    // read later.
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }

            productTitleVisibility = productTitleShown ? View.VISIBLE : View.GONE;

            productMarketNull = productMarket == null;
            if ((dirtyFlags & 0xaL) != 0) {
                if (productMarketNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        // 0xc covers checked (0x4) and invalidate-all (0x8).
        if ((dirtyFlags & 0xcL) != 0) {
            checkedNotNull = checked != null;
            if ((dirtyFlags & 0xcL) != 0) {
                if (checkedNotNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        }
        java.lang.String productMarketIconUrl = null;
        if ((dirtyFlags & 0x10L) != 0 && productMarket != null) {
            productMarketIconUrl = productMarket.getIconUrl();
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The null check avoids unboxing a null Boolean.
            boolean checkedValue = checkedNotNull ? checked : false;
            if ((dirtyFlags & 0xcL) != 0) {
                if (checkedValue) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            checkedDeleteViewVisibility = checkedValue ? View.VISIBLE : View.GONE;
        }
        // With no market the shop icon URL stays null.
        if ((dirtyFlags & 0xaL) != 0 && !productMarketNull) {
            marketIconUrl = productMarketIconUrl;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // deleteView takes its selected state from product but its visibility from checked.
            ViewBindingAdapter.setSelected(this.deleteView, productSelected);
            ImageBindingAdapter.setImageUrl(this.ivImg, productImageUrl);
            this.layoutTitle.getRoot().setVisibility(productTitleVisibility);
            ImageBindingAdapter.setImageUrl(this.shopIcon, marketIconUrl);
            ProductBindingAdapter.setMarketName(this.shopName, productMarket);
            ProductBindingAdapter.setTitle(this.tvTitle, product);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.deleteView.setVisibility(checkedDeleteViewVisibility);
        }
        // Runs last, after the parent has set the child root's visibility.
        executeBindingsOn(layoutTitle);
    }
}
