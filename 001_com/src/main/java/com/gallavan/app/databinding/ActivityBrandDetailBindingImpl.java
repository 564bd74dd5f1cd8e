/*
 * Binds a brand list to the brand detail header, showing up to two brands, each with its name as
 * text and its Brand2 object as the view tag. setBrands() stores the list and marks it dirty.
 * executeBindings() later turns it into visibility states: the header is hidden for a null or
 * empty list, and the second brand row for fewer than two brands. A 64-bit dirty-flag scheme
 * splits each condition into a bit for its true branch and one for its false branch. A value is
 * computed only when its branch bit is set, which also keeps get(0) and get(1) off a list that is
 * too short.
 */
package com.gallavan.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallavan.app.R;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.brand.widget.ExpandTextView;
import com.gallavan.app.enty.Brand2;
import com.gallavan.core.view.GWDShadowLayout;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.filterview.TabCategoryLayout;
import com.lihang.ShadowLayout;

import java.util.List;

public class ActivityBrandDetailBindingImpl extends ActivityBrandDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps ids of views without binding expressions to slots 8–21 of the 22-slot array built
        // by mapBindings. Slots 0–7 hold the root and the views located through their binding
        // tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout, 8);
        sViewsWithIds.put(R.id.img, 9);
        sViewsWithIds.put(R.id.img_name_two, 10);
        sViewsWithIds.put(R.id.brand_desc_lab_right, 11);
        sViewsWithIds.put(R.id.img_name, 12);
        sViewsWithIds.put(R.id.brand_desc_line_right, 13);
        sViewsWithIds.put(R.id.recycler_list, 14);
        sViewsWithIds.put(R.id.status_bar, 15);
        sViewsWithIds.put(R.id.toolbar, 16);
        sViewsWithIds.put(R.id.brand_cover, 17);
        sViewsWithIds.put(R.id.title, 18);
        sViewsWithIds.put(R.id.tmp_tab, 19);
        sViewsWithIds.put(R.id.view_pager, 20);
        sViewsWithIds.put(R.id.tmp_info, 21);
    }
    // views
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    private final ImageView brandImageOne;
    @NonNull
    private final ImageView brandImageTwo;

    public ActivityBrandDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to the view type the base constructor expects at that position. bindings[0]
     * is the root CoordinatorLayout, and slots 4 and 7 are the two brand images, which are kept
     * only in this class.
     */
    private ActivityBrandDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AppBarLayout) bindings[8]
            , (ImageView) bindings[17]
            , (ExpandTextView) bindings[11]
            , (View) bindings[13]
            , (GWDShadowLayout) bindings[2]
            , (ImageView) bindings[9]
            , (TextView) bindings[12]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[6]
            , (RecyclerView) bindings[14]
            , (View) bindings[15]
            , (ShadowLayout) bindings[5]
            , (StatePageView) bindings[21]
            , (TabCategoryLayout) bindings[19]
            , (TextView) bindings[18]
            , (Toolbar) bindings[16]
            , (ViewPager) bindings[20]
            );
        // Clears the tags mapBindings used to locate these views; firstBrandName and
        // secondBrandName later reuse their tag to hold the bound Brand2.
        this.headerShadow.setTag(null);
        this.headerContainer.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.brandImageOne = (ImageView) bindings[4];
        this.brandImageOne.setTag(null);
        this.brandImageTwo = (ImageView) bindings[7];
        this.brandImageTwo.setTag(null);
        this.firstBrandName.setTag(null);
        this.secondBrandName.setTag(null);
        this.brandShadow.setTag(null);
        // invalidateAll() schedules the first bind before any list is set, so the first pass
        // renders the null-list state.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x2 is the invalidate-all bit. Together with 0x1 (brands changed) it forms the mask 0x3,
     * which executeBindings tests to decide whether to recompute and write the views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reads the flags under the same lock the setters use. It is true from construction until a
     * bind clears the flags, because the field starts with every bit set.
     */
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
        if (22 == variableId) {
            setBrands((List<Brand2>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBrands(@Nullable List<Brand2> Brands) {
        this.brandList = Brands;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the flags and resets them under the lock, so changes that arrive
        // during this bind set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        List<Brand2> brands = brandList;
        boolean brandsNull;

        // First split on null. Bits 0x8, 0x80, 0x8000, 0x80000, 0x2000000 and 0x20000000 mark the
        // null branch, and 0x4, 0x40, 0x4000, 0x40000, 0x1000000 and 0x10000000 mark the non-null
        // branch of six expressions that all test the list.
        if ((dirtyFlags & 0x3L) != 0) {
            brandsNull = brands == null;
            if (brandsNull) {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x8000L;
                    dirtyFlags |= 0x80000L;
                    dirtyFlags |= 0x2000000L;
                    dirtyFlags |= 0x20000000L;
            }
            else {
                    dirtyFlags |= 0x4L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x4000L;
                    dirtyFlags |= 0x40000L;
                    dirtyFlags |= 0x1000000L;
                    dirtyFlags |= 0x10000000L;
            }
        } else {
            brandsNull = false;
        }

        boolean brandsEmpty;
        int headerVisibility;
        // 0x11044044 is the union of the six non-null bits, so emptiness is tested only for a
        // non-null list. Each non-null bit then splits again into an empty bit and a non-empty
        // bit.
        if ((dirtyFlags & 0x11044044L) != 0) {
            brandsEmpty = brands != null && brands.isEmpty();
            if ((dirtyFlags & 0x4000L) != 0) {
                if (brandsEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x40L) != 0) {
                if (brandsEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x10000000L) != 0) {
                if (brandsEmpty) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x4L) != 0) {
                if (brandsEmpty) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            if ((dirtyFlags & 0x40000L) != 0) {
                if (brandsEmpty) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            if ((dirtyFlags & 0x1000000L) != 0) {
                if (brandsEmpty) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            // 8 and 0 are View.GONE and View.VISIBLE. The header is gone for an empty list and,
            // after the null check below, for a null list too. A list of one brand leaves it
            // visible.
            headerVisibility = ((dirtyFlags & 0x40L) != 0 && brandsEmpty) ? 8 : 0;
        } else {
            brandsEmpty = false;
            headerVisibility = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if (brandsNull) {
                headerVisibility = 8;
            }
        } else {
            headerVisibility = 0;
        }

        Brand2 brandOne;
        String brandOneName;
        boolean brandsSizeLessThanTwo;
        int secondBrandVisibility;
        // 0x4510010 collects the non-empty branch bits that need the first brand or the size test.
        if ((dirtyFlags & 0x4510010L) != 0) {
            if ((dirtyFlags & 0x400010L) != 0) {
                // get(0) is reached only on a non-empty branch bit, so an empty list is never
                // indexed.
                brandOne = brands != null ? brands.get(0) : null;
                brandOneName = (dirtyFlags & 0x10L) != 0 && brandOne != null ? brandOne.getName() : null;
            } else {
                brandOne = null;
                brandOneName = null;
            }
            if ((dirtyFlags & 0x4110000L) != 0) {
                // A null list counts as size 0. With one brand, 1 < 2 holds, so
                // secondBrandVisibility becomes 8 below and the second row is gone.
                brandsSizeLessThanTwo = (brands != null ? brands.size() : 0) < 2;
                if ((dirtyFlags & 0x100000L) != 0) {
                    if (brandsSizeLessThanTwo) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x4000000L) != 0) {
                    if (brandsSizeLessThanTwo) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if ((dirtyFlags & 0x10000L) != 0) {
                    if (brandsSizeLessThanTwo) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                secondBrandVisibility = ((dirtyFlags & 0x4000000L) != 0 && brandsSizeLessThanTwo) ? 8 : 0;
            } else {
                brandsSizeLessThanTwo = false;
                secondBrandVisibility = 0;
            }
        } else {
            brandOne = null;
            brandOneName = null;
            brandsSizeLessThanTwo = false;
            secondBrandVisibility = 0;
        }
        // These resets clear the first brand and its name on every path that did not reach the
        // non-empty branch.
        if ((dirtyFlags & 0x4000L) == 0 || brandsEmpty) {
            brandOneName = null;
        }
        if ((dirtyFlags & 0x40000L) == 0 || brandsEmpty) {
            brandOne = null;
        }
        if ((dirtyFlags & 0x1000000L) != 0) {
            if (brandsEmpty) {
                secondBrandVisibility = 8;
            }
        } else {
            secondBrandVisibility = 0;
        }

        long bindAll = dirtyFlags & 0x3L;
        Brand2 boundBrandOne;
        String boundBrandOneName;
        int secondRowVisibility;
        // A null list overrides the branch results: no first brand, no name, and the second row
        // gone.
        if (bindAll != 0) {
            boundBrandOne = brandsNull ? null : brandOne;
            boundBrandOneName = brandsNull ? null : brandOneName;
            secondRowVisibility = brandsNull ? 8 : secondBrandVisibility;
        } else {
            boundBrandOne = null;
            boundBrandOneName = null;
            secondRowVisibility = 0;
        }

        Brand2 brandTwo;
        String brandTwoName;
        // 0x40000400 holds only the "two or more" branch bits, so get(1) runs only when the list
        // has at least two entries. The resets below clear the second brand on every other path.
        if ((dirtyFlags & 0x40000400L) != 0) {
            brandTwo = brands != null ? brands.get(1) : null;
            brandTwoName = (dirtyFlags & 0x400L) != 0 && brandTwo != null ? brandTwo.getName() : null;
        } else {
            brandTwo = null;
            brandTwoName = null;
        }
        if ((dirtyFlags & 0x100000L) == 0 || brandsSizeLessThanTwo) {
            brandTwoName = null;
        }
        if ((dirtyFlags & 0x10000L) == 0 || brandsSizeLessThanTwo) {
            brandTwo = null;
        }
        if ((dirtyFlags & 0x10000000L) == 0 || brandsEmpty) {
            brandTwo = null;
        }
        if ((dirtyFlags & 0x4L) == 0 || brandsEmpty) {
            brandTwoName = null;
        }
        Brand2 boundBrandTwo;
        if (bindAll != 0) {
            if (brandsNull) {
                brandTwoName = null;
            }
            boundBrandTwo = brandsNull ? null : brandTwo;
        } else {
            boundBrandTwo = null;
            brandTwoName = null;
        }

        // Views are written only when bit 0x1 or 0x2 was set. The first brand image follows the
        // header visibility, while the second image, second name and shadow follow the second row.
        // Each name view gets its Brand2 as tag and its name as text, and null clears both.
        if (bindAll != 0) {
            this.headerShadow.setVisibility(headerVisibility);
            this.headerContainer.setVisibility(headerVisibility);
            this.brandImageOne.setVisibility(headerVisibility);
            this.brandImageTwo.setVisibility(secondRowVisibility);
            this.firstBrandName.setTag(boundBrandOne);
            TextViewBindingAdapter.setText(this.firstBrandName, boundBrandOneName);
            this.firstBrandName.setVisibility(headerVisibility);
            this.secondBrandName.setTag(boundBrandTwo);
            TextViewBindingAdapter.setText(this.secondBrandName, brandTwoName);
            this.secondBrandName.setVisibility(secondRowVisibility);
            this.brandShadow.setVisibility(secondRowVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
