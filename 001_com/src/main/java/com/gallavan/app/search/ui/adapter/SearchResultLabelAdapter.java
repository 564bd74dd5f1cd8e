/*
 * Supplies a single row to a page built on GWDDelegateAdapter. When labels are present it
 * contributes one item laid out by a SingleItemLayoutHelper, and that item is a vertical container
 * with a horizontally scrolling RecyclerView of labels followed by a fixed-height spacer.
 * setLabels stores the list and notifies, which rebinds the row, and bindLabels then builds a
 * fresh inner LabelAdapter over the current list. Each label cell loads its image through
 * ImageLoader, shows getTitle(), and reports taps to OnLabelClickListener.
 */
package com.gallavan.app.search.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.search.R;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import image.ImageLoader;
import layouthelper.SingleItemLayoutHelper;
import model.LabelItem;

import java.util.List;

public class SearchResultLabelAdapter extends GWDDelegateAdapter.Adapter {
    private List<LabelItem> labels;
    private OnLabelClickListener listener;

    public void setLabels(List<LabelItem> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    public void setListener(OnLabelClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        // Full width, with the height wrapping the strip plus the spacer beneath it.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView recyclerView = new RecyclerView(parent.getContext());
        // LabelViewHolder finds the strip through this id, so both must stay in step.
        recyclerView.setId(R.id.scroll_view);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(parent.getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        view.addView(recyclerView);
        // The spacer's height of qb_px_14 puts the gap under the labels inside this row's own
        // height, and it is removed together with the row.
        view.addView(new View(parent.getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getResources().getDimensionPixelSize(R.dimen.qb_px_14)));
        LabelViewHolder holder = new LabelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LabelViewHolder) {
            ((LabelViewHolder) holder).bindLabels();
        }
    }

    @Override
    public int getItemCount() {
        // At most one row, because the whole label list lives inside that row. A null or empty
        // list removes the row and its spacer entirely.
        return labels == null || labels.isEmpty() ? 0 : 1;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleItemLayoutHelper();
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView scrollView;
        private LinearSpacingItemDecoration spacingDecoration;

        public LabelViewHolder(@NonNull View itemView) {
            super(itemView);
            scrollView = itemView.findViewById(R.id.scroll_view);
        }

        public void bindLabels() {
            // Removing before adding keeps repeated binds from stacking the spacing decoration;
            // the single instance is created once per holder and reused.
            if (spacingDecoration != null) {
                scrollView.removeItemDecoration(spacingDecoration);
            }
            if (spacingDecoration == null) {
                spacingDecoration = new LinearSpacingItemDecoration(itemView.getResources().getDimensionPixelSize(R.dimen.qb_px_8), 0, false, itemView.getResources().getDimensionPixelSize(R.dimen.qb_px_16));
            }
            scrollView.addItemDecoration(spacingDecoration);
            // A new LabelAdapter on each bind captures the list set at that moment. Its own labels
            // field shadows the outer one, so later setLabels calls only reach the strip through
            // the rebind that notifyDataSetChanged triggers.
            LabelAdapter labelAdapter = new LabelAdapter(labels);
            scrollView.setAdapter(labelAdapter);
        }

        private class LabelAdapter extends RecyclerView.Adapter {
            private List<LabelItem> labels;
            public LabelAdapter(List<LabelItem> labels) {
                this.labels = labels;
            }

            @Override
            public int getItemCount() {
                // A null list gives an empty strip.
                return labels == null ? 0 : labels.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof LabelItemViewHolder) {
                    ((LabelItemViewHolder) holder).bind(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new LabelItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_item_rword_layout, parent, false));
            }

            private class LabelItemViewHolder extends RecyclerView.ViewHolder {
                private SimpleDraweeView imageView;
                private TextView titleView;

                public LabelItemViewHolder(@NonNull View itemView) {
                    super(itemView);
                    imageView = itemView.findViewById(R.id.image);
                    titleView = itemView.findViewById(R.id.title);
                }

                public void bind(int position) {
                    LabelItem label = labels.get(position);
                    // The image is requested on every bind, so a recycled cell is pointed at the
                    // new label's URL.
                    ImageLoader.getInstance().loadImage(imageView, label.imageUrl);
                    titleView.setText(label.getTitle());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                // Reports the LabelItem captured when this cell was bound; nothing
                                // is reported while no listener is set.
                                listener.onLabelClick(label);
                            }
                        }
                    });
                }
            }
        }
    }

    public interface OnLabelClickListener {
        void onLabelClick(LabelItem label);
    }
}
