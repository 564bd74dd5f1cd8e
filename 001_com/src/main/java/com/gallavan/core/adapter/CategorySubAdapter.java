/*
 * Shows a list of categories, each as a title above a five-column grid of its subitems, inside a
 * delegate-adapter page that stacks the rows one per line. setDataSource stores the list and
 * refreshes it. Each row's holder then builds a fresh inner adapter over that row's FilterItem,
 * and the inner holders load each subitem's icon and name. A tap on a subitem goes to the Callback
 * given through setCallback. The callback is read when the tap happens, so one set after binding
 * still receives clicks.
 */
package com.gallavan.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.wg.module_core.R;

import java.util.List;

public class CategorySubAdapter extends GWDDelegateAdapter.Adapter {
    private List<FilterItem> categories;
    private Callback callback;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        // The adapter shows zero rows until setDataSource receives a non-null list.
        return categories == null ? 0 : categories.size();
    }

    /**
     * The caller's list is kept by reference, not copied. Later changes to it appear only after
     * another notify call.
     */
    public void setDataSource(List<FilterItem> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Rows are placed one per line within the parent delegate layout.
        return new LinearLayoutHelper();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives the subitem that was tapped, not the category that holds it.
     */
    public interface Callback {
        void onClickItemCategory(FilterItem category);
    }

    private final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private RecyclerView childRecyclerView;
        private GridSpacingItemDecoration spacingItemDecoration;

        public CategoryViewHolder(@NonNull View view) {
            super(view);
            tvTitle = view.findViewById(R.id.title);
            childRecyclerView = view.findViewById(R.id.child_recycler_view);
            // The grid is vertical with five columns. The layout manager is set once per holder,
            // while the adapter is replaced on every bind.
            childRecyclerView.setLayoutManager(new GridLayoutManager(childRecyclerView.getContext(), 5, GridLayoutManager.VERTICAL, false));
        }

        public void bindView(int position) {
            // Removing the decoration before adding it again stops a recycled holder from stacking
            // copies of the same spacing, which would grow the gaps on each rebind.
            if (spacingItemDecoration != null) {
                childRecyclerView.removeItemDecoration(spacingItemDecoration);
            }
            // The decoration is created once per holder, lazily, and its column count of five
            // matches the grid set in the constructor.
            if (spacingItemDecoration == null) {
                spacingItemDecoration = new GridSpacingItemDecoration(5, childRecyclerView.getContext().getResources().getDimensionPixelSize(R.dimen.qb_px_10), false);
            }
            childRecyclerView.addItemDecoration(spacingItemDecoration);
            // For a null entry, the title becomes null and the inner adapter reports zero items,
            // because ChildAdapter.getItemCount checks for a null parent.
            FilterItem category = categories.get(position);
            tvTitle.setText(category == null ? null : category.name);

            // A new inner adapter on each bind replaces the previous row's subitems, so the grid
            // rebuilds its views for this category.
            ChildAdapter childAdapter = new ChildAdapter(category);
            childRecyclerView.setAdapter(childAdapter);
        }

        private class ChildAdapter extends RecyclerView.Adapter {
            private FilterItem parent;

            public ChildAdapter(FilterItem parent) {
                this.parent = parent;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ChildAdapter.ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_category_child_layout, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof ChildViewHolder) {
                    ((ChildViewHolder) holder).bindView(position);
                }
            }

            @Override
            public int getItemCount() {
                // A null category or a null subitems list produces an empty grid instead of
                // failing when the size is read.
                if (parent == null) return 0;
                if (parent.subitems == null) return 0;
                return parent.subitems.size();
            }

            private class ChildViewHolder extends RecyclerView.ViewHolder {
                private SimpleDraweeView image;
                private TextView tvTitle;
                private View root;

                public ChildViewHolder(@NonNull View itemView) {
                    super(itemView);
                    image = itemView.findViewById(R.id.image);
                    tvTitle = itemView.findViewById(R.id.title);
                    root = itemView;
                }

                public void bindView(int position) {
                    // The category comes from the enclosing ChildAdapter. This only runs for
                    // positions that getItemCount allowed, so parent and subitems are non-null
                    // here.
                    FilterItem category = parent.subitems.get(position);

                    ImageUtil.shared().load(image, category.icon);
                    tvTitle.setText(category.name);

                    // Each bind sets a new listener in place of the old one, so a recycled view
                    // reports the subitem it currently shows.
                    root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The callback field belongs to the outer adapter and is read at tap
                            // time.
                            if (callback != null) {
                                callback.onClickItemCategory(category);
                            }
                        }
                    });
                }
            }
        }
    }
}
