/*
 * Shows a centered, horizontal row of login-option icons and reports which one the user taps. The
 * constructor builds one RecyclerView with a horizontal LinearLayoutManager, a spacing decoration
 * and the inner adapter, and adds it as this vertical layout's only child. Callers pass the list
 * through setDataSources, which redraws the row, and a listener through setCallback. The adapter
 * reads both fields when it binds a row or handles a tap, not when they are set.
 */
package com.gallavan.app.user.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.user.R;
import com.gallavan.core.view.decorations.LinearSpacingItemDecoration;

import otherlogin.OtherLoginItem;

import java.util.List;

public class OtherLoginViewNew extends LinearLayout {
    private OtherLoginAdapter adapter;
    /**
     * The list is kept by reference. Later changes to it are not shown until setDataSources is
     * called again, because only that path calls notifyDataSetChanged. Null is allowed and gives
     * zero rows.
     */
    private List<OtherLoginItem> dataSources;
    /**
     * May be null, or set after rows are bound. Each tap handler reads this field when the tap
     * happens, so the newest listener is used and a null one makes taps do nothing.
     */
    private OtherLoginItemClickListener callback;
    public interface OtherLoginItemClickListener {
        void onItemClick(OtherLoginItem loginItem);
    }
    private LinearSpacingItemDecoration itemDecoration;

    public OtherLoginViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OtherLoginViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        RecyclerView recyclerView = new RecyclerView(context);

        // On a newly built view the field is still null, so this branch is skipped. The next
        // branch then creates the decoration with spacing from the qb_px_8 dimension resource.
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        if (itemDecoration == null) {
            itemDecoration = new LinearSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.qb_px_8), 0, true);
        }
        recyclerView.addItemDecoration(itemDecoration);

        // Wrap-content on both axes keeps the row only as wide as its icons, so the parent's
        // center gravity can center it.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new OtherLoginAdapter();
        recyclerView.setAdapter(adapter);
        this.addView(recyclerView);

    }

    /**
     * Rebinds every row at once and passes no per-item change information.
     */
    private void refresh() {
        adapter.notifyDataSetChanged();
    }

    public void setCallback(OtherLoginItemClickListener callback) {
        this.callback = callback;
    }

    public void setDataSources(List<OtherLoginItem> dataSources) {
        this.dataSources = dataSources;
        refresh();
    }

    private class OtherLoginAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of a NullPointerException.
            return dataSources == null ? 0 : dataSources.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever returns an ItemViewHolder, so with the single view type
            // used here this check always passes.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder) holder).bind(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout linearLayout = new LinearLayout(parent.getContext());
            ImageView imageView = new ImageView(parent.getContext());
            // The id lets ItemViewHolder find the icon with findViewById. Without it, icon would
            // be null and bind would throw.
            imageView.setId(R.id.image);
            // Square icon whose side comes from the qb_px_24 dimension resource.
            final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(parent.getResources().getDimensionPixelSize(R.dimen.qb_px_24), parent.getResources().getDimensionPixelSize(R.dimen.qb_px_24));
            imageView.setLayoutParams(layoutParams);
            linearLayout.addView(imageView);
            return new ItemViewHolder(linearLayout);
        }

        private final class ItemViewHolder extends RecyclerView.ViewHolder {
            private ImageView icon;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.image);
            }

            public void bind(int position) {
                // The shared list is read at bind time, so position must be below its current
                // size. This holds while the list changes only through setDataSources.
                OtherLoginItem item = dataSources.get(position);
                // A null entry still takes a position but shows no icon and ignores clicks.
                if (item == null) {
                    icon.setImageDrawable(null);
                    itemView.setOnClickListener(null);
                    return;
                }
                icon.setImageResource(item.getIconResId());
                // A new listener replaces the one from the row's previous binding, so a recycled
                // row never reports the item it showed before.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onItemClick(item);
                        }
                    }
                });
            }
        }
    }
}
