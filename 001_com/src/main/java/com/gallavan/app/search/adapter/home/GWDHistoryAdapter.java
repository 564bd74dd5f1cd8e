/*
 * Binds search-history entries into a flow layout, where a null entry stands for an expand button
 * and every other entry for a named chip. getItemLayoutID picks the layout for each entry and
 * bindDataToView wires the matching click, so both must agree on the null check. The needClear
 * flag switches chips between a select mode and a removal mode. All taps go to the single CallBack
 * set by the host.
 */
package com.gallavan.app.search.adapter.home;

import android.view.View;

import com.gallavan.app.search.R;
import com.gallavan.app.search.bean.HistoryItem;
import com.gallavan.core.view.flow.FlowLayoutAdapter;

import java.util.ArrayList;

public class GWDHistoryAdapter extends FlowLayoutAdapter<HistoryItem> {

    private CallBack callBack;

    /**
     * When true, each chip shows its clear icon, and a tap removes the entry instead of searching
     * for it.
     */
    private boolean needClear;

    public GWDHistoryAdapter() {
        super(new ArrayList<>());
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
        // Rebinds every chip so the clear icons appear or hide together.
        this.notifyDataSetChanged();
    }

    @Override
    public void bindDataToView(ViewHolder holder, int position, HistoryItem bean) {
        if (bean == null) {
            // Null marks the expand entry, which uses the expand layout with item_iv and no text,
            // so only the expand callback is wired and the rest of the binding is skipped.
            holder.getView(R.id.item_iv).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onClickExpand();
                    }
                }

            });
            return;
        }
        View view = holder.getView(com.wg.module_core.R.id.iv_clear);
        if (needClear) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        holder.setText(com.wg.module_core.R.id.item_TV, bean.name);
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    // needClear is read at tap time, so toggling it changes what an already bound
                    // chip does without waiting for a rebind.
                    if (needClear) {
                        callBack.onClearItem(bean);
                    } else {
                        callBack.onItemHistoryClick(bean);
                    }
                }
            }
        });
    }

    /**
     * Left empty because taps are handled by the listeners set in bindDataToView.
     */
    @Override
    public void onItemClick(int position, HistoryItem bean) {

    }

    @Override
    public View getItemLayout(View convertView, int layoutResId, HistoryItem bean) {
        return super.getItemLayout(convertView, layoutResId, bean);
    }

    @Override
    public int getItemLayoutID(int position, HistoryItem bean) {
        if (bean == null) {
            return R.layout.search_item_flow_expand;
        } else {
            return com.wg.module_core.R.layout.search_item_flow;
        }
    }

    public HistoryItem getItem(int position) {
        if (getDatas() == null) {
            return null;
        }
        // Returns null for a missing or empty list; otherwise position must fall inside the list.
        return getDatas().isEmpty() ? null : getDatas().get(position);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onClearItem(HistoryItem item);
        void onItemHistoryClick(HistoryItem bean);

        default void onClickExpand() { }
    }

}
