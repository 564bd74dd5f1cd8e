/*
 * Supplies a single fixed tip row for a delegate-adapter list. onCreateViewHolder builds the whole
 * view in code, so there is nothing to bind afterwards. The row is a full-width container with a
 * background color. It holds one text view that shows a constant tip string with an icon on its
 * left.
 */
package com.gallavan.app.detail.follow.adapter;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class TipAdapter extends GWDDelegateAdapter.Adapter {

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // LinearLayoutHelper stacks this adapter's items vertically; here that is just the one tip
        // row.
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setBackgroundColor(parent.getResources().getColor(R.color.detail_add_follow_background_color));

        GWDTextView tvContent = new GWDTextView(parent.getContext());
        tvContent.setText("支持淘宝、京东、天猫、拼多多等100多家电商，7*24h监控");
        // getDimensionPixelSize already returns pixels, so the size is set with COMPLEX_UNIT_PX;
        // the default sp unit would scale the value a second time.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_11));
        tvContent.setTextColor(parent.getResources().getColor(R.color.detail_add_follow_top_tip_text_color));

        Drawable drawable = parent.getResources().getDrawable(R.drawable.detail_follow_tip_drawable);
        tvContent.setCompoundDrawablePadding(parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_5));
        // The intrinsic-bounds variant sizes the icon from the drawable itself, so no setBounds
        // call is needed before attaching it.
        tvContent.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left and right margins share one dimension so the text is inset evenly; the top margin
        // uses a separate dimension.
        params.leftMargin = parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15);
        params.rightMargin = params.leftMargin;
        params.topMargin = parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12);
        tvContent.setLayoutParams(params);

        layout.addView(tvContent);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass wrapping the
        // container.
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Always one row, so the tip shows whenever this adapter is attached.
        return 1;
    }
}
