/*
 * Shows coupon modules in a two-column grid, where each module card has a title, a subtitle and
 * its own nested two-column grid of at most two products. CouponModule.fromModule turns a
 * HomeCouponModule into a CouponModule with source 1 or 2, or 0 when neither check matches.
 * setData stores the list and refreshes the outer adapter, which builds a fresh
 * CouponProductAdapter for each module it binds. Products are drawn according to their source:
 * source 1 shows the coupon value and the price, while source 2 puts the price in the coupon slot
 * and the sales count in the price slot. Clicking a card or a product passes the module's source
 * to the listener set with setCallback.
 */
package com.gallavan.app.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.R;
import com.gallavan.app.home.model.HomeCouponModule;
import com.gallavan.app.home.model.HomeCouponProduct;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.image.ImageLoader;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.ArrayList;
import java.util.List;

public class GWDHomeCouponView extends ConstraintLayout {

    /**
     * Created in the constructor, so it is only null while the superclass constructor is running.
     */
    private CouponAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * May be null; both click handlers read this field when the click happens, so a listener set
     * after setData still receives clicks.
     */
    private GWDHomeCouponView.OnCouponClickListener clickListener;
    // 数据源
    private List<CouponModule> modules;

    public GWDHomeCouponView(@NonNull Context context) {
        this(context, null);
    }

    public void setCallback(GWDHomeCouponView.OnCouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list is kept by reference and the whole adapter is refreshed; null shows zero cards.
     */
    public void setData(List<GWDHomeCouponView.CouponModule> data) {
        this.modules = data;
        notifyDataChanged();
    }

    public GWDHomeCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void notifyDataChanged() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both shorter constructors end here. The layout is inflated into this view, and the outer
     * list gets a two-column GridLayoutManager, a spacing decoration whose flag is false, and the
     * module adapter.
     */
    public GWDHomeCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131427610, this);

        this.recyclerView = findViewById(2131231627);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, context.getResources().getDimensionPixelSize(2131100094), false));
        this.recyclerView.setLayoutManager(layoutManager);

        this.adapter = this.new CouponAdapter();
        this.recyclerView.setAdapter(this.adapter);
    }

    private class CouponAdapter extends GWDDelegateAdapter.Adapter {

        @NonNull
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // Supplies a two-column GridLayoutHelper for use when the adapter sits in a vlayout
            // delegate adapter.
            return new GridLayoutHelper(2);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // There is one view type, so every position gets a module card.
            return new CouponAdapter.CouponModuleViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427647, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CouponAdapter.CouponModuleViewHolder) {
                ((CouponAdapter.CouponModuleViewHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemCount() {
            // Reads the outer modules field on each call, so a new list from setData counts as
            // soon as the adapter is notified.
            return modules == null ? 0 : modules.size();
        }

        private class CouponModuleViewHolder extends RecyclerView.ViewHolder {
            private View container;
            private RecyclerView productList;
            private TextView subtitleText;
            private TextView titleText;
            private GridSpacingItemDecoration decoration;

            public CouponModuleViewHolder(@NonNull View itemView) {
                super(itemView);

                productList = itemView.findViewById(2131231569);
                titleText = itemView.findViewById(butterknife.R.id.title);
                subtitleText = itemView.findViewById(2131231765);
                container = itemView.findViewById(R.id.container);
            }

            /**
             * Each bind installs a new layout manager and a new product adapter, which replaces
             * whatever module a recycled holder showed before. The holder creates its spacing
             * decoration once and removes it before adding it again, so a holder bound three times
             * still carries one decoration and not three stacked ones.
             */
            private void bind(int position) {
                CouponModule module = modules.get(position);
                RecyclerView recyclerView = this.productList;
                recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 2));
                CouponProductAdapter adapter = new CouponProductAdapter(module);
                productList.setAdapter(adapter);
                titleText.setText(module.title);
                subtitleText.setText(module.subtitle);
                if (decoration == null) {
                    decoration = new GridSpacingItemDecoration(2, itemView.getResources().getDimensionPixelSize(2131101378), true);
                } else {
                    this.productList.removeItemDecoration(decoration);
                }
                productList.addItemDecoration(decoration);

                // The listener is replaced on each bind and captures this module, so a click
                // reports the source of the module currently shown.
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickListener != null) {
                            clickListener.onCouponClick(module.source);
                        }

                    }
                });
            }
        }

        private class CouponProductAdapter extends RecyclerView.Adapter {
            private CouponModule module;

            public CouponProductAdapter(CouponModule module) {
                this.module = module;
            }

            // 每个模块最多显示两个商品
            @Override
            public int getItemCount() {
                // For example, a null module or product list gives 0, five products give 2, and
                // one product gives 1.
                if (module == null || module.products == null) {
                    return 0;
                } else {
                    return module.products.size() > 2 ? 2 : module.products.size();
                }
            }

            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return this.new CouponProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131427648, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof CouponProductViewHolder) {
                    ((CouponProductViewHolder) holder).bind(position);
                }
            }


            private class CouponProductViewHolder extends RecyclerView.ViewHolder {
                private SimpleDraweeView image;
                private TextView couponText;
                private TextView priceText;
                private View rootView;

                public CouponProductViewHolder(@NonNull View itemView) {
                    super(itemView);

                    image = itemView.findViewById(R.id.image);
                    couponText = itemView.findViewById(2131231535);
                    priceText = itemView.findViewById(2131231024);
                    rootView = itemView;
                }

                /**
                 * position is below both 2 and the product count, because getItemCount caps it
                 * that way.
                 */
                public void bind(int position) {
                    CouponModule.CouponItem item = module.products.get(position);

                    ImageLoader.getInstance().loadImage(image, item.imageUrl);

                    // Items with type 0 match neither branch; they only get the image and the
                    // click listener.
                    if (item.isFrom9P9()) {
                        // 9块邮
                        if (item.couponValue == null) {
                            couponText.setVisibility(GONE);
                        } else if (item.couponValue <= 0) {
                            couponText.setVisibility(GONE);
                        } else {
                            couponText.setVisibility(VISIBLE);
                            String coupon = PriceFormatter.format(item.couponValue, "0.##元券");
                            couponText.setText(coupon);
                        }

                        // The price text is set only for a positive price, but the view is made
                        // visible in this branch either way.
                        if (item.priceValue != null && item.priceValue > 0) {
                            // Both values are pixel sizes read from dimension resources and passed
                            // as the two size arguments of formatPrice.
                            int integerLength = priceText.getContext().getResources()
                                    .getDimensionPixelSize(2131099984);
                            int decimalLength = priceText.getContext().getResources()
                                    .getDimensionPixelSize(2131100050);
                            priceText.setText(PriceFormatter.formatPrice(item.priceValue,
                                    integerLength,
                                    decimalLength));
                        }
                        priceText.setVisibility(VISIBLE);
                    } else if (item.isFromBang()) {

                        int textSize;
                        if (item.priceValue == null) {
                            couponText.setVisibility(GONE);
                        } else if (item.priceValue <= 0) {
                            couponText.setVisibility(GONE);
                        } else {
                            couponText.setVisibility(VISIBLE);
                            textSize = couponText.getResources().getDimensionPixelSize(2131101400);
                            int decimalLength = couponText.getResources()
                                    .getDimensionPixelSize(2131100006);
                            couponText.setText(PriceFormatter.formatPrice(item.priceValue, textSize, decimalLength));
                        }

                        // A null or non-positive count hides the view; otherwise the formatted
                        // count is put into the "爆卖%s件" template.
                        if (item.salesCount == null) {
                            priceText.setVisibility(GONE);
                        } else if (item.salesCount <= 0) {
                            priceText.setVisibility(GONE);
                        } else {
                            priceText.setVisibility(VISIBLE);
                            String count = PriceFormatter.formatCount(item.salesCount);
                            priceText.setText(String.format("爆卖%s件", count));
                        }
                    }

                    // A product click reports the same module source as a click on the card.
                    this.rootView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                clickListener.onCouponClick(module.source);
                            }

                        }
                    });
                }
            }
        }
    }

    public interface OnCouponClickListener {
        /**
         * Receives 1, 2 or 0, as set by CouponModule.fromModule.
         */
        void onCouponClick(int source);
    }

    /**
     * Its private fields are read directly by the view's inner adapters, which works because they
     * are nested in the same top-level class.
     */
    public static class CouponModule {
        private String title;
        private String subtitle;
        private int source;
        private List<CouponItem> products;

        /**
         * The from9P9 check runs first, so a module for which both checks hold gets source 1. A
         * null product list leaves products null, and the card then shows no products.
         */
        public static CouponModule fromModule(HomeCouponModule module) {
            CouponModule couponModule = new CouponModule();
            couponModule.title = module.getTitle();
            couponModule.subtitle = module.getSub();
            int source = 0;
            if (module.from9P9()) {
                source = 1;
            } else if (module.fromBang()) {
                source = 2;
            }
            couponModule.source = source;
            List<HomeCouponProduct> products = module.getProducts();
            if (products != null) {
                couponModule.products = new ArrayList<>();

                for (HomeCouponProduct product : products) {
                    CouponItem item = new CouponItem();
                    item.imageUrl = product.getImage();
                    item.priceValue = product.getPrice();
                    item.couponValue = product.getCoupon();
                    // Source 1 uses getSale, while every other source, 0 included, uses getrSale.
                    item.salesCount = module.from9P9() ? product.getSale() : product.getrSale();
                    // Each item copies the module's source, and the two type checks below test
                    // that copy.
                    item.type = source;

                    couponModule.products.add(item);
                }
            }
            return couponModule;

        }

        private static class CouponItem {
            // 图片
            private String imageUrl;
            // 9.9 券额度
            private Double couponValue;
            // 价格
            private Double priceValue;
            // 爆卖数量
            private Long salesCount;
            // 来源：1 为 9.9，2 为邦价
            private int type;

            // 是9.9 商品
            public boolean isFrom9P9() {
                return this.type == 1;
            }

            // 是邦价商品
            public boolean isFromBang() {
                return this.type == 2;
            }
        }

    }

}
