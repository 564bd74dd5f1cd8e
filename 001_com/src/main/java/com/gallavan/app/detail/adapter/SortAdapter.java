package com.gallavan.app.detail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;

import java.util.ArrayList;
import java.util.List;

import com.gallavan.app.detail.model.SortItem;
import com.gallavan.app.detail.model.ToggleSortItem;

/**
 * A row of sort options with two view types, plain and toggle. Exactly one item is marked selected
 * after a tap or selectItem.
 */
public class SortAdapter extends RecyclerView.Adapter {

    public interface OnSortSelectedListener {
        void onSortSelected(SortItem sortItem);
    }

    private Context context;
    private List<SortItem> items;
    private OnSortSelectedListener listener;

    public SortAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Runs on a tap: clears every item's selected flag, then sets it only on the tapped item.
     */
    private void applySelection(int position) {
        SortItem selected = items.get(position);
        for (SortItem sortItem : items) {
            sortItem.setSelected(false);
            // Toggle items are reset only when the tapped item is not a toggle item. A
            // tapped toggle item is toggled instead.
            if (!(selected instanceof ToggleSortItem) && sortItem instanceof ToggleSortItem) {
                ((ToggleSortItem) sortItem).resetSC();
            }
        }
        selected.setSelected(true);
        if (selected instanceof ToggleSortItem) {
            ((ToggleSortItem) selected).toggle();
        }
        // Every row is rebound because any row's selected colour may have changed.
        notifyDataSetChanged();
    }

    /**
     * Marks the item at index as selected without resetting or toggling anything or calling the listener. An index
     * outside the list throws IndexOutOfBoundsException.
     */
    public void selectItem(int index) {
        for (SortItem sortItem : items) {
            sortItem.setSelected(false);
        }

        items.get(index).setSelected(true);
        notifyDataSetChanged();
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SortItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the cases in onCreateViewHolder: 2 means toggle layout and 1
        // means normal layout.
        if (items.get(position) instanceof ToggleSortItem) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     * <p>
     * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which
     * will have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalSortViewHolder) {
            NormalSortViewHolder normalSortViewHolder = (NormalSortViewHolder) holder;
            normalSortViewHolder.bind(position);
        } else if (holder instanceof ToggleSortViewHolder) {
            ToggleSortViewHolder toggleSortViewHolder = (ToggleSortViewHolder) holder;
            toggleSortViewHolder.bind(position);
        }
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     * @see #getItemViewType(int)
     * @see #onBindViewHolder(RecyclerView.ViewHolder, int)
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                return new NormalSortViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_item_sort_normal_layout, parent, false));
            case 2:
                return new ToggleSortViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_item_sort_toggle_layout, parent, false));
        }
        // getItemViewType only yields 1 or 2, so this null return is never reached.
        return viewHolder;
    }

    /**
     * Shared binding for both row types: the title colour follows c(), and a tap selects the row
     * and notifies the listener.
     */
    private class SortViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        protected TextView titleView;

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
        }

        protected void bind(int position) {
            SortItem sortItem = items.get(position);

            // titleView is assigned only by the subclasses' constructors. The check covers a
            // layout without a title view.
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(sortItem.isSelected() ? "#31C3B2" : "#3D4147"));
            }

            // The position captured here is the one given at bind time. The full rebind in
            // applySelection refreshes it after each selection.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applySelection(position);

                    if (listener != null) {
                        listener.onSortSelected(sortItem);
                    }
                }
            });
        }
    }

    private class NormalSortViewHolder extends SortViewHolder {

        public NormalSortViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);

            SortItem sortItem = items.get(position);
            titleView.setText(sortItem.getName());
        }
    }

    /**
     * Adds the ascending and descending icons, which reflect getState().
     */
    private class ToggleSortViewHolder extends SortViewHolder {
        private ImageView ascIcon;
        private ImageView descIcon;

        public ToggleSortViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            ascIcon = itemView.findViewById(R.id.toggle_asc);
            descIcon = itemView.findViewById(R.id.toggle_desc);
        }

        @Override
        protected void bind(int position) {
            super.bind(position);

            ToggleSortItem toggleSortItem = (ToggleSortItem) items.get(position);
            titleView.setText(toggleSortItem.getName());

            // ASC highlights only the low icon, DESC only the high icon, and NONE neither.
            switch (toggleSortItem.getState()) {
                case ASC: {
                    ascIcon.setImageResource(R.mipmap.search_result_price_sorting_low_selected);
                    descIcon.setImageResource(R.mipmap.search_result_price_sorting_high);
                }
                break;
                case DESC: {
                    ascIcon.setImageResource(R.mipmap.search_result_price_sorting_low);
                    descIcon.setImageResource(R.mipmap.search_result_price_sorting_high_selected);
                }
                break;
                case NONE: {
                    ascIcon.setImageResource(R.mipmap.search_result_price_sorting_low);
                    descIcon.setImageResource(R.mipmap.search_result_price_sorting_high);
                }
                break;
            }
        }
    }
}
