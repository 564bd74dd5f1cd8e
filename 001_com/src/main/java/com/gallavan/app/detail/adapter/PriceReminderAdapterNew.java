/*
 * Lists price-reminder choices as selectable cards. Plain items show a title and subtitle, and an
 * input item lets the user type a custom target price. Selection lives on the items themselves:
 * selectItem clears every item, marks the chosen one and redraws, and getSelectedItem returns the
 * first selected item it finds. The input card shares one adapter-wide text watcher and one
 * pending cursor task, and each bind of it rewires both. Typing then writes the parsed price and
 * the selection back into the input item.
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
import com.gallavan.app.detail.filter.PriceInputFilter;
import com.gallavan.app.detail.model.PriceReminderInputItem;
import com.gallavan.app.detail.model.PriceReminderItem;
import com.gallavan.core.rx.scheduler.SchedulerProvider;
import com.gallavan.core.util.InputUtil;
import com.gallavan.core.util.PriceFormatter;

import e.a.h_2;
import e.a.s.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 比价 目标价格 list
 */
public class PriceReminderAdapterNew extends RecyclerView.Adapter {
    private Context context;
    /**
     * This starts as an empty list so getItem and the loops work before setItems runs.
     * getItemCount is the only method here that tolerates a null list.
     */
    private List<PriceReminderItem> items;
    private String currencySymbol = PriceFormatter.getDefaultCurrencySymbol();
    /**
     * This is adapter-wide, not per holder: each input bind replaces it with a watcher for the
     * item being bound.
     */
    private PriceTextWatcher textWatcher;

    /**
     * This holds the handle of the pending cursor move. It is disposed before a new move is
     * scheduled, so only the latest focus gain acts.
     */
    private e.a.q.b_2 focusDisposable;

    public PriceReminderAdapterNew(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public PriceReminderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items of the input subclass map to type 2 and all others to type 1. onCreateViewHolder
        // relies on these same two values.
        PriceReminderItem item = getItem(position);

        if (item instanceof PriceReminderInputItem) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SubTitleViewHolder) {
            ((SubTitleViewHolder) holder).bind(position);
        } else if (holder instanceof InputViewHolder) {
            ((InputViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new SubTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_item_price_reminder_layout1, parent, false));
        } else if (viewType == 2) {
            return new InputViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_item_price_reminder_self_layout1, parent, false));
        }
        // Any unexpected type falls back to the subtitle layout, so a holder is always returned.
        return new SubTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.detail_item_price_reminder_layout1, parent, false));
    }

    public void setItems(List<PriceReminderItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
        notifyDataSetChanged();
    }

    /**
     * Schedules a callback on the main-thread scheduler 50 milliseconds later that puts the cursor
     * after the last character. The second callback ignores errors. The returned handle is what
     * focusDisposable keeps.
     */
    private e.a.q.b_2 scheduleCursorToEnd(EditText editText) {
        return h_2.b(50L, TimeUnit.MILLISECONDS).a(SchedulerProvider.getInstance().mainThread()).a(new c_2<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                editText.setSelection(editText.getText().toString().length());
            }
        }, new c_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * An item that is already selected needs nothing, so repeated taps skip the redraw. Otherwise
     * every item is deselected. Choosing a plain item also makes the input item non-editable,
     * while choosing the input item keeps it editable. Example: with items [A, B, input] and input
     * selected and editable, tapping A leaves only A selected and input locked, then the whole
     * list is redrawn.
     */
    private void selectItem(PriceReminderItem item) {
        if (item.isSelected()) {
            return;
        }
        for (PriceReminderItem priceReminderItem : items) {
            priceReminderItem.setSelected(false);
            if (priceReminderItem instanceof PriceReminderInputItem && !(item instanceof PriceReminderInputItem)) {
                ((PriceReminderInputItem) priceReminderItem).setEditable(false);
            }
        }

        item.setSelected(true);
        if (item instanceof PriceReminderInputItem) {
            ((PriceReminderInputItem) item).setEditable(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns null when nothing is selected. That happens after the input field
     * is emptied, because the watcher then deselects the item.
     */
    public PriceReminderItem getSelectedItem() {
        for(PriceReminderItem item: items) {
            if (item.isSelected()) return item;
        }
        return null;
    }

    /**
     * Plain card: adds a subtitle that turns red when selected, and lets a tap anywhere on the
     * card select its item and hide the keyboard.
     */
    private class SubTitleViewHolder extends TitleViewHolder {
        private TextView subTitleView;

        public SubTitleViewHolder(@NonNull View itemView) {
            super(itemView);

            subTitleView = itemView.findViewById(R.id.sub_title);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            PriceReminderItem item = getItem(position);

            if (subTitleView != null) {
                subTitleView.setText(item.getSubTitle());
                subTitleView.setTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#999999"));
            }
            // The handler captures the item bound now, and rebinding replaces it, so a recycled
            // card selects its new item.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(item);
                    InputUtil.hideSoftInput(context);
                }
            });
        }
    }

    /**
     * Base card for both view types. It sets the title text and colour plus a checked or unchecked
     * background, all taken from the item's selected flag.
     */
    private class TitleViewHolder extends RecyclerView.ViewHolder {
        protected View rootView;
        protected TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.titleView = itemView.findViewById(R.id.title);
        }

        public void bind(int position) {
            PriceReminderItem item = getItem(position);
            if (titleView != null) {
                titleView.setText(item.getTitle());
                titleView.setTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#444444"));
            }
            rootView.setBackgroundResource(item.isSelected() ? R.drawable.detail_remind_price_check_background : R.drawable.detail_remind_price_uncheck_background);
        }
    }

    private class InputViewHolder extends TitleViewHolder {
        private EditText priceEdit;
        private View container;
        private TextView symbolView;

        public InputViewHolder(@NonNull View itemView) {
            super(itemView);

            priceEdit = itemView.findViewById(R.id.price_ed);
            // This replaces the itemView stored by the base constructor. The checked or unchecked
            // background set in the base bind therefore goes on this inner root.
            rootView = itemView.findViewById(R.id.root);
            container = itemView.findViewById(R.id.container);
            symbolView = itemView.findViewById(R.id.sym);
        }

        @Override
        public void bind(int position) {
            super.bind(position);

            final PriceReminderInputItem item = (PriceReminderInputItem) getItem(position);
            symbolView.setText(currencySymbol);
            // The container covers the field while the item is not editable. Tapping it hides the
            // cover, selects the input item, unlocks the field, marks the item editable and opens
            // the keyboard.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    container.setVisibility(View.GONE);
                    selectItem(item);
                    priceEdit.setClickable(true);
                    priceEdit.setFocusable(true);
                    priceEdit.setFocusableInTouchMode(true);
                    item.setEditable(true);
                    InputUtil.showSoftInput(priceEdit);
                }
            });

            priceEdit.setHintTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#999999"));
            // Click and focus follow the item's editable flag, so a locked field takes no input
            // until its cover is tapped.
            priceEdit.setClickable(item.isEditable());
            priceEdit.setFocusable(item.isEditable());
            priceEdit.setFocusableInTouchMode(item.isEditable());
            // Focus is requested on every bind. On a field made non-focusable just above, the
            // request does not give it focus.
            priceEdit.requestFocus();

            container.setVisibility(item.isEditable() ? View.GONE : View.VISIBLE);
            priceEdit.setTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#444444"));
            symbolView.setTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#444444"));

            // The watcher is created again for the currently bound input item. The previous one is
            // removed first so the field never holds it twice.
            if (textWatcher != null) {
                priceEdit.removeTextChangedListener(textWatcher);
            }
            textWatcher = new PriceTextWatcher(item, symbolView, priceEdit);
            // Each focus gain disposes any pending cursor move and schedules a new one, so only
            // the last gain moves the cursor.
            priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // 把光标移动到最后
                        if (focusDisposable != null) {
                            focusDisposable.a();
                        }
                        focusDisposable = scheduleCursorToEnd(priceEdit);
                    }
                }
            });
            // The watcher is attached before setText below, so setting the text runs
            // afterTextChanged, which rewrites the item's price from the shown text. A shown price
            // keeps the item's selection; an empty field clears it.
            priceEdit.addTextChangedListener(textWatcher);

            InputFilter[] filters = {new PriceInputFilter()};
            priceEdit.setFilters(filters);

            // The selection is saved because setText runs the watcher, which selects the item for
            // any non-empty text. Example: price 19.9, not selected: the text becomes 19.9, the
            // watcher marks the item selected, and the next line resets it to false.
            boolean wasSelected = item.isSelected();
            if (item.getPrice() != null && item.getPrice() > 0) {
                priceEdit.setText(PriceFormatter.formatPrice(item.getPrice(), "0.##"));
                item.setSelected(wasSelected);
                symbolView.setVisibility(View.VISIBLE);
            } else {
                // A null or non-positive price empties the field and hides the symbol. Through the
                // watcher this also stores null as the price, so a price of 0 ends up null.
                priceEdit.setText(null);
                symbolView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Keeps the input item's price and selection, and the field's text size and weight, in step
     * with the typed text. hintView is the currency symbol view that bind passes in.
     */
    private class PriceTextWatcher implements TextWatcher {
        private PriceReminderInputItem item;
        private TextView hintView;
        private EditText editText;

        public PriceTextWatcher(PriceReminderInputItem item, TextView hintView, EditText editText) {
            this.item = item;
            this.hintView = hintView;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text hides the symbol, drops the price and the selection, and switches to the
            // 12 dimension without bold. Any other text shows the symbol, stores the parsed
            // number, selects the item and switches to the 15 dimension in bold.
            if (TextUtils.isEmpty(editText.getText().toString())) {
                hintView.setVisibility(View.GONE);
                item.setPrice(null);
                item.setSelected(false);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getResources().getDimensionPixelSize(R.dimen.qb_px_12));
                editText.getPaint().setFakeBoldText(false);
            } else {
                hintView.setVisibility(View.VISIBLE);
                // Example: typing 12.5 stores 12.5 as the price and marks the input item selected.
                item.setPrice(Double.parseDouble(editText.getText().toString()));
                item.setSelected(true);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getResources().getDimensionPixelSize(R.dimen.qb_px_15));
                editText.getPaint().setFakeBoldText(true);
            }
        }
    }
}
