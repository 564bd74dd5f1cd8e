/*
 * RecyclerView adapter that shows a list of FilterItem categories, each as a title plus an icon
 * loaded through ImageUtil. setCategories replaces the list and redraws everything. Each bind
 * looks up the item at its position and attaches a click listener. An item whose key is "more"
 * goes to onClickMoreCategory; any other item goes to onClickItemCategory. The Callback set
 * through setCallback is read at click time, so it can be set before or after binding.
 */
package com.gallavan.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.images.ImageUtil;
import com.wg.module_core.R;

import java.util.List;

public class FragmentCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. Changes made by the caller to the list show up only after
     * another setCategories or notify call.
     */
    private List<FilterItem> categories;
    private Callback callback;

    public FragmentCategoryAdapter() {

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_category_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemCategoryViewHolder) {
            ItemCategoryViewHolder viewHolder = (ItemCategoryViewHolder)holder;
            viewHolder.bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is bound until setCategories is called with
        // data.
        return categories == null ? 0 : categories.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, with no per-item change animations.
     */
    public void setCategories(List<FilterItem> categories) {
        this.categories = categories;
        this.notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private final class ItemCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private SimpleDraweeView image;
        private View root;
        /**
         * Views are looked up once per holder and reused across every position the holder is
         * recycled to.
         */
        public ItemCategoryViewHolder(@NonNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.title);
            image = view.findViewById(R.id.image);
            root = view;
        }

        public void bindView(int position) {
            // Null entries in the list are allowed here: the title is cleared and the image is
            // reset to an empty URI, so a recycled holder does not keep the previous icon.
            final FilterItem category = categories.get(position);
            tvTitle.setText(category == null ? null : category.name);
            if (category == null) {
                image.setImageURI((String) null);
            } else {
                ImageUtil.shared().load(image, category.icon);
            }

            // A new listener replaces the old one on each bind. Because recycled holders are
            // rebound, the click always targets the category captured for the current position.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The constant comes first, so a null key falls to onClickItemCategory.
                    if ("more".equals(category.key)) {
                        if (callback != null) {
                            callback.onClickMoreCategory();
                        }
                    } else {
                        if (callback != null) {
                            callback.onClickItemCategory(category);
                        }
                    }
                }
            });
        }
    }

    public interface Callback {
        void onClickItemCategory(FilterItem item);
        void onClickMoreCategory();
    }
}
