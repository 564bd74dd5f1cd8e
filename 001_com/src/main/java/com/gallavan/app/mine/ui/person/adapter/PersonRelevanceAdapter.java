/*
 * Lists relevance entries as checkable rows in a vertical vLayout section, using one layout for
 * every row. setRelevances replaces the rows and removeRelevance drops one, and both redraw the
 * whole list. A tap on a row's CheckView goes to the CallBack with the entry and the view's
 * checked state. The adapter never writes isChecked back to the entry, so the caller must keep
 * that state in step.
 */
package com.gallavan.app.mine.ui.person.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.R;
import com.gallavan.core.view.CheckView;

import java.util.ArrayList;
import java.util.List;

public class PersonRelevanceAdapter extends DelegateAdapter.Adapter {
    private List<Object> datasources = new ArrayList<>();
    public CallBack callBack;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PersonRelevanceAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gwd_person_item_checked_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PersonRelevanceAdapter.ItemViewHolder) {
            ((PersonRelevanceAdapter.ItemViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return datasources.size();
    }

    public void setRelevances(List<Object> relevances) {
        this.datasources.clear();
        this.datasources.addAll(relevances);
        notifyDataSetChanged();
    }

    /**
     * Matching uses Relevance.equals, which compares only utype. Passing any Relevance with utype
     * 3 therefore removes the first row whose utype is 3, even if its key, value or check state
     * differ. A null or absent entry leaves the list and the view untouched.
     */
    public void removeRelevance(Object relevance) {
        if (relevance != null && datasources.contains(relevance)) {
            datasources.remove(relevance);
            notifyDataSetChanged();
        }
    }

    public void setCallBack(PersonRelevanceAdapter.CallBack callBack) {
        this.callBack = callBack;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private View topDivider;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private CheckView cv;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.topDivider = itemView.findViewById(R.id.top_divider);
            this.tvTitle = itemView.findViewById(R.id.title);
            this.tvSubTitle = itemView.findViewById(R.id.sub_title);
            this.cv = itemView.findViewById(R.id.check_view);
        }

        public void bindView(int position) {
            // Only the first row shows its top divider.
            this.topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            Object object = datasources.get(position);
            if (object instanceof Relevance) {
                this.tvTitle.setText(((Relevance) object).key);
                this.tvSubTitle.setText(((Relevance) object).value);
                // Shows the entry's stored state; a recycled check view is reset here on every
                // bind.
                this.cv.setChecked(((Relevance) object).isChecked);
            }
            // The listener is set even for entries that are not Relevance objects. It reports the
            // entry and the checked state read from the view at tap time.
            this.cv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        callBack.onClickItemRelevance(object, cv.isChecked());
                    }
                }
            });
        }
    }

    /**
     * Data for one row: key is the title, value the subtitle and isChecked the shown box state;
     * utype identifies the entry for equals, and support is exposed only through getSupport.
     */
    public static class Relevance {
        public boolean isChecked;

        private String key;
        private String value;
        private int utype;
        private int support;

        public int getSupport() {
            return support;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Two Relevance objects are equal when their utype values match; any other object
            // falls back to identity comparison.
            if (obj instanceof Relevance) {
                return ((Relevance) obj).utype == utype;
            }
            return super.equals(obj);
        }

        public int getUtype() {
            return utype;
        }

        /**
         * The parameter order differs from the field order: key and value are separated by
         * isChecked.
         */
        public Relevance(int utype, String key, boolean isChecked, String value, int support) {
            super();
            this.utype = utype;
            this.key = key;
            this.isChecked = isChecked;
            this.value = value;
            this.support = support;
        }
    }

    public interface CallBack {
        default void onClickItemRelevance(Object object, boolean checked) {
        }
    }
}
