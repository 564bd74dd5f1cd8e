/*
 * Shows the sub-functions of one Function as grid cells inside a virtual-layout delegate adapter,
 * choosing the cell layout by login state. Every position asks the router's user service for the
 * current login state, so logged-in cells show title, description, optional tip and info, while
 * logged-out cells show title and icon. setDataSource replaces the whole list, updateItem patches
 * one entry in place, and both holder kinds forward clicks with the function's menu to the
 * listener from setFunctionItemClick.
 */
package com.gallavan.app.mine.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.gallavan.app.mine.model.Function;
import com.gallavan.core.util.LayoutUtils;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;
import com.gallavan.core.view.vlayout.WGGridLayoutHelper;
import com.gallavan.router.user.IUserService;
import com.wg.module_core.R;
import com.dalrarix.router.GoRouter;

public class CenterGrideAdapter extends GWDDelegateAdapter.Adapter {

    /**
     * View-type values returned by getItemViewType and matched in onCreateViewHolder to pick
     * layout and holder.
     */
    private final int LOGINED = 8901;
    private final int UNLOGIN = 8902;


    /**
     * Parent Function whose subFunctions list supplies the rows; null or a null list means zero
     * rows.
     */
    private Function mDataSource;

    public CenterGrideAdapter() {
    }

    @Override
    public int getItemViewType(int position) {
        return hasLogin() ? LOGINED : UNLOGIN;
    }

    /**
     * A missing user service counts as logged out, so the logged-out cell layout is used.
     */
    private boolean hasLogin() {
        IUserService service = GoRouter.getInstance().getService(IUserService.class);
        if (service == null) {
            return false;
        }
        return service.hasLogin();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The helper is built with 4; card background comes from the core module's drawable and
        // margins from dimension resources through LayoutUtils.dpToPx.
        WGGridLayoutHelper layoutHelper = new WGGridLayoutHelper(4);
        layoutHelper.setBGBackgroundRes(R.drawable.default_card_background_new);
        layoutHelper.setMarginTop(LayoutUtils.dpToPx(R.dimen.qb_px_24));
        int margin = LayoutUtils.dpToPx(R.dimen.qb_px_12);
        layoutHelper.setMarginLeft(margin);
        layoutHelper.setMarginRight(margin);
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case LOGINED:
                // Cell layouts come from the app module's R while the background and dimensions
                // above come from the core module's R, so the two prefixes are not
                // interchangeable.
                viewHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.gallavan.app.R.layout.app_center_item_gride_layout, parent, false));
                break;
            case UNLOGIN:
                viewHolder = new UNLoginItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.gallavan.app.R.layout.app_center_item_gride_unlogin_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch by holder class; each holder reads its row from mDataSource at bind time,
        // indexed by position.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(position);
        } else if (holder instanceof UNLoginItemViewHolder) {
            ((UNLoginItemViewHolder) holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        if (mDataSource == null) {
            return 0;
        }
        if (mDataSource.subFunctions == null) {
            return 0;
        }
        return mDataSource.subFunctions.size();
    }

    /**
     * Keeps a reference to the passed Function and refreshes every cell, since the row count may
     * change.
     */
    public void setDataSource(Function dataSource) {
        mDataSource = dataSource;
        notifyDataSetChanged();
    }

    /**
     * Finds the entry with contains and indexOf, which use Function.equals, copies the new values
     * into the stored object and redraws only that cell; a match at index 2 rebinds only position
     * 2. Nothing happens when no data is set, the list is empty or no entry matches.
     */
    public void updateItem(Function function) {
        if (mDataSource == null || mDataSource.subFunctions == null || mDataSource.subFunctions.isEmpty()) return;
        if (mDataSource.subFunctions.contains(function)) {
            int index = mDataSource.subFunctions.indexOf(function);
            mDataSource.subFunctions.get(index).copy(function);
            notifyItemChanged(index);
        }
    }

    private final class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvDesc;
        private TextView tvInfo;
        private TextView tvTip;

        private View bottomDivider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(com.gallavan.app.R.id.title);
            tvDesc = itemView.findViewById(com.gallavan.app.R.id.desc);
            tvInfo = itemView.findViewById(com.gallavan.app.R.id.info);
            tvTip = itemView.findViewById(com.gallavan.app.R.id.tip);
            bottomDivider = itemView.findViewById(com.gallavan.app.R.id.bottom_divider);
        }

        public void bindView(int position) {
            Function function = mDataSource.subFunctions.get(position);
            tvTitle.setText(function.name);

            tvDesc.setText(function.desc);
            tvDesc.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(function.tip)) {
                tvTip.setText(null);
                tvTip.setVisibility(View.GONE);
            } else {
                tvTip.setText(function.tip);
                tvTip.setVisibility(View.VISIBLE);
            }

            String info = function.info;
            // Info and bottom divider are mutually exclusive: with info text the divider is
            // hidden, without it the info view is hidden and the divider shown.
            tvInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
            tvInfo.setText(info);
            bottomDivider.setVisibility(!TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);

            // A new listener is set on every bind so the captured function matches the row this
            // recycled view now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iFunctionItemClick != null) {
                        iFunctionItemClick.onClickItemFunction(function.menu);
                    }
                }
            });
        }
    }

    private final class UNLoginItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private ImageView ivIcon;

        public UNLoginItemViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(com.gallavan.app.R.id.title);
            ivIcon = itemView.findViewById(com.gallavan.app.R.id.image);
        }

        public void bindView(int position) {
            Function function = mDataSource.subFunctions.get(position);
            tvTitle.setText(function.name);

            // An icon of -1 means no icon, and the image view is cleared.
            if (function.icon != -1) {
                ivIcon.setImageResource(function.icon);
                ivIcon.setVisibility(View.VISIBLE);
            } else {
                ivIcon.setImageDrawable(null);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (iFunctionItemClick != null) {
                        iFunctionItemClick.onClickItemFunction(function.menu);
                    }
                }
            });
        }
    }

    /**
     * Optional listener; while null, clicks on either holder kind do nothing.
     */
    private IFunctionItemClick iFunctionItemClick;

    public void setFunctionItemClick(IFunctionItemClick iFunctionItemClick) {
        this.iFunctionItemClick = iFunctionItemClick;
    }

}
