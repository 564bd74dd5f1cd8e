package com.gallavan.app.detail.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.gallavan.app.detail.R;
import com.gallavan.app.enty.Label;
import com.gallavan.core.view.GWDTextView;
import com.gallavan.core.view.flow.FlowLayoutAdapter;

import java.util.List;

/**
 * A product's labels as grey text cells of a FlowLayout (the search detail's info row shows them in
 * two flow layouts, a wrapping and a one-line one). Tapping a label does nothing.
 */
public class LabelAdapter extends FlowLayoutAdapter<Label> {

    public LabelAdapter(List<Label> labels) {
        super(labels);
    }

    @Override
    public View getItemLayout(View parent, int position, Label label) {
        GWDTextView textView = new GWDTextView(parent.getContext());
        textView.setId(R.id.title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_11));
        textView.setTextColor(Color.parseColor("#999999"));
        return textView;
    }

    @Override
    public void bindDataToView(ViewHolder holder, int position, Label label) {
        holder.setText(R.id.title, label.getText());
    }
}
