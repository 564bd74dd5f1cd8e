/*
 * Lists the children of a parent FilterItem as titled groups, each with its own three-column grid
 * of icon-and-name tiles. setDataSource supplies the parent and the group list. Each bound group
 * row builds a ChildCategoryAdapter for that group's subitems, and a tile click reports both the
 * parent and the tapped item through Callback. A separate brand row, reported through
 * onClickBrand, is built only for view type 1.
 */
package com.gallavan.app.qw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.qw.R;
import com.gallavan.core.AppManager;
import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.images.ImageUtil;
import com.gallavan.core.view.decorations.GridSpacingItemDecorationNew;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGGridLayoutHelper;

import java.util.List;

public class CategorySubAdapter extends RecyclerView.Adapter {
    private Callback callback;
    private List<FilterItem> categories;
    private FilterItem parent;
    /**
     * View type codes, matching the literals 1 and 2 tested in onCreateViewHolder.
     */
    private final int Brand = 1;
    private final int Category = 2;

    public interface Callback {
        void onClickBrand();

        void onClickItemCategory(FilterItem filterParent, FilterItem filterItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != 1) {
            if (viewType != 2) {
                // Only types 1 and 2 produce a holder.
                return null;
            }
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_category_item_sub_layout, parent, false));
        }
        return new BrandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_item_brand_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(position);
        } else if (holder instanceof BrandViewHolder) {
            ((BrandViewHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        if (this.categories == null) {
            return 0;
        }
        return this.categories.size();
    }

    // Every row is shown as a category group
    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    /**
     * Keeps the given list reference as is and redraws every row. parent is read again at click
     * time, so tiles bound before a later call report the newest parent.
     */
    public void setDataSource(FilterItem parent, List<FilterItem> categories) {
        this.parent = parent;
        this.categories = categories;
        notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private final class BrandViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        public BrandViewHolder(View itemView) {
            super(itemView);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }

        public void bindView() {
            // The listener goes on the image only, and no other part of the brand row gets one
            // here.
            this.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CategorySubAdapter.this.callback != null) {
                        CategorySubAdapter.this.callback.onClickBrand();
                    }
                }
            });
        }
    }

    private final class ItemViewHolder extends RecyclerView.ViewHolder {
        private ChildCategoryAdapter childCategoryAdapter;
        private GridSpacingItemDecorationNew itemDecoration;
        private RecyclerView recyclerView;
        private TextView tvTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(R.id.title);
            RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            this.recyclerView = recyclerView;
            // Three columns, the same count as WGGridLayoutHelper(3) and the 3 passed to the
            // spacing decoration.
            recyclerView.setLayoutManager(new GridLayoutManager(this.recyclerView.getContext(), 3));
        }

        public void bindView(int position) {
            FilterItem item = CategorySubAdapter.this.categories.get(position);
            this.tvTitle.setText(item.name);
            // A fresh child adapter is made on every bind, so a recycled row never keeps the tiles
            // of the group it showed before.
            this.childCategoryAdapter = new ChildCategoryAdapter(item.subitems);
            this.recyclerView.setAdapter(this.childCategoryAdapter);
            // Read on every bind but used only when the decoration is first created below.
            int spacing = AppManager.shared().sharedContext().getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_16);
            GridSpacingItemDecorationNew gridSpacingItemDecorationNew = this.itemDecoration;
            if (gridSpacingItemDecorationNew != null) {
                // Removing before adding stops a recycled holder from registering the same
                // decoration again on each rebind, which would stack the gaps.
                this.recyclerView.removeItemDecoration(gridSpacingItemDecorationNew);
            }
            if (this.itemDecoration == null) {
                // One decoration per holder, built with 3 columns, the full spacing and half of
                // it. For example, a 32-pixel dimension gives 32 and 16.
                this.itemDecoration = new GridSpacingItemDecorationNew(3, spacing, spacing / 2, false);
            }
            this.recyclerView.addItemDecoration(this.itemDecoration);
        }
    }

    private class ChildCategoryAdapter extends GWDDelegateAdapter.Adapter {
        private List<FilterItem> childs;

        public ChildCategoryAdapter(List<FilterItem> childs) {
            this.childs = childs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.qw_category_item_child_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemChildViewHolder) {
                ((ItemChildViewHolder) holder).bindView(position);
            }
        }

        @Override
        public int getItemCount() {
            // A group whose subitems is null shows no tiles.
            if (this.childs == null) {
                return 0;
            }
            return this.childs.size();
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // Layout helper for delegate layouts: a 3-column grid, the same count as the
            // GridLayoutManager the holder sets.
            return new WGGridLayoutHelper(3);
        }

        private final class ItemChildViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView image;
            private View root;
            private TextView tvTitle;

            public ItemChildViewHolder(View itemView) {
                super(itemView);
                this.tvTitle = (TextView) itemView.findViewById(R.id.title);
                this.image = (SimpleDraweeView) itemView.findViewById(R.id.image);
                this.root = itemView;
            }

            public void bindView(int position) {
                final FilterItem item = ChildCategoryAdapter.this.childs.get(position);
                // Image loading is handed to the shared ImageUtil with the item's icon value.
                ImageUtil.shared().load(this.image, item.icon);
                this.tvTitle.setText(item.name);
                this.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CategorySubAdapter.this.callback != null) {
                            // The first argument is the parent passed to setDataSource, not the
                            // group FilterItem this tile belongs to.
                            CategorySubAdapter.this.callback.onClickItemCategory(CategorySubAdapter.this.parent, item);
                        }
                    }
                });
            }
        }
    }
}
