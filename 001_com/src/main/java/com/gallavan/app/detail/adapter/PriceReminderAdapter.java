/*
 * Drives a RecyclerView list of price-reminder choices in which fixed options (view type 1) and a
 * user-typed price row (view type 2) are mutually exclusive selections. Tapping a row runs
 * selectItem, which flips the checked and editable flags on the shared items in place and redraws
 * the whole list; getCheckedItem later reads the selection back. The custom row binds an EditText
 * whose PriceTextWatcher writes the parsed price into its item and checks or unchecks it as the
 * text changes. Focus gains on that field share one pending cursor task across all custom rows,
 * replaced on each focus gain.
 */
package com.gallavan.app.detail.adapter;

import android.content.Context;
import android.graphics.Color;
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

import filter.PriceInputFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import model.PriceReminderItem;
import model.SelfPriceReminderItem;

import q8.h_2;

import scheduler.SchedulerProvider;

import t8.b_2;

import util.KeyboardUtils;
import util.StringUtils;

public class PriceReminderAdapter extends RecyclerView.Adapter{
    /**
     * Held by reference from setItems and mutated in place: selection and the price watcher change
     * each item's checked, editable and price values, which callers holding the same list will
     * see.
     */
    private List<PriceReminderItem> items;

    /**
     * Shared by every custom-row holder: the last task returned by moveCursorToEnd, on which a()
     * is called before a newer one replaces it.
     */
    private b_2 pendingCursorTask;

    /// 货币符号
    private String currencySymbol = StringUtils.getCurrencySymbol();

    /**
     * Not used for binding; each custom-row holder keeps its own watcher for its current item and
     * views.
     */
    private PriceTextWatcher textWatcher;

    private Context context;

    public PriceReminderAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    // 选中
    private void selectItem(PriceReminderItem sItem) {
        if (sItem.isChecked()) {
            return;
        }
        for (PriceReminderItem item: items) {
            item.setChecked(false);
            if (item instanceof SelfPriceReminderItem && !(sItem instanceof SelfPriceReminderItem)) {
                SelfPriceReminderItem selfItem = (SelfPriceReminderItem) item;
                selfItem.setEditable(false);
            }
        }
        sItem.setChecked(true);
        if (sItem instanceof  SelfPriceReminderItem) {
            SelfPriceReminderItem selfItem = (SelfPriceReminderItem) sItem;
            selfItem.setEditable(true);
        }
        // A full redraw is used because the previously checked row's position is not tracked.
        notifyDataSetChanged();
    }

    /**
     * Builds a task from h_2.B with 50 milliseconds and the main-thread scheduler; its first
     * callback puts the cursor after the last character and its error callback ignores the error.
     */
    private b_2 moveCursorToEnd(EditText editText) {
        return h_2.B(50, TimeUnit.MILLISECONDS)
                .c(SchedulerProvider.getInstance().mainThread())
                .w(aLong -> {
                    editText.setSelection(editText.getText().toString().length());
                }, throwable -> {});
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // These two values must match the cases in onCreateViewHolder.
        PriceReminderItem item = getItem(position);
        if (item instanceof SelfPriceReminderItem) {
            return 2;
        }
        return 1;
    }


    public PriceReminderItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the first checked item in list order, or null when nothing is checked or the list is
     * empty.
     */
    public PriceReminderItem getCheckedItem() {
        PriceReminderItem target = null;
        for (PriceReminderItem item:items) {
            if (item.isChecked()) {
                target = item;
                break;
            }
        }
        return target;
    }

    public void setItems(List<PriceReminderItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof PriceReminderAdapter.PriceViewHolder) {
            PriceViewHolder priceViewHolder = (PriceViewHolder) viewHolder;
            priceViewHolder.bind(position);
        } else if (viewHolder instanceof PriceReminderAdapter.SelfPriceViewHolder) {
            SelfPriceViewHolder selfPriceViewHolder = (SelfPriceViewHolder) viewHolder;
            selfPriceViewHolder.bind(position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Any type other than 2 falls through to the fixed-option layout.
        switch (viewType) {
            case 2:
                return new SelfPriceViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_item_price_reminder_self_layout1, viewGroup, false));
            case 1:
            default:
                return new PriceViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_item_price_reminder_layout1, viewGroup, false));
        }
    }

    /**
     * Styles the title and background from the item's checked state; titleView stays null when the
     * layout has no R.id.title, which bind tolerates.
     */
    private class BaseViewHolder extends RecyclerView.ViewHolder {
        protected View rootView;
        protected TextView titleView;
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.title);
        }

        public void bind(int position) {
            PriceReminderItem item = getItem(position);
            if (titleView != null) {
                titleView.setText(item.getTitle());
                titleView.setTextColor(Color.parseColor(item.isChecked() ? "#FF463D" : "#444444"));
            }
            // For custom rows rootView has already been swapped to the inner R.id.root view, and
            // SelfPriceViewHolder.bind then overrides this background.
            rootView.setBackgroundResource(item.isChecked() ? R.drawable.detail_remind_price_check_background : R.drawable.detail_remind_price_uncheck_background);
        }
    }


    private class PriceViewHolder extends BaseViewHolder {
        private TextView subTitleView;

        public PriceViewHolder(@NonNull View itemView) {
            super(itemView);
            subTitleView = itemView.findViewById(R.id.sub_title);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            PriceReminderItem item = getItem(position);
            if (subTitleView != null) {
                subTitleView.setText(item.getSubTitle());
                subTitleView.setTextColor(Color.parseColor(item.isChecked() ? "#FF463D" : "#999999"));
            }
            // Re-set on every bind so a recycled holder selects its current item, not the one it
            // showed before.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding the keyboard here closes input still open from the custom row.
                    selectItem(item);
                    //隐藏输入
                    KeyboardUtils.hideKeyboard(context);
                }
            });
        }
    }


    private class SelfPriceViewHolder extends BaseViewHolder {
        private PriceTextWatcher textWatcher;
        private EditText priceEdit;
        private TextView symbolView;
        private View container;

        public SelfPriceViewHolder(@NonNull View itemView) {
            super(itemView);
            priceEdit = itemView.findViewById(R.id.price_ed);
            // Replaces the item view set by the base constructor, so all background styling lands
            // on this inner view.
            rootView = itemView.findViewById(R.id.root);
            container = itemView.findViewById(R.id.container);
            symbolView = itemView.findViewById(R.id.sym);
        }

        @Override
        public void bind(int position){
            super.bind(position);
            SelfPriceReminderItem item = (SelfPriceReminderItem) getItem(position);
            // 绑定货币兑换符号
            symbolView.setText(currencySymbol);

            // The container is shown over the field while the row is not editable; tapping it
            // hides the overlay, selects the row, enables input and opens the keyboard.
            // setEditable is repeated because selectItem returns early when the row is already
            // checked.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.setVisibility(View.GONE);
                    selectItem(item);

                    priceEdit.setClickable(true);
                    priceEdit.setFocusable(true);
                    priceEdit.setFocusableInTouchMode(true);
                    item.setEditable(true);
                    KeyboardUtils.showKeyboard(priceEdit);
                }
            });

            priceEdit.setHintTextColor(Color.parseColor(item.isChecked() ? "#FF463D" : "#999999"));
            priceEdit.setClickable(item.isEditable());
            priceEdit.setFocusable(item.isEditable());
            priceEdit.setFocusableInTouchMode(item.isEditable());
            // The focus listener is only set further down, so a focus gain here is handled by the
            // listener left from this holder's previous bind, if any.
            priceEdit.requestFocus();
            rootView.setBackgroundResource(item.isChecked() ? R.drawable.detail_self_remind_price_check_background : R.drawable.detail_self_remind_price_uncheck_background);
            container.setVisibility(item.isEditable() ? View.GONE : View.VISIBLE);
            priceEdit.setTextColor(Color.parseColor(item.isChecked() ? "#FF463D" : "#444444"));
            symbolView.setTextColor(Color.parseColor(item.isChecked() ? "#FF463D" : "#444444"));
            if (textWatcher == null) {
                textWatcher = new PriceTextWatcher(item, symbolView, priceEdit);

            } else {
                // The old watcher still points at the previously bound item; without removing it,
                // edits in this recycled field would also change that item.
                priceEdit.removeTextChangedListener(textWatcher);
                textWatcher = new PriceTextWatcher(item, symbolView, priceEdit);
            }

            priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // 取消上一次的光标移动任务
                        if (pendingCursorTask != null) {
                            pendingCursorTask.a();
                        }

                        // Run on each focus gain so the cursor lands after existing text rather
                        // than where the tap hit.
                        pendingCursorTask = moveCursorToEnd(priceEdit);

                    }
                }
            });

            // Attached before setText, so the text set below also runs afterTextChanged and sets
            // the item's price from it; it may clear the check but does not add one.
            boolean wasChecked = item.isChecked();
            priceEdit.addTextChangedListener(textWatcher);
            // setFilters replaces the whole filter array, so after this only PriceInputFilter
            // applies to the field.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new PriceInputFilter();
            priceEdit.setFilters(filters);

            // Null, zero or negative prices leave the field empty and hide the symbol. Either
            // setText call runs the watcher attached above, which parses non-empty text back into
            // the item's price.
            if (item.getPrice() != null && item.getPrice() > 0) {
                priceEdit.setText(StringUtils.format(item.getPrice(), "0.##"));
                symbolView.setVisibility(View.VISIBLE);
            } else {
                priceEdit.setText(null);
                symbolView.setVisibility(View.GONE);
            }
            // Undoes the check the watcher adds for non-empty text, so binding never selects the
            // row; e.g. an unchecked item with price 20 gets checked by setText and is unchecked
            // again here.
            if (!wasChecked) {
                item.setChecked(false);
            }
        }
    }

    /**
     * The view stored as clearButton is the currency symbol view that SelfPriceViewHolder.bind
     * passes in; it is shown only while the field has text.
     */
    private class PriceTextWatcher implements TextWatcher {

        private TextView clearButton;
        private EditText priceInput;
        private SelfPriceReminderItem reminder;

        public PriceTextWatcher(SelfPriceReminderItem reminder, TextView clearButton, EditText priceInput) {
            this.reminder = reminder;
            this.clearButton = clearButton;
            this.priceInput = priceInput;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field itself rather than s; both hold the same text at this point.
            if(TextUtils.isEmpty(priceInput.getText().toString())) {
                clearButton.setVisibility(View.GONE);
                // Empty text clears the price and the selection and draws the hint at the smaller
                // qb_px_12 size, not bold.
                reminder.setPrice(null);
                reminder.setChecked(false);
                priceInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceInput.getResources().getDimensionPixelSize(R.dimen.qb_px_12));
                priceInput.getPaint().setFakeBoldText(false);
            }else {
                clearButton.setVisibility(View.VISIBLE);
                // E.g. "25.5" stores 25.5, checks the item and switches to the larger qb_px_15
                // size in bold.
                reminder.setPrice(Double.parseDouble(priceInput.getText().toString()));
                reminder.setChecked(true);
                priceInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceInput.getResources().getDimensionPixelSize(R.dimen.qb_px_15));
                priceInput.getPaint().setFakeBoldText(true);
            }
        }
    }
}
