package com.gallavan.core.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.enty.Product;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.adapter.PromoTagAdapter;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.PriceView;
import com.gallavan.core.view.flow.FlowLayout;

import java.util.List;

/**
 * Binding adapters of the product rows: pictures, the title, the price and the promotion tags.
 */
public class BindingUtils {

    /**
     * A Fresco view takes the URL itself; any other image view is loaded through ImageUtil.
     */
    public static void loadImage(ImageView view, String url) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(url);
        } else {
            ImageUtil.shared().load(view, url);
        }
    }

    public static void bindImageUrl(SimpleDraweeView view, String url) {
        loadImage(view, url);
    }

    public static void bindProduct(TextView view, Product product) {
        view.setText(product == null ? null : product.getTitle());
    }

    /**
     * The promotion price when there is one, else the price.
     */
    public static void setPrice(PriceView view, Product product) {
        if (product == null) {
            view.setPricesWithSite(null, null, null, null);
            return;
        }
        view.setPricesWithSite(null, product.hasPromotionPrice() ? product.getPromotionPrice() : null, product.getPrice(), null);
    }

    public static void bindPrice(PriceView view, Product product) {
        setPrice(view, product);
    }

    public static void bindPromoTags(FlowLayout view, List<PromoInfo> promoInfos) {
        PromoTagAdapter adapter = new PromoTagAdapter();
        view.setAdapter(adapter);
        adapter.setPromoInfos(promoInfos);
    }

    /**
     * The top margin of a bar that sits under the status bar (its height, given by the caller).
     */
    public static void setMarginTop(View view, int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = top;
        view.setLayoutParams(params);
    }
}
