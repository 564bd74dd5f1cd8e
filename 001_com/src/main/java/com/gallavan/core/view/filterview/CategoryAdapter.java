/*
 * A RecyclerView adapter over a list of FilterItem that inflates the same layout for every row and
 * hands binding to a callback. The caller supplies the layout in the constructor, replaces the
 * data through setCategories, and registers a CallBack. A subclass can instead override
 * itemLayoutRes and read the data through getAllCategories. Holder gives the callback helpers to
 * find views by id and to set text or a pixel text size. With no callback set, rows are inflated
 * but left unbound.
 */
package com.gallavan.core.view.filterview;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * The list is created once and owned by the adapter. setCategories copies entries into it
     * rather than keeping the caller's list.
     */
    private List<FilterItem> categories;
    private int layoutRes;
    private CallBack callBack;

    public CategoryAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
        this.categories = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is read through itemLayoutRes rather than the field, so a subclass can supply
        // it.
        if (this.itemLayoutRes() == 0) return null;
        View itemView = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutRes(), parent, false);
        return new CategoryAdapter.Holder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped when the holder is not a Holder or when no callback is registered.
        if (!(holder instanceof Holder) ) return;
        if (this.callBack == null) return;
        this.callBack.bindView(position,this.categories.get(position),(Holder) holder);
    }

    @Override
    public int getItemCount() {
        if (this.categories == null) return 0;
        return this.categories.size();
    }

    protected int itemLayoutRes() {
        return this.layoutRes;
    }

    //刷新Categories
    public void setCategories(List<FilterItem> categories) {
        // The list is cleared first, so passing null or an empty list leaves the adapter empty.
        // The full refresh then rebinds every row.
        this.categories.clear();
        if (categories != null && !categories.isEmpty()) {
            this.categories.addAll(categories);
        }
        notifyDataSetChanged();
    }

    /**
     * This returns the internal list itself. Changes made through it appear only after a notify
     * call.
     */
    protected List<FilterItem> getAllCategories() {
        return this.categories;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private View root;
        public Holder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
        }

        /**
         * The search covers only this row's view tree and returns null when the id is not found.
         */
        public View getView(int id) {
            return this.root.findViewById(id);
        }
        public void setText(int id,@NonNull String text) {
            View view = this.root.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
        /**
         * The value is applied as raw pixels through COMPLEX_UNIT_PX, so no sp or density scaling
         * is applied.
         */
        public void setTextSize(int id, int cm) {
            View view = this.root.findViewById(id);
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,cm);
            }
        }
    }

    /**
     * Called once per bound row with its position, item and holder.
     */
    public interface CallBack {
        public void bindView(int position, FilterItem filterItem, Holder holder);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
