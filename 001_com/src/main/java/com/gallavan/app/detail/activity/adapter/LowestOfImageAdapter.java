/*
 * Supplies a section of the delegate list with either zero rows or one image row, depending on a
 * visibility flag. Taps on the image area are forwarded to the listener.
 */
package com.gallavan.app.detail.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

@Deprecated
public class LowestOfImageAdapter extends GWDDelegateAdapter.Adapter {

    public interface OnImageClickListener {
        void onImageClick();
    }

    private OnImageClickListener listener;

    public void setListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * This starts false, so the section is empty until setVisible(true) is called.
     */
    private boolean visible;
    /**
     * Nothing in this class changes this flag, so the top divider is always shown.
     */
    private boolean showTopDivider = true;

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row when visible and zero when not, and setVisible redraws the section right away.
        return this.visible ? 1 : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_item_same_image_layout_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        private View topDivider;
        private View sameImageLayout;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.topDivider = itemView.findViewById(R.id.top_divider);
            this.sameImageLayout = itemView.findViewById(R.id.same_image_layout);
        }

        private void bind() {
            // The visibility is reset on every bind because recycled holders keep what they showed
            // before.
            topDivider.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
            sameImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on the image area are ignored.
                    if (listener != null) {
                        listener.onImageClick();
                    }
                }
            });
        }

    }

}
