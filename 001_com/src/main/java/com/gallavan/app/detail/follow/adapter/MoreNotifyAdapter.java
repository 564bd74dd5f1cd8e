/*
 * Supplies a single-row section for a vlayout delegate list that shows a check box and a "more"
 * icon. The adapter holds the checked state itself, so the row is rebuilt from that flag on every
 * bind. Taps on the check box flip the flag and redraw the row. Taps on the icon are passed to an
 * optional MoreClickListener set by the owner.
 */
package com.gallavan.app.detail.follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

public class MoreNotifyAdapter extends GWDDelegateAdapter.Adapter<MoreNotifyAdapter.MoreViewHolder> {
    /**
     * The holder reads this flag on each bind instead of keeping the state only in the CheckView,
     * so it survives view recycling.
     */
    private boolean checked;
    private MoreClickListener listener;

    public interface MoreClickListener {
        void onMoreClick();
    }

    public void setMoreClickListener(MoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MoreViewHolder viewHolder, int i) {
        viewHolder.bind();
    }

    @NonNull
    @Override
    public MoreViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MoreViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.detail_follow_item_more_notify_layout, viewGroup, false));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row, so the position is ignored on bind.
        return 1;
    }

    final class MoreViewHolder extends RecyclerView.ViewHolder {
        private CheckView checkView;
        private ImageView moreView;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            checkView = itemView.findViewById(R.id.check_view);
            moreView = itemView.findViewById(R.id.more);
        }

        /**
         * Runs on every bind, and the click listeners set here replace the ones from this holder's
         * previous bind.
         */
        public void bind() {
            checkView.setChecked(checked);
            checkView.setOnCheckedChangedListener(new CheckView.OnCheckedChangedListener() {
                @Override
                public void OnCheckedChanged(boolean checked) {
                    MoreNotifyAdapter.this.checked = checked;
                }
            });
            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the adapter flag rather than reading the view. notifyDataSetChanged
                    // then rebinds, and bind pushes the new value into the CheckView. For example,
                    // false becomes true and the rebound box shows as checked.
                    MoreNotifyAdapter.this.checked = !MoreNotifyAdapter.this.checked;
                    MoreNotifyAdapter.this.notifyDataSetChanged();
                }
            });
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps on the icon do nothing.
                    if (listener != null) {
                        listener.onMoreClick();
                    }
                }
            });
        }
    }
}
