/*
 * Chooses a row layout for each label: a price-protection label gets its own icon layout, and
 * every other label gets the common label item, whose title shows the label text. Only the
 * price-protection icon reacts to taps, and it reports through an optional listener. Two pairs of
 * getters and setters read and replace the same adapter data.
 */
package com.gallavan.app.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.label.PriceProtectionLabel;
import com.gallavan.app.enty.Label;
import com.gallavan.core.view.flow.FlowLayoutAdapter;

import java.util.List;

/**
 * A product's labels in a flow layout: the price-protection label as its icon, every other label
 * as its text.
 */
public class LabelAdapter2 extends FlowLayoutAdapter<Label> {

    /**
     * Callbacks for a tap on a price-protection icon. On each tap they are called in this order:
     * onLabelImageClick first, then onLabelClick.
     */
    public interface LabelListener {
        void onLabelClick();

        void onLabelImageClick(ImageView imageView);
    }

    /**
     * May stay null; taps are then dropped.
     */
    private LabelListener listener;

    public LabelAdapter2(List<Label> labels) {
        super(labels);
    }

    public void setListener(LabelListener listener) {
        this.listener = listener;
    }

    /**
     * getDataList and getLabels return the same list. setDataList and setLabels both clear the
     * data and then add the given labels.
     */
    public List<Label> getDataList() {
        return getData();
    }

    public void setDataList(List<Label> labels) {
        clearAddAll(labels);
    }

    public List<Label> getLabels() {
        return getData();
    }

    public void setLabels(List<Label> labels) {
        clearAddAll(labels);
    }

    @Override
    public int getItemLayoutID(int position, Label label) {
        // Must agree with bindDataToView, which reads R.id.icon only for PriceProtectionLabel rows
        // and R.id.title for all others.
        return label instanceof PriceProtectionLabel ? R.layout.detail_item_price_protection_label : R.layout.common_zdm_item_label_item_layout;
    }

    /**
     * A tap on the price-protection icon tells the icon (where the tip points) and then the tap.
     */
    @Override
    public void bindDataToView(ViewHolder holder, int position, Label label) {
        if (label instanceof PriceProtectionLabel) {
            final ImageView icon = (ImageView) holder.getView(R.id.icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still receives
                    // the taps.
                    if (listener != null) {
                        listener.onLabelImageClick(icon);
                        listener.onLabelClick();
                    }
                }
            });
        } else {
            ((TextView) holder.getView(R.id.title)).setText(label.getText());
        }
    }
}
