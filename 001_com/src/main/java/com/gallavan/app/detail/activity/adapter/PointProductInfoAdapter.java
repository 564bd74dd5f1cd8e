/*
 * Renders a product's detail header as a single-row vlayout section: an image pager, a title led
 * by a market icon, coupon and page price, a computed display price and a rebate row. setProduct
 * stores the product shared by every method and notifies, so getItemCount becomes 1 and
 * onBindViewHolder runs bindView, which ends with bindPrice and bindRebateNew. Clicks go to the
 * optional Callback from setCallback, and each listener reads that field at click time, so it may
 * be set before or after binding. Login state comes from IUserService, looked up through GoRouter
 * on each check.
 */
package com.gallavan.app.detail.activity.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.chengfenmiao.common.widget.round.RoundImageView;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailLayoutPointInfoLayoutNewBinding;
import com.gallavan.app.enty.Coupon;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.QWProduct;
import com.gallavan.app.enty.Rebate;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.spans.CenterAlignImageSpan;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGLinearLayoutHelper;
import com.gallavan.router.user.IUserService;
import com.dalrarix.router.GoRouter;

import java.util.ArrayList;
import java.util.List;

public class PointProductInfoAdapter extends GWDDelegateAdapter.Adapter {
    private QWProduct product;
    private int currentIndex = -1;
    private Callback callback;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear helper stacks items vertically; this section only ever has zero or one item.
        return new WGLinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every view type gets the same holder, since the section shows a single kind of row.
            return  new InfoViewHolderNew(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_layout_point_info_layout_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoViewHolderNew) {
            ((InfoViewHolderNew) holder).bindView();
        }
    }


    /**
     * Passing null hides the section, because getItemCount then returns 0; notifyDataSetChanged
     * rebinds the whole row.
     */
    public void setProduct(QWProduct product) {
        this.product = product;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (product == null) {
            return 0;
        }
        return 1;
    }

    /**
     * True only when product, rebate and point price are all non-null and the point price is
     * strictly positive; zero or a negative value counts as no point price.
     */
    private boolean hasRebatePointPrice() {
        if (product == null) {
            return false;
        }
        if (product.getRebate() == null) {
            return false;
        }
        if (product.getRebate().getPointPrice() == null) {
            return false;
        }
        return product.getRebate().getPointPrice() > 0d;
    }

    /**
     * Needs the service to be registered, the user logged in and the user to have points; it is
     * called again at click time, so it reflects the state at that moment rather than at bind
     * time.
     */
    private boolean hasLogin() {
        IUserService userService = GoRouter.getInstance().getService(IUserService.class);
        return userService != null && userService.hasLogin() && userService.hasUserPoints();
    }

    /**
     * A non-empty rebate URL takes precedence over the login-based branches in both bindPrice and
     * bindRebateNew.
     */
    private boolean hasUrl() {
        if (product == null) {
            return false;
        }
        if (product.getRebate() == null) {
            return false;
        }
        return !TextUtils.isEmpty(product.getRebate().getUrl());
    }



    /**
     * onClickItemImage gets the page's index in the list given to setDataSources;
     * onClickToCostRebate gets 1 when the rebate has a URL, 0 when the user is logged in with
     * points, and -1 otherwise.
     */
    public interface Callback {
        void onClickImageSameSwitch();
        void onClickItemImage(int position);
        void onClickProductTitle();
        void onClickToCostRebate(int type);

    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }



    /**
     * Non-static inner class, so it reads the outer product and callback fields and calls the
     * outer hasLogin, hasUrl and hasRebatePointPrice checks.
     */
    private class InfoViewHolderNew extends RecyclerView.ViewHolder {
        private ImageViewPagerAdapter mPagerAdapter;
        private DetailLayoutPointInfoLayoutNewBinding binding;


        public InfoViewHolderNew(@NonNull View itemView) {
            super(itemView);
            binding = DetailLayoutPointInfoLayoutNewBinding.bind(itemView);
            // The pager adapter is created once per holder and reused across binds; each bind
            // rebuilds its pages through setDataSources.
            mPagerAdapter = new ImageViewPagerAdapter(binding.getRoot().getContext());
            binding.viewPager.setAdapter(mPagerAdapter);
        }

        public void bindView() {
            // Relies on product being non-null, which holds while getItemCount returns 1.
            List<String> imageURLs = product.getImageUrls();
            if (imageURLs == null) {
                imageURLs = new ArrayList<>();
            }
            // With no gallery, the single main image URL becomes the only page.
            if (imageURLs.isEmpty()) {
                imageURLs.add(product.getImageUrl());
            }
            mPagerAdapter.setDataSources(imageURLs);

            // Listeners are set again on every bind, replacing the previous ones.
            binding.vImageSameSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickImageSameSwitch();
                    }
                }
            });

            // The first of the two leading spaces is replaced by the icon span and the second
            // separates the icon from the text; for title "Abc" the string is "  Abc" and the span
            // covers index 0 only.
            String title = "  " + (product.getTitle() != null ? product.getTitle() : "");
            SpannableString spanableInfo = new SpannableString(title);

            Market market = product.getMarket();
            Object span;
            // Market id 83 selects the first icon resource; a null market or any other id selects
            // the other.
            if (market != null && market.getId() == 83) {
                span = new CenterAlignImageSpan(R.mipmap.detail_icon_tmall);
            } else {
                span = new CenterAlignImageSpan(R.mipmap.detail_icon_taobao);
            }

            // Exclusive-exclusive means text inserted at either edge is not absorbed into the icon
            // span.
            spanableInfo.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.tvTitle.setText(spanableInfo);
            binding.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onClickProductTitle();
                    }
                }
            });

            Coupon coupon = product.getCoupon();
            // The coupon label is shown only for a non-null positive price; otherwise it is GONE
            // so it takes no space.
            if (coupon != null) {
                if (coupon.price != null && coupon.price > 0d) {
                    binding.tvCouponValue.setText(GWDHelper.formatPriceNum(coupon.price, "券：0.##元"));
                    binding.tvCouponValue.setVisibility(View.VISIBLE);
                } else {
                    binding.tvCouponValue.setVisibility(View.GONE);
                }
            } else {
                binding.tvCouponValue.setVisibility(View.GONE);
            }

            Double listOriginalPrice = product.getListOriginalPrice();
            if (listOriginalPrice != null && listOriginalPrice > 0d) {
                binding.tvOrgPrice.setText(String.format("页面价 %s", GWDHelper.getPrice(product.getSiteId(), listOriginalPrice, false)));
            } else {
                // The text is cleared rather than hidden, so the view keeps its visibility and
                // space.
                binding.tvOrgPrice.setText(null);
            }

            bindPrice();
            bindRebateNew();
        }

        /**
         * Builds every page view up front in setDataSources and keeps them in layouts;
         * instantiateItem only attaches a prebuilt view and destroyItem detaches it.
         */
        private class ImageViewPagerAdapter extends PagerAdapter {
            private Context context;
            private List<ConstraintLayout> layouts = new ArrayList<>();

            public ImageViewPagerAdapter(Context context) {
                this.context = context;
            }

            public void setDataSources(List<String> mDataSources) {
                // Old pages are discarded first; a null or empty list leaves zero pages.
                layouts.clear();
                if (mDataSources != null && !mDataSources.isEmpty()) {
                    for (int i = 0; i < mDataSources.size(); i++) {
                        String url = mDataSources.get(i);
                        ConstraintLayout layout = new ConstraintLayout(context);
                        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        RoundImageView imageView = new RoundImageView(context);
                        imageView.setRadius(context.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8));
                        imageView.setId(R.id.image);
                        // MATCH_CONSTRAINT plus constraints to all four parent edges makes the
                        // image fill the page.
                        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT);
                        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        imageView.setLayoutParams(params);
                        ImageUtil.shared().load(imageView, url);
                        // The loop index is copied to a final local so the click listener reports
                        // this page's position.
                        final int finalI = i;
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (callback != null) {
                                    callback.onClickItemImage(finalI);
                                }
                            }
                        });
                        layout.addView(imageView);
                        layouts.add(layout);
                    }
                }
                // Together with getItemPosition returning POSITION_NONE, this makes the ViewPager
                // reattach pages from the new list.
                notifyDataSetChanged();
            }

            @Override
            public int getCount() {
                if (layouts == null) {
                    return 0;
                }
                return layouts.size();
            }

            /**
             * Always POSITION_NONE: the ViewPager drops every page it still holds, so pages rebuilt
             * by setDataSources replace the old ones and an empty list leaves none.
             */
            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as the key.
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                View view = (View) object;
                if (view == null) {
                    return;
                }
                Glide.with(view).clear(view);
                container.removeView(view);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The same view instance is reused each time, so it must have been removed from
                // its container first, which destroyItem does.
                View view = layouts.get(position);
                container.addView(view);
                return view;
            }
        }

        /**
         * Picks the shown price by priority: rebate URL first, then logged in with a positive
         * point price, then the expand-based discount, and binds exactly one of them.
         */
        private void bindPrice() {

            Rebate rebate = product.getRebate();
            Double price = product.getListPrice();

            if (hasUrl()) {
                Double pointPrice = rebate.getPointPrice();
                // The point price is subtracted only when it is below the list price; price 100
                // and point price 20 show 80, while price 15 and point price 20 show 15 unchanged.
                // A null price is passed on as is.
                if (price != null && pointPrice != null && pointPrice > 0d && price > pointPrice) {
                    price = GWDHelper.subtract(price, pointPrice);
                }
                bindPrice(product.getSiteId(), price);
                return;
            }

            if (hasLogin() && hasRebatePointPrice()) {
                if (price != null && price > 0d) {
                    // hasRebatePointPrice already guaranteed a non-null positive point price, so
                    // unboxing it here cannot fail.
                    if (rebate != null && rebate.getPointPrice() > 0 && price > rebate.getPointPrice()) {
                        Double newPrice = GWDHelper.subtract(price, rebate.getPointPrice());
                        bindPrice(product.getSiteId(), newPrice);
                    } else {
                        bindPrice(product.getSiteId(), price);
                    }
                } else {
                    bindPrice(product.getSiteId(), price);
                }
                return;
            }
            if (price != null && price > 0d) {
                // Subtracts the rebate price, taken as 0 when null, plus the expand amount; price
                // 100, rebate price 5 and expand 10 show 85.
                if ((rebate != null && rebate.getExpand() > 0)) {
                    double promotion = rebate.getPrice() != null ? rebate.getPrice() : 0d;
                    price = price - (promotion + rebate.getExpand());
                }
                bindPrice(product.getSiteId(), price);
            } else {
                // Without a positive price the price text is cleared.
                binding.priceTextView.setText(null);
            }
        }

        private void bindPrice(String siteId, Double price) {
            // The currency symbol is chosen from the product's site id.
            binding.priceTextView.setPrice(GWDHelper.getSymbol(siteId), price);
        }

        /**
         * Hides the row when there is no rebate; otherwise the value starts as the point price and
         * the label and button follow the same priority as bindPrice.
         */
        private void bindRebateNew() {
            Rebate rebate = product.getRebate();
            if (rebate == null) {
                binding.rebateLayoutNew.setVisibility(View.GONE);
            } else {
                binding.rebateLayoutNew.setVisibility(View.VISIBLE);

                Double money = rebate.getPointPrice();
                binding.tvRebateValue.setText(GWDHelper.formatPriceNum(money));
                if (!TextUtils.isEmpty(rebate.getUrl())) {
                    binding.tvRebateValueLabel.setText("元（积分红包）");
                    binding.tvRebateButton.setText("领取");
                } else if (hasRebatePointPrice() && hasLogin()) {
                    binding.tvRebateValueLabel.setText(String.format("元红包（需%d积分抵扣）", rebate.getCost()));
                    binding.tvRebateButton.setText("抵扣");
                } else {
                    double expand = rebate.getExpand();
                    Double promotion = rebate.getPrice();
                    // With expand 10 and rebate price 5, the label shows the 15 total but the
                    // value is then overwritten below to 5; the total remains in the value only
                    // when the rebate price is zero or negative.
                    if (expand > 0 && promotion != null) {
                        binding.tvRebateValueLabel.setText(String.format("元（积分最高可抵%s元）", GWDHelper.formatPriceNum(GWDHelper.add(expand, promotion))));
                        binding.tvRebateValue.setText(GWDHelper.formatPriceNum(GWDHelper.add(expand, promotion)));
                    } else {
                        binding.tvRebateValueLabel.setText("元");
                    }
                    promotion = rebate.getPrice();
                    if (promotion != null && promotion > 0d) {
                        binding.tvRebateValue.setText(GWDHelper.formatPriceNum(promotion));
                    }
                    binding.tvRebateButton.setText("获取积分");
                }

                // The rebate is captured at bind time, and hasLogin is checked at click time.
                binding.tvRebateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasLogin()) {
                            // Only a logged-in user marks the rebate to use points, before the
                            // callback is told which type to handle.
                            rebate.setUsePoint(true);
                        }
                        if (callback != null) {
                            callback.onClickToCostRebate(TextUtils.isEmpty(rebate.getUrl()) ? (hasLogin() ? 0 : -1) : 1);
                        }
                    }
                });


            }
        }

    }
}
