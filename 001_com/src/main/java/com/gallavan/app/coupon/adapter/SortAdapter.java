/*
 * Shows the sub-options of one FilterItem as centered text labels and highlights the ones the
 * filter reports as checked. setFilter replaces the data and redraws every row. Tapping an
 * unchecked row calls singleToggleChild on the filter, rebinds all rows so the highlight moves,
 * and then reports the tapped item to the registered listener.
 */
package com.gallavan.app.coupon.adapter;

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

import butterknife.R;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.ScreenUtil;
import com.gallavan.core.view.GWDTextView;

public class SortAdapter extends RecyclerView.Adapter{

    private FilterItem filter;
    private OnSubItemClickListener listener;
    @Override
    public int getItemCount() {
        // Yields zero rows while there is no filter or no subitems list, so bind is never reached
        // with a null list.
        return filter != null && filter.subitems != null ? filter.subitems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof SubItemViewHolder){
            ((SubItemViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setGravity(Gravity.CENTER);
        // The row fills the cell RecyclerView gives it, and center gravity keeps the wrap-content
        // label in the middle.
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        GWDTextView textView = new GWDTextView(parent.getContext());
        // The id is assigned here because the holder finds the label by R.id.title, and the layout
        // is built in code, not inflated.
        textView.setId(R.id.title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getDimension(2131100073));
        layout.addView(textView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        return new SubItemViewHolder(layout);
    }

    public void setFilter(FilterItem filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    public void setOnSubItemClickListener(OnSubItemClickListener listener) {
        this.listener = listener;
    }

    private class SubItemViewHolder extends RecyclerView.ViewHolder{

        private TextView titleView;

        public SubItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView =itemView.findViewById(R.id.title);
        }

        public void bind(int position){
            FilterItem item = filter.subitems.get(position);
            titleView.setText(item.name);
            boolean checked = filter.hasCheckedSub(item);
            titleView.setTextColor(Color.parseColor(checked?"#FF463D":"#444444"));
            // setFlags replaces every paint flag instead of adding one, so the checked case would
            // lose anti-aliasing; the next line turns it back on for both cases.
            titleView.getPaint().setFlags(checked?Paint.FAKE_BOLD_TEXT_FLAG:Paint.ANTI_ALIAS_FLAG);
            titleView.getPaint().setAntiAlias(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checked is captured at bind time. Tapping a row that is already checked does
                    // nothing, so the selection cannot be cleared and the listener is not told
                    // again.
                    if(checked) return;
                    filter.singleToggleChild(item,true);
                    // A full rebind is needed because the previously checked row elsewhere in the
                    // list must also be redrawn without its highlight.
                    notifyDataSetChanged();
                    if(listener!=null) listener.onSelected(item);
                }
            });
        }
    }

    public interface OnSubItemClickListener{
        void onSelected(FilterItem item);
    }
}
