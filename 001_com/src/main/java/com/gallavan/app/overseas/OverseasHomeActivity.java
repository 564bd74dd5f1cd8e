/*
 * Runs a deprecated overseas shopping screen: a collapsing app bar with a search box, a grid of
 * market sites, a two-column country picker and a grid of sample products. The view model's three
 * LiveData streams feed the adapters through observer classes that reach the activity only through
 * weak references, and load() is called once the adapters exist. Choosing a country, tapping the
 * search box or focusing it collapses the bar, shows the searchHintView overlay and locks bar
 * dragging. Tapping the overlay undoes all three. A search builds a URL from the selected market
 * and the typed keyword, posts it on the event bus and opens it through the web detail route.
 */
package com.gallavan.app.overseas;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.gallavan.app.R;
import com.gallavan.app.databinding.ActivityOverseasHomeBinding;
import com.gallavan.app.enty.Product;
import com.gallavan.core.router.RouterManager;
import com.gallavan.core.router.param.DetailParam;
import com.gallavan.core.ui.BaseActivity;
import com.gallavan.core.util.DarkModeUtils;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.UMengUtil;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.GWDAppBarLayout;
import com.gallavan.core.view.GWDToast;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.ref.WeakReference;
import java.util.List;

@Deprecated
public class OverseasHomeActivity extends BaseActivity<ActivityOverseasHomeBinding> {

    private WeakMarketAdapter mMarketAdapter;
    /**
     * Besides the country picker rows, this adapter supplies the selected market that
     * onClickSearchBtn searches in.
     */
    private ContryAdapter mContryAdapter;
    private SampleProductAdapter mSampleProductAdapter;

    /**
     * Kept so the country callback can hand the picked market to selectMarket.
     */
    private OverseaViewModel mViewModel;

    @Override
    public ActivityOverseasHomeBinding createViewBinding() {
        return ActivityOverseasHomeBinding.inflate(getLayoutInflater());
    }

    /**
     * Copies the margin passed to the base method onto the coordinator layout's top margin; the
     * params are set back so the view lays out again.
     */
    @Override
    protected void marginTopHeight(int margin) {
        super.marginTopHeight(margin);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) getViewBinding().coordinatorlayout.getLayoutParams();
        layoutParams.topMargin = margin;
        getViewBinding().coordinatorlayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Observers are attached here but load() runs only further down; LiveData delivers only
        // while the activity is started, and by then every adapter field is assigned.
        OverseaViewModel viewModel = new ViewModelProvider(this).get(OverseaViewModel.class);
        viewModel.getMarketListLiveData().observe(this, new WeakOverseaMarketListObserver(this));
        viewModel.getSelectMarketLiveData().observe(this, new WeakSelectMarketObserver(this));
        viewModel.getSampleProductListLiveData().observe(this, new WeakSampleProductListObserver(this));
        mViewModel = viewModel;

        // Four-column site grid; a tap on a site goes to WeakMarketAdapterCallback.
        getViewBinding().recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        getViewBinding().recyclerView.addItemDecoration(new GridSpacingItemDecorationNew(4, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20), getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_20), false));
        mMarketAdapter = new WeakMarketAdapter();
        mMarketAdapter.setCallback(new WeakMarketAdapterCallback(this));
        getViewBinding().recyclerView.setAdapter(mMarketAdapter);

        // Only a fully collapsed bar shows the search button, plus the clear icon when there is
        // text; onSearchEditTextChanged applies the same rule when the text changes, so the two
        // must change together.
        getViewBinding().appBarLayout.addOnOffsetChangedListener(new GWDAppBarLayout.AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case COLLAPSED:
                        getViewBinding().ivClearText.setVisibility(TextUtils.isEmpty(getViewBinding().searchEditText.getText().toString()) ? View.GONE : View.VISIBLE);
                        getViewBinding().tvSearchBtn.setVisibility(View.VISIBLE);
                        break;
                    default:
                        getViewBinding().ivClearText.setVisibility(View.GONE);
                        getViewBinding().tvSearchBtn.setVisibility(View.GONE);
                        break;
                }
            }
        });

        getViewBinding().appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // rate runs from 1 with the bar expanded to 0 when it is collapsed, so the search
                // box's left margin grows by qb_px_30 as the bar closes. Example: a range of 200
                // and an offset of -100 give a rate of 0.5, so with 12 and 30 pixels the margin is
                // (int)(12 + 0.5 * 30) = 27.
                int totalScrollRange = getViewBinding().appBarLayout.getTotalScrollRange();
                float rate = 1 - Math.abs(verticalOffset) * 1.0f / totalScrollRange;
                Log.d(TAG, ": rate:" + rate);
                int sourceMargin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12);
                int margin = getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_30);
                AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) getViewBinding().searchLayout.getLayoutParams();
                int leftMargin = (int) (sourceMargin + (1 - rate) * margin);
                // The bar dispatches its offset on every layout: setting unchanged params would
                // request another layout each time, and the screen would never stop laying out.
                if (layoutParams.leftMargin != leftMargin) {
                    layoutParams.leftMargin = leftMargin;
                    getViewBinding().searchLayout.setLayoutParams(layoutParams);
                }
            }
        });

        // Contry
        getViewBinding().contryRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // A tap on a country goes to WeakContryAdapterCallback; the grid stays hidden until
        // onClickSelectCountry shows it.
        ContryAdapter contryAdapter = new ContryAdapter();
        contryAdapter.setCallback(new WeakContryAdapterCallback(this));
        getViewBinding().contryRecyclerView.setAdapter(contryAdapter);
        mContryAdapter = contryAdapter;

        // Sample
        getViewBinding().sampleRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // When the list is null or empty, the observer hides this grid's whole section,
        // sampleLayout.
        getViewBinding().sampleRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16), false));
        SampleProductAdapter productAdapter = new SampleProductAdapter();
        productAdapter.setCallback(new WeakSampleProductAdapterCallback(this));
        getViewBinding().sampleRecyclerView.setAdapter(productAdapter);
        mSampleProductAdapter = productAdapter;

        // Loading starts only after all three adapters are set, because the observers write
        // straight into them.
        viewModel.load();

        // 点击事件
        getViewBinding().tvSelectedCountries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverseasHomeActivity.this.onClickSelectCountry();
            }
        });

        // Reached when the box is not focusable (see onClickBlankView). It collapses the bar,
        // makes the box focusable and opens the keyboard.
        getViewBinding().searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSearchBackground();
            }
        });

        getViewBinding().searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                OverseasHomeActivity.this.onSearchWordFocusChanged(v, hasFocus);
            }
        });

        getViewBinding().searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                OverseasHomeActivity.this.onSearchEditTextChanged(s);
            }
        });

        // Only the IME search action is consumed; any other action returns false and keeps its
        // default handling.
        getViewBinding().searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        onClickSearchBtn();
                        return true;
                }
                return false;
            }
        });

        // searchHintView is the overlay shown while the user picks a country or types; tapping it
        // leaves both modes.
        getViewBinding().searchHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverseasHomeActivity.this.onClickBlankView();
            }
        });

        getViewBinding().tvSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverseasHomeActivity.this.onClickSearchBtn();
            }
        });

        getViewBinding().ivClearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher, which then hides this icon because the
                // text is empty.
                getViewBinding().searchEditText.setText(null);
            }
        });
    }

    /**
     * Replaces the bar's drag callback, so the captured flag decides whether touch drags on the
     * bar itself are allowed. The cast requires the bar's layout params to carry an
     * AppBarLayout.Behavior. Each call installs a new callback, so the last call wins.
     */
    private void toggleAppBarScroll(boolean enable) {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) getViewBinding().appBarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return enable;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a theme change made while the screen was away still shows or
        // hides the dark overlay.
        getViewBinding().viewDark.setVisibility(DarkModeUtils.isDarkMode(this) ? View.VISIBLE : View.GONE);
    }

    private void onClickSelectCountry() {
        // Collapses without animation so the country grid and the overlay appear over a fixed bar,
        // which dragging can't reopen while it is locked.
        getViewBinding().appBarLayout.setExpanded(false, false);
        getViewBinding().contryRecyclerView.setVisibility(View.VISIBLE);
        getViewBinding().searchHintView.setVisibility(View.VISIBLE);
        toggleAppBarScroll(false);
    }

    private void onClickSearchBackground() {
        getViewBinding().appBarLayout.setExpanded(false, false);
        // Both focus flags are turned back on because onClickBlankView made the box unfocusable.
        getViewBinding().searchEditText.setFocusable(true);
        getViewBinding().searchEditText.setFocusableInTouchMode(true);
        KeyboardUtil.showKeyboard(getViewBinding().searchEditText);

        toggleAppBarScroll(false);
    }

    private void onSearchWordFocusChanged(View v, boolean hasFocus) {
        // 搜索框显示与隐藏
        getViewBinding().searchHintView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        // Gaining focus locks the bar and losing it unlocks the bar, in step with the overlay.
        toggleAppBarScroll(!hasFocus);
    }

    private void onSearchEditTextChanged(Editable s) {
        // Reads the field rather than s; both hold the same text. The clear icon appears only when
        // the bar is collapsed and the text is non-empty.
        String text = getViewBinding().searchEditText.getText().toString();
        if (getViewBinding().appBarLayout.getState() == GWDAppBarLayout.AppBarStateChangeListener.State.COLLAPSED) {
            getViewBinding().ivClearText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        } else {
            getViewBinding().ivClearText.setVisibility(View.GONE);
        }
    }

    private void onClickBlankView() {
        getViewBinding().searchHintView.setVisibility(View.GONE);
        // Making the box unfocusable sends the next tap to its click listener,
        // onClickSearchBackground, instead of focusing the box directly.
        getViewBinding().searchEditText.setFocusable(false);
        getViewBinding().searchEditText.clearFocus();

        getViewBinding().contryRecyclerView.setVisibility(View.GONE);
        toggleAppBarScroll(true);
    }

    private void onClickSearchBtn() {
        // With no selected market no page opens, but the overlay below still closes.
        OverseasMarket market = mContryAdapter.getSelectedMarket();
        if (market != null) {
            String keyword = getViewBinding().searchEditText.getText().toString();
            // An empty keyword shows a toast asking for a keyword and returns before
            // onClickBlankView, so the overlay stays open for the user to type.
            if (TextUtils.isEmpty(keyword)) {
                GWDToast.make(OverseasHomeActivity.this, 0, -1, "请输入关键词搜索").show();
                return;
            }
            String searchUrl = market.getSearchUrl(keyword);
            Log.d(TAG, ": " + searchUrl);
            // The same param is posted under the "_OverseasDetailParam" key before routing, so any
            // bus subscriber to that key receives it.
            DetailParam param = new DetailParam.Builder().setUrl(searchUrl).setProxy(market.needProxy(), market.getProxyDesc()).build();
            LiveEventBus.get("_OverseasDetailParam", DetailParam.class).post(param);
            RouterManager.shared().mallWebDetail(OverseasHomeActivity.this, param, null);
        }
        this.onClickBlankView();
    }

    /**
     * Site grid adapter. It keeps the list it was given without copying it, so the list must not
     * change without another call to setMarkets.
     */
    private static class WeakMarketAdapter extends RecyclerView.Adapter {
        private List<OverseasMarket> markets;
        private Callback callback;

        public interface Callback {
            void onClickItemMarket(OverseasMarket market);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.overseas_item_market_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return markets == null ? 0 : markets.size();
        }

        public void setMarkets(List<OverseasMarket> markets) {
            this.markets = markets;
            notifyDataSetChanged();
        }

        public void setCallback(Callback callback) {
            this.callback = callback;
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView mIVImage;
            private TextView mTVTitle;
            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                mIVImage = itemView.findViewById(R.id.image);
                mTVTitle = itemView.findViewById(R.id.title);
            }

            /**
             * Looks up the row by its adapter position and builds a new click listener on each
             * bind, so the listener captures this row's market.
             */
            public void bindView(int index) {
                final OverseasMarket market = WeakMarketAdapter.this.markets.get(index);
                ImageUtil.shared().load(mIVImage, market.getIconUrl());
                mTVTitle.setText(market.getSiteName());
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClickItemMarket(market);
                        }
                    }
                });
            }
        }
    }

    private class WeakMarketAdapterCallback implements WeakMarketAdapter.Callback {
        private WeakReference<OverseasHomeActivity> weakReference;
        public WeakMarketAdapterCallback(OverseasHomeActivity home) {
            weakReference = new WeakReference<>(home);
        }
        @Override
        public void onClickItemMarket(OverseasMarket market) {
            // The activity may already be gone, so each of these weak callbacks checks the
            // reference first and stops if it has been cleared.
            if (weakReference.get() == null) {
                return;
            }
            // Logs an event with the site name and id, then opens the site's home URL with its
            // proxy settings and the shop name as the title.
            UMengUtil.getInstance(weakReference.get())
                    .param("site", market.getShopName())
                    .param("site_id", String.valueOf(market.getId()))
                    .commit("3200002")
            ;
            DetailParam param = new DetailParam.Builder().setProxy(market.needProxy(), market.getProxyDesc()).setUrl(market.getUrl()).setTitle(market.getShopName()).build();
            RouterManager.shared().mallWebDetail(weakReference.get(), param, null);
        }
    }

    private class WeakOverseaMarketListObserver implements Observer<List<OverseasMarket>> {
        private WeakReference<OverseasHomeActivity> weakReference;
        public WeakOverseaMarketListObserver(OverseasHomeActivity home) {
            weakReference = new WeakReference<>(home);
        }

        @Override
        public void onChanged(List<OverseasMarket> overseasMarkets) {
            if (weakReference.get() == null) {
                return;
            }
            // The same list fills both the site grid and the country picker. A null or empty list
            // hides the site grid but leaves both adapters showing their earlier lists.
            if (overseasMarkets != null && !overseasMarkets.isEmpty()) {
                // 网址
                weakReference.get().mMarketAdapter.setMarkets(overseasMarkets);
                // 国家
                weakReference.get().mContryAdapter.setMarkets(overseasMarkets);
                weakReference.get().getViewBinding().recyclerView.setVisibility(View.VISIBLE);
            } else {
                weakReference.get().getViewBinding().recyclerView.setVisibility(View.GONE);
            }
        }
    }

    private class WeakSelectMarketObserver implements Observer<OverseasMarket> {

        private WeakReference<OverseasHomeActivity> weakReference;

        public WeakSelectMarketObserver(OverseasHomeActivity home) {
            weakReference = new WeakReference<>(home);
        }

        @Override
        public void onChanged(OverseasMarket selectMarket) {
            // A null selection leaves the hint and the label as they were. Otherwise the country
            // name is formatted into the search hint and also shown on the selector label.
            if (weakReference.get() == null || selectMarket == null) {
                return;
            }
            String hint = String.format("在%s亚马逊搜索", selectMarket.getContry());
            weakReference.get().getViewBinding().searchEditText.setHint(hint);
            weakReference.get().getViewBinding().tvSelectedCountries.setText(selectMarket.getContry());
        }
    }

    private class WeakContryAdapterCallback implements ContryAdapter.Callback {
        private WeakReference<OverseasHomeActivity> weakReference;
        public WeakContryAdapterCallback(OverseasHomeActivity home) {
            weakReference = new WeakReference<>(home);
        }
        @Override
        public void onClickItemMarket(OverseasMarket market) {
            if (weakReference.get() == null) {
                return;
            }
            // Sets the label at once. performClick on the overlay runs onClickBlankView, which
            // closes the picker and unlocks the bar. The view model receives the choice last.
            weakReference.get().getViewBinding().tvSelectedCountries.setText(market.getContry());
            weakReference.get().getViewBinding().searchHintView.performClick();
            weakReference.get().mViewModel.selectMarket(market);
        }
    }

    private class WeakSampleProductAdapterCallback implements SampleProductAdapter.Callback {

        private WeakReference<OverseasHomeActivity> weakReference;
        public WeakSampleProductAdapterCallback(OverseasHomeActivity home) {
            weakReference = new WeakReference<>(home);
        }

        @Override
        public void onClickItemSampleProduct(Product product) {
            // Opens the product URL with no proxy and no title, and posts the param on the bus
            // first, as a search does.
            if (weakReference.get() == null || product == null) {
                return;
            }
            DetailParam param = new DetailParam.Builder().setUrl(product.getUrl()).build();
            LiveEventBus.get("_OverseasDetailParam", DetailParam.class).post(param);
            RouterManager.shared().mallWebDetail(weakReference.get(), param, null);
        }
    }

    private class WeakSampleProductListObserver implements Observer<List<Product>> {
        private WeakReference<OverseasHomeActivity> weakReference;
        public WeakSampleProductListObserver(OverseasHomeActivity home) {
            weakReference = new WeakReference<>(home);
        }
        @Override
        public void onChanged(List<Product> products) {
            if (weakReference.get() == null) {
                return;
            }

            // The adapter treats null as zero rows; the whole sample section is hidden when the
            // list is null or empty.
            weakReference.get().mSampleProductAdapter.setSampleProducts(products);

            weakReference.get().getViewBinding().sampleLayout.setVisibility(products == null || products.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
