/*
 * A bottom-bar item that shows a price-trend label with a matching icon. Its background is cream
 * when unchecked and white when checked or when a trend is shown. setPriceTrend fills the label
 * from the label map in PriceTrendManager; a null trend shows a grey "no price" text instead.
 */
package com.gallavan.app.floatball.detail.bottom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gallavan.app.R;
import com.gallavan.app.enty.PriceTrend;
import com.gallavan.app.enty.PriceTrendManager;
import com.gallavan.core.util.LayoutUtils;

import java.util.Map;

public class PricesItemView extends ItemBottomView {
    private TextView title;
    /**
     * The constructor does not call setChecked, so no background is set until setChecked or
     * setPriceTrend runs.
     */
    public PricesItemView(@NonNull Context context) {
        super(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(linearLayout);

        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(textView);
        title = textView;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        if (checked) {
            setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            setBackgroundColor(Color.parseColor("#FFF9EC"));
        }
    }


    public void setPriceTrend(PriceTrend priceTrend) {
        // Null is handled first because a switch on a null enum throws a NullPointerException.
        // This path clears the icon and shows the grey "none" string. It does not undo the bold
        // text set by an earlier non-null call.
        if (priceTrend == null) {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            title.setText(getContext().getResources().getString(R.string.string_price_none));
            title.setTextColor(Color.parseColor("#999999"));
            setBackgroundColor(Color.WHITE);
            return;
        }

        Drawable drawable = null;
        // The text is looked up by using the trend itself as the key. A null map, or a map without
        // that key, leaves the label empty.
        Map<PriceTrend, String> dataMap = PriceTrendManager.shared().getPriceTrendLabel(priceTrend);
        switch (priceTrend) {
            case NOCHANGE:
                drawable = getContext().getResources().getDrawable(com.wg.module_core.R.mipmap.icon_price_no_change);
                break;
            case DOWN:
                drawable = getContext().getResources().getDrawable(com.wg.module_core.R.mipmap.icon_price_down);
                break;
            case UP:
                drawable = getContext().getResources().getDrawable(com.wg.module_core.R.mipmap.icon_price_up);
                break;
            case LOWEST:
                drawable = getContext().getResources().getDrawable(com.wg.module_core.R.mipmap.icon_price_lowest);
                break;
            // Any trend without its own case keeps drawable null, so the label shows without an
            // icon.
            default:break;
        }

        if (dataMap != null) {
            title.setText(dataMap.get(priceTrend));
        } else {
            title.setText(null);
        }
        // 5 dp is turned into pixels for the current screen density before it is used as the gap
        // between the icon and the text.
        title.setCompoundDrawablePadding(LayoutUtils.dpToPx(getContext(), 5));
        title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        title.setTextColor(Color.parseColor("#3D4147"));
        title.getPaint().setFakeBoldText(true);
        // This sets the background to white no matter what isChecked says; a later
        // setChecked(false) turns it cream again.
        setBackgroundColor(Color.parseColor("#FFFFFF"));
    }
}
