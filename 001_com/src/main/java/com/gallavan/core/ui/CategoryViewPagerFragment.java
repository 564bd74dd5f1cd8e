/*
 * Shows one page of categories inside an AutoHeightViewPager. onCreate reads a FilterItem from the
 * arguments. onCreateView inflates the page and initView fills a five-column grid with the item's
 * subitems. initView then measures the grid and reports the page view and its height to viewPager.
 * Adapter taps arrive through the Callback methods and are forwarded to the abstract
 * onCategoryClick. position and viewPager must be set before the view is created, or the pager
 * never learns about this page.
 */
package com.gallavan.core.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallavan.core.adapter.FragmentCategoryAdapter;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.view.AutoHeightViewPager;
import com.wg.module_core.R;
import com.wg.module_core.R2;

public abstract class CategoryViewPagerFragment extends Fragment implements FragmentCategoryAdapter.Callback {

    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    protected FragmentCategoryAdapter adapter;

    protected int position;
    protected AutoHeightViewPager viewPager;
    protected FilterItem filterItem;
    /**
     * The arguments must hold the FilterItem as a Parcelable under this key. The field is static
     * and not final, so a change to it affects every instance.
     */
    protected static String FILTER_ARG_KEY = "Category";

    protected void initView(View view) {
        ButterKnife.bind(this, view);

        // Five columns per row, so 12 subitems fill three rows: five, five and two.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5,
                RecyclerView.VERTICAL, false));
        adapter = new FragmentCategoryAdapter();
        adapter.setCallback(this);
        recyclerView.setAdapter(adapter);
        // Without a FilterItem, the adapter receives null instead of a list.
        adapter.setCategories(filterItem == null ? null : filterItem.subitems);

        // Measuring with UNSPECIFIED for both dimensions lets the grid report the height it wants,
        // not a size limited by a parent that has not laid it out yet.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        recyclerView.measure(widthSpec, heightSpec);
        int height = recyclerView.getMeasuredHeight();
        Log.d("CategoryViewPagerFragme", "initView: " + height + ", position:" + position);

        // With no viewPager attached, the page is shown but its height is never reported.
        if (viewPager != null) {
            viewPager.setViewForPosition(view, position);
            viewPager.updateHeight(position);
            viewPager.setDefaultHeight(height);
        }

    }

    /** A tapped category of this page. */
    public abstract void onCategoryClick(FilterItem item);

    @Override
    public void onClickItemCategory(FilterItem item) {
        onCategoryClick(item);
    }

    /**
     * Taps on the "more" entry are ignored at this level.
     */
    @Override
    public void onClickMoreCategory() {
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            filterItem = getArguments().getParcelable(FILTER_ARG_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category_viewpager_layout, container, false);
        initView(view);
        return view;
    }
}
