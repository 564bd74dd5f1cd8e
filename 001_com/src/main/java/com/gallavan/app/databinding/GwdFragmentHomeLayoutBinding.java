/*
 * Abstract data-binding base for the home fragment layout. A subclass passes the binding
 * component, the inflated root, the number of observed local fields and then each view of the
 * layout, and callers reach the layout through the public root field.
 */
package com.gallavan.app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gallavan.app.home.widget.LowestView;
import com.gallavan.core.view.BottomTaskLoginView;
import com.gallavan.core.view.ClassicsHeader;
import com.gallavan.core.view.GWDBannerView;
import com.gallavan.core.view.GWDLoadingLayout;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.StatePageView;
import com.gallavan.core.view.VerticalTextview;
import com.gallavan.core.view.filterview.ExpandCategoryView;
import com.gallavan.core.view.filterview.GWDTabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class GwdFragmentHomeLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Views arrive in the order the subclass reads them from its slot array; the float-ball
     * binding is null when its view is not in the layout.
     */
    protected GwdFragmentHomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout constraintLayout2, AppBarLayout appBarLayout, View view2,
            BottomTaskLoginView bottomTaskLoginView, ImageView imageView2, ClassicsHeader classicsHeader,
            CollapsingToolbarLayout collapsingToolbarLayout, LinearLayout linearLayout, ExpandCategoryView expandCategoryView,
            HomeFloatBallLayoutBinding homeFloatBallLayoutBinding, ConstraintLayout constraintLayout, GWDTextView gwdTextView,
            GWDBannerView gwdBannerView, GWDLoadingLayout gwdLoadingLayout, LowestView lowestView, MagicIndicator magicIndicator,
            RecyclerView recyclerView, ConstraintLayout root, ImageView imageView22, View view22, SmartRefreshLayout smartRefreshLayout,
            StatePageView statePageView, GWDTabLayout gwdTabLayout, View view23, FrameLayout frameLayout, AppCompatImageView appCompatImageView,
            VerticalTextview verticalTextview, ViewPager viewPager) {
        // ViewDataBinding records the component, root view and local field count before root is
        // stored.
        super(_bindingComponent, _root, _localFieldCount);
        // Set once here from the layout's root ConstraintLayout, which is slot 0 in the subclass,
        // and read by callers as a final non-null field.
        this.root = root;
    }
}
