/*
 * Shows a single labelled price row that displays either a promotional price or, failing that, a
 * regular price, formatted by GWDHelper.getPrice with a currency. The constructor builds one
 * ItemPriceLayout, stretches it across the whole container and records it in the views list.
 * setPrices then hides every row, chooses which price to show, and sets the visibility of both the
 * row and the container. The row's price text hides itself whenever the formatted string is empty.
 */
package com.gallavan.core.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.gallavan.core.util.GWDHelper;
import com.wg.module_core.R;

import java.util.ArrayList;
import java.util.List;

public class PriceViewNew extends ConstraintLayout {

    /**
     * Rows in creation order; setPrices writes to index 0, which exists because the constructor
     * always adds one row.
     */
    private List<ItemPriceLayout> views = new ArrayList<>();

    public PriceViewNew(Context context) {
        this(context, null);
    }

    public PriceViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ItemPriceLayout itemView = new ItemPriceLayout(context, "到手",
                R.drawable.price_view_promo_label_background);
        itemView.setBackgroundResource(R.drawable.price_view_promo_layout_background);

        // A height of 0 with top and bottom both pinned to the parent makes the row fill the
        // container's height, and the start/end constraints do the same horizontally.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        params.startToStart = LayoutParams.PARENT_ID;
        params.endToEnd = LayoutParams.PARENT_ID;
        params.topToTop = LayoutParams.PARENT_ID;
        params.bottomToBottom = LayoutParams.PARENT_ID;
        addView(itemView, params);
        views.add(itemView);
    }

    public void setPrices(String currency, Double promoPrice, Double price) {
        if (views != null && !views.isEmpty()) {
            for (View view : views) {
                view.setVisibility(GONE);
            }
        }

        // The promotional price wins when it is positive; a null, zero or negative value falls
        // through to the regular price. Example: promoPrice 0 and price 12.5 shows the formatted
        // 12.5, while both null or zero hides the whole view.
        if (promoPrice != null && promoPrice > 0) {
            views.get(0).setVisibility(VISIBLE);
            views.get(0).setPrice(GWDHelper.getPrice(currency, promoPrice));
            setVisibility(VISIBLE);

        } else if (price != null && price > 0) {

            views.get(0).setVisibility(VISIBLE);
            views.get(0).setPrice(GWDHelper.getPrice(currency, price));
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    private class ItemPriceLayout extends LinearLayout {

        private TextView mTVLabel;
        private TextView mTVDaoShouPrice;

        /**
         * Horizontal row: a label whose background comes from labelBackgroundDrawable, followed by
         * the price text, with sizes and spacing taken from dimension resources in pixels.
         */
        public ItemPriceLayout(Context context, String title, int labelBackgroundDrawable) {

            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            setOrientation(LinearLayout.HORIZONTAL);

            GWDTextView tvLabel = new GWDTextView(context);
            tvLabel.setBackgroundResource(labelBackgroundDrawable);
            tvLabel.setPadding(getResources().getDimensionPixelSize(R.dimen.qb_px_4), 0,
                    getResources().getDimensionPixelSize(R.dimen.qb_px_4), 0);
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            tvLabel.setText(title);
            tvLabel.setTextColor(Color.WHITE);

            LayoutParams paramsTVLabel = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            addView(tvLabel, paramsTVLabel);
            mTVLabel = tvLabel;

            GWDTextView tvDaoShouPrice = new GWDTextView(context);
            tvDaoShouPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qb_px_11));
            tvDaoShouPrice.setTextColor(Color.parseColor("#FF463D"));
            LayoutParams paramsDesc = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            paramsDesc.leftMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            paramsDesc.rightMargin = getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            addView(tvDaoShouPrice, paramsDesc);
            tvDaoShouPrice.setText("");
            mTVDaoShouPrice = tvDaoShouPrice;
        }

        public void setPrice(String price) {
            // TextUtils.isEmpty treats null and "" alike, so an empty formatted price collapses
            // the text and leaves only the label visible.
            mTVDaoShouPrice.setVisibility(TextUtils.isEmpty(price) ? GONE : VISIBLE);
            mTVDaoShouPrice.setText(price);
        }
    }

}
