/*
 * Lists price-reminder choices in a grid where one choice is meant to be checked, plus
 * custom-price items (ReminderSelf) that hold an editable price field. Selection lives in the
 * Reminder objects themselves: clickRoot, the container tap and the text watcher change their
 * checked and focusable flags, then a full rebind redraws every holder from those flags. Custom
 * items share one text watcher and one pending cursor-move task across binds, so each bind
 * detaches or cancels the previous one before attaching its own. getSelected lets the owner read
 * the chosen reminder afterwards.
 */
package com.gallavan.app.detail.follow.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.app.detail.R;
import com.gallavan.app.detail.model.Reminder;
import com.gallavan.app.detail.model.ReminderSelf;
import com.gallavan.app.detail.utils.CashierInputFilter;
import com.gallavan.core.net.scheduler.SchedulerProvider;
import com.gallavan.core.util.GWDHelper;
import com.gallavan.core.util.KeyboardUtil;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PriceReminderAdapter extends RecyclerView.Adapter {

    private static final String TAG = "PriceReminderAdapter";
    /**
     * View types: ReminderSelf items get the custom-price layout, and everything else gets the
     * plain one.
     */
    private final int NORMAL = 1;
    private final int SELF = 2;

    /**
     * Held by reference, so flag changes made here are visible to whoever passed the list in.
     */
    private List<Reminder> filterItems;
    private Context context;

    private PriceTextWatch priceTextWatch;
    /**
     * Currency symbol shown beside the custom price. It is the RMB symbol until setSymbol replaces
     * it.
     */
    private String symbol = GWDHelper.rmbSymbol();
    private Disposable selectionDisposable;

    public PriceReminderAdapter(Context context) {
        this.context = context;
        this.filterItems = new ArrayList<>();
    }


    @Override
    public int getItemViewType(int position) {
        // getItem returns null out of range, and null is not a ReminderSelf, so such positions
        // count as NORMAL.
        if (getItem(position) instanceof ReminderSelf) {
            return SELF;
        }
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case NORMAL:
            // Unknown view types fall through to the plain layout.
            default:
                return new PriceViewHodler(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_price_reminder_layout1, parent, false));
            case SELF:
                return new SelfViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_item_price_reminder_self_layout1, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PriceViewHodler) {
            ((PriceViewHodler) holder).bindView(position);
        } else if (holder instanceof SelfViewHolder) {
            ((SelfViewHolder)holder).bindView(position);
        }
    }

    @Override
    public int getItemCount() {
        return filterItems == null ? 0 : filterItems.size();
    }

    public void setFilterItems(List<Reminder> filterItems) {
        this.filterItems = filterItems;
        this.notifyDataSetChanged();
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
        notifyDataSetChanged();
    }

    // Moves the cursor to the end of the input after a short delay
    private Disposable toSelectionDelayed(final EditText ed) {
        // Errors are dropped by the empty consumer. The returned Disposable is what the focus
        // listener keeps, so a newer focus event can cancel this 50 ms wait.
        Observable observable = Observable.timer(50, TimeUnit.MILLISECONDS);
        return observable.compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ed.setSelection(ed.getText().toString().length());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    private void clickRoot(Reminder r) {
        // Tapping the already-checked item does nothing, not even a rebind.
        if (r.isChecked()) return;

        if (filterItems != null) {
            for (Reminder r2 : filterItems) {
                r2.setChecked(false);
                // Custom items lose their editable state only when a plain item is picked; a
                // picked custom item is made focusable just below. Example: with items A, B and a
                // custom C, tapping A unchecks all three and makes C non-focusable, so C's next
                // bind covers its input again.
                if (r2 instanceof ReminderSelf && !(r instanceof ReminderSelf)) {
                    ((ReminderSelf) r2).setFocusable(false);
                }
            }
        }

        r.setChecked(true);
        if (r instanceof ReminderSelf) {
            ((ReminderSelf) r).setFocusable(true);
        }
        // Any row may have changed its checked state, so all rows are rebound.
        this.notifyDataSetChanged();
    }

    public Reminder getItem(int position) {
        if (filterItems == null) {
            return null;
        }
        // Positions past the end yield null rather than throwing.
        if (position >= filterItems.size()) {
            return null;
        }
        return filterItems.get(position);
    }

    public Reminder getSelected() {
        if (filterItems != null) {
            // Returns the first checked reminder in list order, or null when none is checked or
            // the list is null.
            for (Reminder reminder : filterItems) {
                if (reminder.isChecked()) {
                    return reminder;
                }
            }
        }
        return null;
    }


    private class ABSReminderViewHolder extends RecyclerView.ViewHolder {
        protected View root;
        protected TextView title;

        public ABSReminderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.title = itemView.findViewById(R.id.title);
        }


        /**
         * Mirrors the reminder's checked flag onto the views' selected state. Some layouts have no
         * title, hence the guard.
         */
        public void bindView(int position) {
            final Reminder reminder = getItem(position);
            if (title != null) {
                title.setText(reminder.getValue());
                title.setSelected(reminder.isChecked());
            }
            root.setSelected(reminder.isChecked());
        }
    }


    private class PriceViewHodler extends ABSReminderViewHolder {

        private TextView subTitle;

        public PriceViewHodler(@NonNull View itemView) {
            super(itemView);
            subTitle = itemView.findViewById(R.id.sub_title);
        }

        @Override
        public void bindView(int position) {
            super.bindView(position);
            final Reminder reminder = getItem(position);
            if (subTitle != null) {
                subTitle.setText(reminder.getName());
                subTitle.setSelected(reminder.isChecked());
            }
            // The listener captures the reminder bound at this position and is replaced on each
            // bind.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRoot(reminder);
                    // Picking a preset closes the keyboard that a custom price field may have
                    // opened.
                    KeyboardUtil.hideSoftInput(context);
                }
            });
        }
    }

    private class SelfViewHolder extends ABSReminderViewHolder {

        private EditText price;
        private View container;
        private TextView sym;

        public SelfViewHolder(@NonNull View itemView) {
            super(itemView);
            this.price = itemView.findViewById(R.id.price_ed);
            // root is rebound to an inner view, so the base class's selected state and the
            // background below apply to that view rather than the whole item.
            this.root = itemView.findViewById(R.id.root);
            this.container = itemView.findViewById(R.id.container);
            this.sym = itemView.findViewById(R.id.sym);
        }

        @Override
        public void bindView(final int position) {
            super.bindView(position);

            this.root.setBackgroundResource(R.drawable.detail_self_remind_price_background);
            // The cast holds because this holder is only created for the SELF view type, which
            // getItemViewType gives only to ReminderSelf items.
            final ReminderSelf reminder = (ReminderSelf) getItem(position);
            sym.setSelected(reminder.isChecked());
            sym.setText(symbol);
            this.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking everything first means clickRoot never takes its early return,
                    // even when this item was already checked. It therefore always runs its loop
                    // and marks this item checked and focusable, even on a repeat tap.
                    if (filterItems != null) {
                        for (Reminder reminder : filterItems) {
                            reminder.setChecked(false);
                        }
                    }

                    container.setVisibility(View.GONE);
                    clickRoot(reminder);

                    price.setClickable(true);
                    price.setFocusable(true);
                    price.setFocusableInTouchMode(true);

                    reminder.setFocusable(true);
                    reminder.setChecked(true);

                    // The rebind redraws all rows, and this row keeps its container hidden because
                    // the reminder is now focusable.
                    notifyDataSetChanged();

                    KeyboardUtil.showKeyboard(price);

                }
            });

            price.setSelected(reminder.isChecked());
            price.setClickable(reminder.isFocusable());
            price.setFocusable(reminder.isFocusable());
            price.setFocusableInTouchMode(reminder.isFocusable());
            price.requestFocus();
            // The container covers the input while the reminder is not focusable, and its click
            // handler is what makes the field editable.
            container.setVisibility(reminder.isFocusable() ? View.GONE : View.VISIBLE);

            // One watcher is shared. It is recreated on each bind with the current reminder, symbol
            // and field, and removed from its previous field first so it is never registered twice.
            if (priceTextWatch != null) {
                priceTextWatch.editText.removeTextChangedListener(priceTextWatch);
            }
            priceTextWatch = new PriceTextWatch(reminder, sym, price);
            price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Each time the field gains focus, any pending cursor move is cancelled and a
                    // new one is scheduled, so only the latest one runs.
                    if (hasFocus) {
                        if (selectionDisposable != null) {
                            selectionDisposable.dispose();
                        }
                        selectionDisposable = toSelectionDelayed(price);
                    }
                }
            });
            CashierInputFilter filter = new CashierInputFilter();
            // The watcher is attached before setText below, so that setText runs afterTextChanged.
            // That updates the symbol, text size and the reminder's price; a shown price keeps
            // the reminder's checked state. Clearing the text unchecks the reminder.
            price.addTextChangedListener(priceTextWatch);
            price.setFilters(new InputFilter[]{filter});
            // A null or non-positive price shows an empty field with the symbol hidden.
            if (reminder.getPrice() != null && reminder.getPrice() > 0) {
                boolean checked = reminder.isChecked();
                price.setText(GWDHelper.formatPriceNum(reminder.getPrice(), "0.##"));
                reminder.setChecked(checked);
                sym.setVisibility(View.VISIBLE);
            } else {
                price.setText(null);
                sym.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps a custom reminder in step with its field. Empty text clears the price, unchecks the
     * reminder and uses the smaller qb_px_12 size without bold. Any other text is parsed as the
     * price, checks the reminder and uses the qb_px_15 size in bold.
     */
    private class PriceTextWatch implements TextWatcher {

        private ReminderSelf reminder;
        private TextView sym;
        private EditText editText;

        public PriceTextWatch(ReminderSelf reminder, TextView sym, EditText editText) {
            this.reminder = reminder;
            this.sym = sym;
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field's current text rather than s; both hold the same edited text.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                sym.setVisibility(View.GONE);
                reminder.setPrice(null);
                reminder.setChecked(false);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_12));
                editText.getPaint().setFakeBoldText(false);
            } else {
                sym.setVisibility(View.VISIBLE);
                // Double.parseDouble throws on text that is not a number, so this depends on the
                // field's input filter keeping the text numeric. Only this reminder's checked flag
                // is set here; other reminders keep theirs, and getSelected returns the first
                // checked one in list order.
                reminder.setPrice(Double.parseDouble(editText.getText().toString()));
                reminder.setChecked(true);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getResources().getDimensionPixelSize(com.wg.module_core.R.dimen.qb_px_15));
                editText.getPaint().setFakeBoldText(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }
}
