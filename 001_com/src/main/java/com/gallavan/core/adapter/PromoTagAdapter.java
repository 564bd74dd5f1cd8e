/*
 * Shows a product's promotion tags in a FlowLayout. setPromoInfos replaces the adapter's items and
 * asks for a redraw. For each item, getItemLayout builds a text view in code, and bindDataToView
 * then fills that view with the tag's label and the background for its kind. The two methods are
 * tied by the view id R.id.title.
 */
package com.gallavan.core.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.gallavan.app.enty.PromoInfo;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayoutAdapter;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotion tags of a product row in a FlowLayout: "券：" tags on the coupon background,
 * "促销：" tags on the promotion background.
 */
public class PromoTagAdapter extends FlowLayoutAdapter<PromoInfo> {

    public PromoTagAdapter() {
        super(new ArrayList<>());
    }

    public void setPromoInfos(List<PromoInfo> promoInfos) {
        // A null list clears the tags instead of failing.
        clearAddAll(promoInfos == null ? new ArrayList<>() : promoInfos);
        notifyDataSetChanged();
    }

    @Override
    public void bindDataToView(ViewHolder holder, int position, PromoInfo item) {
        if (item.isCouponTag()) {
            holder.setText(R.id.title, String.format("券：%s", item.getText()));
            holder.getView(R.id.title).setBackgroundResource(R.drawable.list_product_coupon_value_background2);
        } else {
            holder.setText(R.id.title, String.format("促销：%s", item.getText()));
            holder.getView(R.id.title).setBackgroundResource(R.drawable.promo_item_tag_background);
        }
    }

    @Override
    public View getItemLayout(View parent, int position, PromoInfo item) {
        GWDTextView titleView = new GWDTextView(parent.getContext());
        // The width fits the text and the height is fixed by qb_px_16, so every tag in the flow
        // has the same height.
        titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutUtils.dpToPx(R.dimen.qb_px_16)));
        // bindDataToView finds the view through the holder by this id, so both places must use
        // R.id.title.
        titleView.setId(R.id.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(R.dimen.qb_px_11));
        titleView.setTextColor(Color.parseColor("#FF463D"));
        titleView.setGravity(Gravity.CENTER);
        // The text gets side padding only, qb_px_4 on the left and qb_px_3 on the right, and none
        // at the top or bottom.
        titleView.setPadding(LayoutUtils.dpToPx(R.dimen.qb_px_4), 0, LayoutUtils.dpToPx(R.dimen.qb_px_3), 0);
        return titleView;
    }
}
