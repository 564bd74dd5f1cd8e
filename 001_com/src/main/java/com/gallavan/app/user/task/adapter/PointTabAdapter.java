/*
 * Shows the sub-items of one FilterItem as tabs, each built in code as a ConstraintLayout holding
 * a centred title and an underline view. The FilterItem passed to setTab is both the data source
 * and the selection state: bindView asks it which sub-item is checked, and a tap or selectIndex
 * updates it through singleToggleChild. After either update every row is rebound, so titles and
 * underlines follow the new selection. Only taps report to the Callback; selectIndex changes the
 * selection without calling it.
 */
package com.gallavan.app.user.task.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.GWDTextView;
import com.wg.module_core.R;

public class PointTabAdapter extends RecyclerView.Adapter {
    private Callback callback;
    /**
     * Held by reference, so selection changes made here are visible to whoever else holds this
     * FilterItem.
     */
    private FilterItem parent;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConstraintLayout frameLayout = new ConstraintLayout(parent.getContext());

        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        GWDTextView textView = new GWDTextView(parent.getContext());

        textView.setText("");

        textView.setTextColor(Color.parseColor("#444444"));

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16));

        // Ids are set because both the constraints below and the view holder's findViewById locate
        // the title and the line by them.
        textView.setId(com.gallavan.app.user.R.id.title);

        View view = new View(parent.getContext());

        view.setId(com.gallavan.app.user.R.id.line);

        view.setBackgroundResource(com.gallavan.app.user.R.drawable.user_point_detail_tab_divider_drawable);

        // The line is sized qb_px_30 by qb_px_8 and pinned to the title's start, end and bottom.
        // This keeps it centred under the text and qb_px_1 above the text's bottom edge.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_30),
                parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_8));

        layoutParams.startToStart = textView.getId();

        layoutParams.endToEnd = textView.getId();

        layoutParams.bottomToBottom = textView.getId();

        layoutParams.bottomMargin = parent.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_1);

        ConstraintLayout.LayoutParams textLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT);

        textLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;

        textLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

        textLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;

        textLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;

        // The line is added before the title, so the title is drawn on top where the two overlap.
        frameLayout.addView(view, layoutParams);

        frameLayout.addView(textView, textLayoutParams);

        return new ItemTabViewHolder(frameLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemTabViewHolder) {
            ((ItemTabViewHolder) holder).bindView(position);
        }
    }

    public void setTab(FilterItem tabs) {
        parent = tabs;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (parent == null) {
            return 0;
        } else {
            // A null FilterItem, or one without children, gives zero tabs.
            if (parent.hasChilds()) {
                return parent.subitems.size();
            } else {
                return 0;
            }
        }
    }

    private class ItemTabViewHolder extends RecyclerView.ViewHolder {
        private TextView mTVTitle;
        private View line;

        public ItemTabViewHolder(@NonNull View itemView) {
            super(itemView);
            mTVTitle = itemView.findViewById(com.gallavan.app.user.R.id.title);
            line = itemView.findViewById(com.gallavan.app.user.R.id.line);
        }

        public void bindView(int position) {
            FilterItem item = parent.subitems.get(position);
            mTVTitle.setText(item.name);
            // A selected tab gets the fake-bold paint flag, a visible line and the view's selected
            // state. An unselected tab drops the bold flag and hides the line with GONE.
            boolean select = parent.hasCheckedSub(item);
            mTVTitle.setPaintFlags(select ? Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG);
            mTVTitle.setTextColor(LayoutUtils.getTabTextColor(mTVTitle.getContext(), com.gallavan.app.user.R.color.user_point_tab_item_text_default_color, com.gallavan.app.user.R.color.user_point_tab_item_text_selected_color));
            mTVTitle.setSelected(select);

            line.setVisibility(select ? View.VISIBLE : View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the already selected tab does nothing, so the callback fires only
                    // when the selection changes. select is the value captured at bind time, and
                    // it stays current because every change rebinds all rows.
                    if (!select) {
                        parent.singleToggleChild(item, true);
                        notifyDataSetChanged();
                        if (callback != null) {
                            callback.onClickItemTab(item, position);
                        }
                    }
                }
            });
        }
    }

    public void selectIndex(int index) {
        // An index at or beyond the child count is ignored. For example, index 3 with 3 tabs
        // returns without any change.
        if (parent == null || !parent.hasChilds() || parent.subitems.size() <= index) {
            return;
        }
        // All rows are rebound afterwards, so the selection shown matches the FilterItem.
        parent.singleToggleChild(parent.subitems.get(index), true);
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onClickItemTab(FilterItem item, int index);
    }
}
