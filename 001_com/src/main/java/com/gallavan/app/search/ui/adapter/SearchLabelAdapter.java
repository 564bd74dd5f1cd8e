/*
 * Shows a list of SearchLabel values as tappable chips and keeps that list in step with the
 * RecyclerView's change notifications. setLabels fills the list. addLabel, replaceLabel and
 * removeLabel then change single entries and fire the matching insert, change or remove
 * notification. Tapping a chip removes that label and reports it through the Callback, except for
 * the last remaining chip: it stays in the list and onFinish is called instead. setLabels stores
 * the caller's list by reference, so every later edit here also changes that caller's list.
 */
package com.gallavan.app.search.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.search.R;
import com.gallavan.app.search.bean.SearchLabel;

import java.util.ArrayList;
import java.util.List;

public class SearchLabelAdapter extends RecyclerView.Adapter {

    /**
     * Stays null until setLabels or addLabel runs; getItemCount treats null as an empty list.
     */
    private List<SearchLabel> mLabels;
    private Callback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new LabelViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.search_label_item_layout,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof LabelViewHolder) {
            ((LabelViewHolder) viewHolder).bindView(i);
        }
    }

    /**
     * Swaps in the whole list and redraws every row; passing null shows nothing.
     */
    public void setLabels(List<SearchLabel> labels) {
        mLabels = labels;
        notifyDataSetChanged();
    }

    /**
     * Appends at the end and creates the list on first use; a null label is ignored. Example: with
     * three labels already present, the new one lands at index 3 and notifyItemInserted(3) is
     * sent.
     */
    public void addLabel(SearchLabel label) {
        if (label == null) {
            return;
        }
        if (mLabels == null) {
            mLabels = new ArrayList<>();
        }
        mLabels.add(label);
        notifyItemInserted(mLabels.size() - 1);
    }

    /**
     * Does nothing when the list is null or empty, even for a new label; only a non-empty list can
     * grow through this method.
     */
    public void replaceLabel(SearchLabel label) {

        if (mLabels == null || mLabels.isEmpty()){
            return ;
        }
        if (label == null){
            return;
        }

        // Matching uses SearchLabel's equals. An equal label is swapped in at the same index, so
        // that row redraws with the new object. Example: a match at index 2 is removed, the new
        // label is inserted at 2, and notifyItemChanged(2) is sent.
        if (mLabels.contains(label)) {
            int index = mLabels.indexOf(label);
            mLabels.remove(label);
            mLabels.add(index,label);
            notifyItemChanged(index);
        } else  {
            addLabel(label);
        }
    }

    /**
     * Looks the label up with equals and removes the first match; a label that is not in the list
     * is ignored.
     */
    public void removeLabel(SearchLabel label) {
        if (label != null && mLabels != null && !mLabels.isEmpty()) {
            int index = mLabels.indexOf(label);
            if (index >= 0) {
                notifyItemRemoved(index);
                mLabels.remove(label);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (this.mLabels == null) {
            return 0;
        }
        return mLabels.size();
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private class LabelViewHolder extends RecyclerView.ViewHolder {

        private TextView mTVTitle;
        private View container;
        private View close;

        public LabelViewHolder(@NonNull final View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            mTVTitle = itemView.findViewById(R.id.title);
            close = itemView.findViewById(R.id.label_close);
        }

        /**
         * The click listener keeps the label object rather than the position, so it finds the
         * label's current index at tap time.
         */
        public void bindView(final int position) {
            final SearchLabel label = mLabels.get(position);
            mTVTitle.setText(label.getValue());
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When one label is left it is never removed by a tap, so a tap cannot empty
                    // the list; onFinish is fired instead.
                    if  (mLabels.size() == 1) {
                        if (callback != null) callback.onFinish();
                    } else {
                        // the bound position may be stale after earlier removals
                        int index = mLabels.indexOf(label);
                        mLabels.remove(label);
                        if (index >= 0) notifyItemRemoved(index);
                        if (callback != null) callback.onClickItemLabel(label);
                    }
                }
            });
        }
    }

    public interface Callback {
        /**
         * 选择标签
         * @param label
         */
        void onClickItemLabel(SearchLabel label);

        /**
         * 移除所有标签，标签列表为空
         */
        void onFinish();
    }
}
