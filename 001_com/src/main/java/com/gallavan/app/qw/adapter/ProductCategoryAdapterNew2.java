/*
 * Shows category tiles from a list of filter items, capped at ten cells, with a final more tile
 * taking the tenth cell when nine or more items exist. getItemCount and getItemViewType work out
 * the layout from the list size, onCreateViewHolder picks a holder by that type, and
 * onBindViewHolder fills it. Clicks go to a single callback that is read only when the click
 * happens. It receives either the tapped item or a request for more.
 */
package com.gallavan.app.qw.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.qw.R;
import com.gallavan.core.model.FilterItem;

import java.util.List;

import com.gallavan.core.util.images.ImageUtil;

@Deprecated
public class ProductCategoryAdapterNew2 extends RecyclerView.Adapter {

    private List<FilterItem> items;
    private OnCategoryClickListener listener;

    /**
     * Keeps the caller's list by reference and redraws every cell; a null list yields zero cells.
     */
    public void setData(List<FilterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCallback(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (null == items) {
            return 1;
        }
        // Only the last cell becomes the more tile, and only when the list has nine or more items;
        // e.g. 12 items give cells 0 to 8 as items and cell 9 as more.
        if (items.size() >= 9 && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        if (null == items) {
            return 0;
        }
        // Nine or more items always show exactly ten cells, nine items plus the more tile, so
        // items past index 8 never appear; fewer than nine show all of them with no more tile.
        if (items.size() >= 9) {
            return 10;
        } else {
            return items.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bind(position);
        } else if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).bindMore();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_product_item_category_layout, parent, false));
            case 2:
                return new MoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_product_item_category_layout, parent, false));
        }
        return null;
    }

    /*---------- ItemViewHolder ----------*/
    private final class ItemViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView image;
        private TextView title;
        private View root;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            this.root = itemView;
        }

        public void bind(int position) {
            // position is below 9 when the more tile is present and below the list size otherwise,
            // so this lookup stays in range.
            FilterItem item = items.get(position);
            ImageUtil.shared().load(image, item.icon);
            title.setText(item.name);
            // The item is captured at bind time, but the listener field is read on click, so a
            // callback set after binding still receives the click.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(item);
                    }
                }
            });
        }
    }

    /*---------- MoreViewHolder ----------*/
    private final class MoreViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView image;
        private TextView title;
        private View root;

        public MoreViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            root = itemView;
        }

        public void bindMore() {
            Uri imageUri = Uri.parse("res://" + image.getContext().getPackageName() + "/" + R.drawable.qw_product_category_more_icon);
            image.setImageURI(imageUri);
            title.setText("更多");
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onMoreClick();
                    }
                }
            });
        }
    }

    /*---------- OnCategoryClickListener ----------*/
    public interface OnCategoryClickListener{

        void onItemClick(FilterItem item);

        void onMoreClick();
    }
}
