/*
 * Lists the subitems of one parent FilterItem as horizontal rows, each a check icon plus a title,
 * built in code rather than inflated. setParentItem swaps the parent and refreshes the list. Each
 * bind reads the check state from parentItem.hasCheckedSub. A tap reports the opposite state to
 * the SelectionListener without changing anything itself, so the icon only changes once the owner
 * updates the parent and the list is rebound.
 */
package com.gallavan.app.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.search.R;
import com.gallavan.core.model.FilterItem;

public class RadioFilterAdapter extends RecyclerView.Adapter {

    public interface SelectionListener {
        public void onOptionSelected(FilterItem parentItem, FilterItem option, boolean isChecked);
    }

    private FilterItem parentItem;
    private SelectionListener listener;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckableOptionView optionView = new CheckableOptionView(parent.getContext());
        // -2 and -1 are ViewGroup.LayoutParams WRAP_CONTENT and MATCH_PARENT: each option is as
        // wide as its content and fills the row height.
        optionView.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        return new OptionViewHolder(optionView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof OptionViewHolder) {
            ((OptionViewHolder) holder).bindOption(position);
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows for a null parent or null subitems, which is what lets bindOption index
        // subitems without checks.
        return (parentItem == null || parentItem.subitems == null) ? 0 : parentItem.subitems.size();
    }

    public void setParentItem(FilterItem parentItem) {
        this.parentItem = parentItem;
        notifyDataSetChanged();
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    private class OptionViewHolder extends RecyclerView.ViewHolder {
        private CheckableOptionView optionView;

        public OptionViewHolder(@NonNull View itemView) {
            super(itemView);
            optionView = (CheckableOptionView) itemView;
        }

        public void bindOption(int position) {
            final FilterItem option = parentItem.subitems.get(position);
            // A null entry still takes a row, so the title, check icon and click handler are all
            // cleared to keep a recycled view from showing or acting on the previous option.
            if (option == null) {
                optionView.setTitle(null);
                optionView.setIsChecked(false);
                optionView.setOnClickListener(null);
                return;
            }
            optionView.setTitle(option.name);
            optionView.setIsChecked(parentItem.hasCheckedSub(option));
            this.optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    // The listener and the checked state are read at tap time, so a later
                    // setListener or a change to the parent's selection applies without rebinding.
                    listener.onOptionSelected(parentItem, option, !parentItem.hasCheckedSub(option));
                }
            });
        }
    }

    protected class CheckableOptionView extends LinearLayout {
        private ImageView checkIcon;
        private TextView titleView;

        public CheckableOptionView(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);

            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.mipmap.search_market_check_default);
            checkIcon = imageView;

            addView(checkIcon);


            TextView textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LayoutParams(-2, -2);

            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.qb_px_4);
            textView.setLayoutParams(layoutParams);
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the
            // dimension to pixels; a scaled unit would scale it twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.qb_px_12));
            textView.setTextColor(Color.parseColor("#111111"));
            addView(textView);
            titleView = textView;
        }

        public void setIsChecked(boolean isChecked) {
            // Only the icon reflects the checked state; the title keeps its color.
            checkIcon.setImageResource(isChecked ? R.mipmap.search_market_check_selected : R.mipmap.search_market_check_default);
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }
}
