/*
 * Shows the subitems of the FilterItem passed to setSort as centred text cells, with the checked
 * one, judged by parent.hasCheckedSub, in bold and an accent colour. Tapping an unchecked cell
 * makes it the only checked child through singleToggleChild, redraws every cell and reports it to
 * the Callback. Tapping the checked cell does nothing.
 */
package com.gallavan.app.lowest.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.lowest.R;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;

public class SortAdapter extends RecyclerView.Adapter {
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is built in code; its text view gets the id title so SortViewHolder can find
        // it.
        LinearLayout viewLayout = new LinearLayout(parent.getContext());
        viewLayout.setOrientation(LinearLayout.VERTICAL);
        viewLayout.setGravity(Gravity.CENTER);
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewLayout.setLayoutParams(vlp);

        GWDTextView gwdTextView = new GWDTextView(parent.getContext());
        gwdTextView.setId(R.id.title);
        LinearLayout.LayoutParams lpLabel = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpLabel.gravity = Gravity.CENTER;
        gwdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(com.wg.module_core.R.dimen.qb_px_14));
        viewLayout.addView(gwdTextView, lpLabel);

        return new SortViewHolder(viewLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SortViewHolder) {
            SortViewHolder sortViewHolder = (SortViewHolder) holder;
            sortViewHolder.bindView(position);
        }
    }

    private FilterItem parent;
    /**
     * Replaces the whole parent filter and redraws every cell.
     */
    public void setSort(FilterItem parent) {
        this.parent = parent;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null parent or one without children gives no cells.
        return parent != null && parent.hasChilds() ? parent.subitems.size() : 0;
    }

    private class SortViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.title);
        }

        public void bindView(int position) {
            FilterItem child = parent.subitems.get(position);
            // Computed at bind time and captured by the click listener; this stays correct because
            // every toggle rebinds all cells.
            boolean hasCheckedSub = parent.hasCheckedSub(child);

            tvTitle.setText(child.name);
            tvTitle.getPaint().setAntiAlias(true);
            tvTitle.getPaint().setFlags(hasCheckedSub ? Paint.FAKE_BOLD_TEXT_FLAG : Paint.ANTI_ALIAS_FLAG);
            // Both states are set explicitly because cells are reused, so a formerly checked cell
            // returns to the normal colour.
            tvTitle.setTextColor(Color.parseColor(hasCheckedSub ? "#FF463D" : "#444444"));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasCheckedSub) {
                        return;
                    }
                    // A full redraw is used instead of a single-item change, because the cell that
                    // was checked before must also lose its highlight.
                    parent.singleToggleChild(child, true);
                    notifyDataSetChanged();
                    if (callback != null) {
                        callback.onClickItemSort(child);
                    }
                }
            });
        }
    }

    public interface Callback {
        void onClickItemSort(FilterItem filterItem);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
