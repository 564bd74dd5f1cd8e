/*
 * Turns the loading flag and the url string into panel visibility and hint text for the URL
 * screen. Each setter stores its value, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later copies and clears those bits and recomputes only the outputs whose inputs
 * changed. Bit 0x1 tracks loading, 0x4 tracks url and 0x8 forces everything; bits above 0x8 live
 * only in the local copy during one pass. Loading drives the result and tip panels, and url drives
 * the hint text view.
 */
package com.gallavan.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallavan.app.R;

import com.gallavan.core.model.FilterItem;

public class ActivityCopyUrlParityBindingImpl extends ActivityCopyUrlParityBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout view ids to slots in the bindings array. Slots 0 to 3 are absent here because
     * those views are located through their binding tags, which the constructor then clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.container, 4);
        sViewsWithIds.put(R.id.toolbar_layout, 5);
        sViewsWithIds.put(R.id.root_container, 6);
        sViewsWithIds.put(R.id.app_bar, 7);
        sViewsWithIds.put(R.id.image_view8, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.image_view11, 10);
        sViewsWithIds.put(R.id.image_view10, 11);
        sViewsWithIds.put(R.id.url_input, 12);
        sViewsWithIds.put(R.id.submit_button, 13);
        sViewsWithIds.put(R.id.round_angle_frame_layout2, 14);
        sViewsWithIds.put(R.id.text_view15, 15);
        sViewsWithIds.put(R.id.image_view16, 16);
        sViewsWithIds.put(R.id.image_view17, 17);
        sViewsWithIds.put(R.id.image_view18, 18);
        sViewsWithIds.put(R.id.image_view19, 19);
        sViewsWithIds.put(R.id.image_view20, 20);
        sViewsWithIds.put(R.id.text_view17, 21);
        sViewsWithIds.put(R.id.text_view18, 22);
        sViewsWithIds.put(R.id.text_view19, 23);
        sViewsWithIds.put(R.id.image_view2, 24);
        sViewsWithIds.put(R.id.platform_selector, 25);
        sViewsWithIds.put(R.id.view_pager, 26);
        sViewsWithIds.put(R.id.header_layout, 27);
        sViewsWithIds.put(R.id.image_view3, 28);
        sViewsWithIds.put(R.id.state_page, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout resultLayout;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout tipLayout;

    public ActivityCopyUrlParityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Allocates 30 slots so the array can hold index 29, the highest slot in the id table and
        // the highest read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private ActivityCopyUrlParityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable objects are watched, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[28]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[6]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (com.gallavan.core.view.RoundAngleFrameLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.EditText) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (com.gallavan.core.view.SelectionView) bindings[25]
            , (com.gallavan.core.view.StatePageView) bindings[29]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[9]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (androidx.viewpager.widget.ViewPager) bindings[26]
            );
        // Slots 2, 0, 1 and 3 were found through their tags; each tag is reset to null once the
        // reference is kept.
        this.urlHint.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.resultLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.resultLayout.setTag(null);
        this.tipLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.tipLayout.setTag(null);
        // Stores this binding on the root view, then invalidateAll replaces the all-ones initial
        // mDirtyFlags with 0x8 and schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 belongs to both masks used later, 0x9 for loading and 0xc for url, so the
                // next pass recomputes and applies every output.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set by a setter after the last pass, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for any other id so the caller knows the variable does not belong to this
        // layout. A non-Boolean value for 27 or a non-String value for 11 fails at the cast.
        if (27 == variableId) {
            setLoading((java.lang.Boolean) variable);
        }
        else if (16 == variableId) {
            setFilterItems((java.util.List<com.gallavan.core.model.FilterItem>) variable);
        }
        else if (11 == variableId) {
            setUrl((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoading(@Nullable Boolean Loading) {
        // The value is stored before its dirty bit is set, so a pass that picks up bit 0x1 reads
        // the new value.
        this.loading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 27 is the same id that setVariable routes to this setter; listeners hear of the change
        // before the rebind is requested.
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setUrl(@Nullable String Url) {
        this.url = Url;
        synchronized(this) {
            // Url owns bit 0x4, which together with 0x8 forms the mask 0xc tested in
            // executeBindings.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    /**
     * Accepts the list without storing it or setting a dirty bit, so calling it never triggers a
     * rebind.
     */
    @Override
    public void setFilterItems(@Nullable java.util.List<FilterItem> FilterItems) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A setter that runs while views are being
        // updated then sets its bit in the cleared field and schedules another pass, so its change
        // is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each input is read once into a local, so every derived value in this pass comes from the
        // same snapshot.
        java.lang.Boolean loading = this.loading;
        java.lang.String url = this.url;
        boolean loadingJavaLangObjectNull = false;
        boolean urlEmpty = false;
        int urlHintVisibility = 0;
        java.lang.String formattedUrl = null;
        java.lang.String urlTip = null;
        int resultLoadingVisibility = 0;
        int tipLoadingVisibility = 0;
        int resultVisibility = 0;
        int tipVisibility = 0;

        // Bits 0x80 and 0x200 mark loading as null, and bits 0x40 and 0x100 mark it as non-null;
        // only the non-null bits let the unboxing step run. Example: loading=false sets 0x40 and
        // 0x100.
        if ((dirtyFlags & 0x9L) != 0) {

                // read loading == null
                loadingJavaLangObjectNull = (loading) == (null);
                if((dirtyFlags & 0x9L) != 0) {
                    if(loadingJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                    }
                }
        }
        // Null and zero-length url both count as empty. A non-empty url sets 0x10, which enables
        // the format step.
        if ((dirtyFlags & 0xcL) != 0) {

                // read TextUtils.isEmpty(url)
                urlEmpty = android.text.TextUtils.isEmpty(url);
            if((dirtyFlags & 0xcL) != 0) {
                if(urlEmpty) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
            }

                // read TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE
                urlHintVisibility = ((urlEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Only a non-empty url reaches String.format, so the template is never filled with null.
        if ((dirtyFlags & 0x10L) != 0) {

                // read String.format("试试：%s", url)
                formattedUrl = java.lang.String.format("试试：%s", url);
        }
        // Entered only when loading is non-null, so safeUnbox always sees a real Boolean. Worked
        // case: loading=true gives GONE for the result side and VISIBLE for the tip side;
        // loading=false gives VISIBLE and GONE.
        if ((dirtyFlags & 0x140L) != 0) {

                boolean loadingUnboxed = androidx.databinding.ViewDataBinding.safeUnbox(loading);
            if((dirtyFlags & 0x40L) != 0) {
                if(loadingUnboxed) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x100L) != 0) {
                if(!loadingUnboxed) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }

                // read loading ? View.GONE : View.VISIBLE
                resultLoadingVisibility = ((loadingUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }

                // read !loading ? View.GONE : View.VISIBLE
                tipLoadingVisibility = (((dirtyFlags & 0x40L) != 0 && !loadingUnboxed) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // An empty url yields null text, and the hint view is also set GONE, so no stale text is
        // left showing.
        if ((dirtyFlags & 0xcL) != 0) {

                // read TextUtils.isEmpty(url) ? null : String.format("试试：%s", url)
                urlTip = ((urlEmpty) ? (null) : (formattedUrl));
        }
        // Null loading is treated like true: the result panel is GONE and the tip panel VISIBLE.
        // Only loading=false shows the results and hides the tip.
        if ((dirtyFlags & 0x9L) != 0) {

                // read loading == null ? View.GONE : (loading ? View.GONE : View.VISIBLE)
                resultVisibility = ((loadingJavaLangObjectNull) ? (android.view.View.GONE) : (resultLoadingVisibility));
                // read loading == null ? View.VISIBLE : (!loading ? View.GONE : View.VISIBLE)
                tipVisibility = ((loadingJavaLangObjectNull) ? (android.view.View.VISIBLE) : (tipLoadingVisibility));
        }

        // Views are touched only for inputs that changed. A url-only update (flags 0x4) leaves
        // both panels as they were.
        if ((dirtyFlags & 0xcL) != 0) {

            this.urlHint.setVisibility(urlHintVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.urlHint, urlTip);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.resultLayout.setVisibility(resultVisibility);
            this.tipLayout.setVisibility(tipVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
