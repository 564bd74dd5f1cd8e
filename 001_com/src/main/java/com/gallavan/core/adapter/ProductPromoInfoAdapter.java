/*
 * Feeds promotion tags into a flow layout, one small tag view per PromoInfo. Coupon tags show the
 * coupon image and clear the text background; all other tags hide the image and use the promo tag
 * background. A null list passed to clearAddAll is turned into an empty one before it reaches the
 * base class.
 */
package com.gallavan.core.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

public class ProductPromoInfoAdapter extends FlowLayoutAdapter<PromoInfo> {

    public ProductPromoInfoAdapter() {
        this(new ArrayList<>());
    }

    public ProductPromoInfoAdapter(List<PromoInfo> data) {
        super(data);
    }

    @Override
    public int clearAddAll(List<PromoInfo> infos) {
        if (infos == null) {
            return super.clearAddAll(new ArrayList<>());
        }
        return super.clearAddAll(infos);
    }

    @Override
    public void bindDataToView(ViewHolder holder, int position, PromoInfo item) {
        TextView textView = (TextView) holder.getView(R.id.tag);
        ImageView ivCoupon = (ImageView) holder.getView(R.id.tag_coupon);

        // Both branches set the background and the image visibility, so a reused tag view never
        // keeps the look of the other kind.
        if (item.isCouponTag()) {
            textView.setBackgroundColor(0);
            ivCoupon.setVisibility(View.VISIBLE);
        } else {
            ivCoupon.setVisibility(View.GONE);
            textView.setBackgroundResource(R.drawable.promo_tag_background);
        }

        textView.setText(item.getText());
    }

    @Override
    public int getItemLayoutID(int position, PromoInfo item) {
        // A single layout serves every tag. Coupon tags and plain tags differ only in what
        // bindDataToView toggles.
        return R.layout.promo_info_tag_layout;
    }

    /**
     * Tapping a tag does nothing.
     */
    @Override
    public void onItemClick(int position, PromoInfo item) {
    }
}
