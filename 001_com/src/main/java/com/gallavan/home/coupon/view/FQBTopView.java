/*
 * Shows one top-ranked coupon product as a card with its image, title, styled price, a sales-count
 * line and a rank badge for ranks 1 to 3. setTab and the click listener are only stored.
 * setProduct stores the product, binds the views and then sets the badge. setTab must therefore
 * come before setProduct for the count label to match the tab.
 */
package com.gallavan.home.coupon.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.TaoCouponProduct;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.PriceFormatter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.home.coupon.ProductClickListener;
import com.gallavan.home.coupon.R;

public class FQBTopView extends ConstraintLayout {

    private ImageView numImage;
    private TextView titleView;
    private SimpleDraweeView imageView;
    private TextView priceView;
    private TextView countView;
    private TaoCouponProduct product;
    private String tab;
    private ProductClickListener listener;

    public FQBTopView(Context context) {
        this(context, null);
    }

    public FQBTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FQBTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.coupon_fqb_item_top_product_layout, this);
        numImage = findViewById(R.id.num_image);
        titleView = findViewById(R.id.title);
        imageView = findViewById(R.id.image);
        priceView = findViewById(R.id.price);
        countView = findViewById(R.id.tv_count);

        // A click reports the source "bang" with the current product. It does nothing until both a
        // listener and a product are set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && product != null) {
                    listener.onProductClick("bang", product);
                }
            }
        });
    }

    public void setIProductClickListener(ProductClickListener listener) {
        this.listener = listener;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    private void bindData() {
        if (product == null) {
            return;
        }
        ImageUtil.shared().load(imageView, product.getImageUrl());
        titleView.setText(product.getTitle());

        // Two pixel sizes from dimension resources are passed to the price helper as its small and
        // big sizes. The currency symbol is picked from the product's site id.
        int smallSize = getResources().getDimensionPixelSize(R.dimen.qb_px_11);
        int bigSize = getResources().getDimensionPixelSize(R.dimen.qb_px_17);
        priceView.setText(GWDHelper.getPriceForSymbolWithStyle(PriceFormatter.getSymbol(product.getSiteId()), product.getPrice(), smallSize, bigSize));

        // A null sales count is treated as 0 before formatting.
        long num = product.getSalesCount() == null ? 0 : product.getSalesCount();
        String format = GWDHelper.formatCount(num);
        // An empty formatted count hides both the count line and the badge. Otherwise the label
        // uses 2小时 unless tab is "day", so tab "day" with formatted count X shows 24小时疯抢X件.
        if (!TextUtils.isEmpty(format)) {
            String day = "2小时";
            if ("day".equals(tab)) {
                day = "24小时";
            }
            String count = String.format("%s疯抢%s件", day, format);
            countView.setText(count);
            countView.setVisibility(VISIBLE);
            numImage.setVisibility(VISIBLE);
        } else {
            countView.setVisibility(GONE);
            numImage.setVisibility(GONE);
        }
    }

    public void setProduct(TaoCouponProduct product, int number) {
        this.product = product;
        if (product == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        bindData();

        // Makes the badge visible again even if bindData hid it, then hides it for any rank
        // outside 1 to 3.
        numImage.setVisibility(VISIBLE);
        switch (number) {
            case 1: numImage.setImageResource(R.drawable.coupon_num_1);break;
            case 2: numImage.setImageResource(R.drawable.coupon_num_2);break;
            case 3: numImage.setImageResource(R.drawable.coupon_num_3);break;
            default: numImage.setVisibility(GONE); break;
        }


    }
}
