/*
 * Renders one vlayout row holding the price-reminder grid and two toggles, one tied to
 * isMoreNotify and one to persist. Configuration lives in adapter fields: reminders, symbol,
 * notify and the toggle states. Each bind builds a fresh nested PriceReminderAdapter over the same
 * reminder list and restores both toggles from those fields. The owner reads the outcome back
 * through getPersist, isNeedMoreNotify and getSelectReminder, and hears of extra-notification
 * opt-ins through Callback.
 */
package com.gallavan.app.detail.follow.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.gallavan.app.detail.R;
import com.gallavan.app.detail.databinding.DetailFollowSettingPriceLayoutBinding;
import com.gallavan.app.detail.model.Reminder;
import com.gallavan.app.enty.Notify;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.view.CheckView;
import com.gallavan.core.view.decorations.GridSpacingItemDecoration;
import com.gallavan.core.view.vlayout.GWDDelegateAdapter;

import java.util.List;

public class SettingPriceAdapter extends GWDDelegateAdapter.Adapter {

    private List<Reminder> reminders;

    /**
     * Replaced on every bind, so it is null until the row has been bound once.
     */
    private PriceReminderAdapter reminderAdapter;

    private Notify notify;
    /**
     * 1 when the long-time toggle is on and 0 when it is off. It is seeded from the Notify and
     * then overwritten by the toggle.
     */
    private int persist;

    // 更多提醒通知
    private boolean isMoreNotify = false;
    /**
     * Reset to null on each bind and set only by a tap on the toggle, so the tip callback fires
     * only once the toggle has been tapped since the last bind.
     */
    private Boolean moreNotifySelected = null;

    private String symbol = GWDHelper.rmbSymbol();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_follow_setting_price_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView();
        }
    }

    public void setNotify(Notify notify) {
        this.notify = notify;

        // A null Notify leaves the previous persist value in place.
        if (this.notify != null) {
            this.persist = this.notify.getPersist();
        }

        notifyDataSetChanged();
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
        notifyDataSetChanged();
    }

    public void setReminders(List<Reminder> reminders) {
        this.reminders = reminders;
        notifyDataSetChanged();
    }

    public void setMoreNotify(boolean isMoreNotify) {
        this.isMoreNotify = isMoreNotify;
        notifyDataSetChanged();
    }

    public void setSelectedPos(int pos){
        // pos must be a valid index of the non-empty list. The flags are set on the shared
        // Reminder objects, which the nested grid reads on its rebind.
        if(this.reminders == null || this.reminders.isEmpty()) {
            return;
        }

        for (Reminder reminder : this.reminders) {
            reminder.setChecked(false);
        }

        this.reminders.get(pos).setChecked(true);
        notifyDataSetChanged();
    }

    public int getPersist() {
        return persist;
    }

    /**
     * Reads the selection from the nested adapter, which works on the same list, so it reflects
     * taps in the grid.
     */
    public Reminder getSelectReminder() {
        if (reminderAdapter == null) {
            return null;
        }
        return reminderAdapter.getSelected();
    }

    public boolean isNeedMoreNotify() {
        return isMoreNotify;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private final class ItemViewHolder extends RecyclerView.ViewHolder {

        private GridSpacingItemDecoration itemDecoration;
        private DetailFollowSettingPriceLayoutBinding viewBinding;
        private RecyclerView recyclerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            viewBinding = DetailFollowSettingPriceLayoutBinding.bind(itemView);
            recyclerView = itemView.findViewById(R.id.price_recycler_view);
            // Two columns, matching the span count given to the spacing decoration.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        }

        public void bindView() {
            reminderAdapter = new PriceReminderAdapter(recyclerView.getContext());
            // Removing before adding keeps exactly one spacing decoration on the grid across
            // rebinds. The decoration is created once per holder.
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
            }

            if (itemDecoration == null) {
                itemDecoration = new GridSpacingItemDecoration(
                        2,
                        itemView.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15),
                        false);
            }
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(reminderAdapter);
            // The list reference is passed on, so grid taps mutate the same Reminder objects this
            // adapter holds.
            reminderAdapter.setFilterItems(reminders);
            reminderAdapter.setSymbol(symbol);

            viewBinding.cvMoreNotify.setOnCheckedChangedListener(new CheckView.OnCheckedChangedListener() {
                @Override
                public void OnCheckedChanged(boolean isMoreNotify) {
                    // Stored on the adapter so the state survives the rebind that recreates the
                    // grid.
                    SettingPriceAdapter.this.isMoreNotify = isMoreNotify;
                    if (isMoreNotify && moreNotifySelected != null && callback != null) {
                        callback.onClickMoreNotifyTip();
                    }
                }
            });

            moreNotifySelected = null;
            viewBinding.cvMoreNotify.setChecked(SettingPriceAdapter.this.isMoreNotify);

            viewBinding.cvMoreNotify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the state being switched to before flipping the toggle, so the
                    // listener sees a non-null value.
                    moreNotifySelected = !viewBinding.cvMoreNotify.isChecked();
                    viewBinding.cvMoreNotify.setChecked(!viewBinding.cvMoreNotify.isChecked());
                }
            });

            viewBinding.cvLongTime.setOnCheckedChangedListener(new CheckView.OnCheckedChangedListener() {
                @Override
                public void OnCheckedChanged(boolean isChecked) {
                    if (isChecked) {
                        persist = 1;
                    } else {
                        persist = 0;
                    }
                }
            });

            // Any persist value other than 1 shows the toggle off.
            viewBinding.cvLongTime.setChecked(persist == 1 ? true : false);
            viewBinding.cvLongTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewBinding.cvLongTime.setChecked(!viewBinding.cvLongTime.isChecked());
                }
            });
        }
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback{
        void onClickMoreNotifyTip();
    }
}
