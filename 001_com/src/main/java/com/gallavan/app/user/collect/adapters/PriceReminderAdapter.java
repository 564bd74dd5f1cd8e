/*
 * Shows price-reminder choices in a RecyclerView. Plain PriceItem rows show a title and subtitle,
 * and FollowPriceItem rows show an editable price field with a currency symbol. Clicks go through
 * selectItem, which rewrites selection and editability on the shared items list and then rebinds
 * every row. Typing goes through PriceTextWatcher, which writes the parsed price and the selection
 * back into that row's item. The adapter-wide disposable holds the handle for the cursor move
 * started by the price field that most recently gained focus.
 */
package com.gallavan.app.user.collect.adapters;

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

import com.gallavan.app.user.R;
import com.gallavan.core.util.KeyboardUtil;
import com.gallavan.core.util.PriceUtil;

import filter.PriceInputFilter;

import model.FollowPriceItem;
import model.PriceItem;

import scheduler.SchedulerProvider;

import k8.l_2;
import n8.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PriceReminderAdapter extends RecyclerView.Adapter {

    /**
     * Backing list. setItems stores the caller's list reference itself, so later changes by the
     * caller appear on the next rebind; getItemCount counts a null list as empty.
     */
    private List<PriceItem> items;
    private Context context;
    private PriceTextWatcher textWatcher;
    /**
     * Symbol drawn beside a typed price. It starts from PriceUtil, and setCurrency replaces it and
     * rebinds so every row picks it up.
     */
    private String currency = PriceUtil.getCurrencySymbol();
    /**
     * Shared by all price rows. Each focus gain calls a() on the previous handle before storing
     * the one returned by moveCursorToEnd.
     */
    private c_2 disposable;


    public PriceReminderAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * 点击设置选中状态，只有一个可以被点击
     */
    private void selectItem(PriceItem item) {
        // Clicking a row that is already selected changes nothing and skips the rebind.
        if (item.isSelected()) return;

        // Clears every selection first. Custom rows lose editability only when the newly chosen
        // row is a plain PriceItem; choosing a custom row sets its own flag to editable below.
        for (PriceItem i : items) {
            i.setSelected(false);
            if (i instanceof FollowPriceItem && !(item instanceof FollowPriceItem)) {
                ((FollowPriceItem) i).setEditable(false);
            }
        }

        item.setSelected(true);
        if (item instanceof FollowPriceItem) {
            ((FollowPriceItem) item).setEditable(true);
        }
        // Rebinds every row, because the row that was selected before could be anywhere in the
        // list.
        notifyDataSetChanged();
    }

    /**
     * 移动光标到最后
     */
    private c_2 moveCursorToEnd(final EditText editText) {
        // Returns the handle so the focus listener can dispose it later. The success callback puts
        // the cursor after the last character, so the text "25" gets selection 2, and the error
        // callback does nothing.
        return l_2.D(50L, TimeUnit.MILLISECONDS).c(SchedulerProvider.getInstance().mainThread()).y(new p8.c_2<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                editText.setSelection(editText.getText().toString().length());
            }
        }, new p8.c_2<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is any plain PriceItem and type 2 is a FollowPriceItem. onCreateViewHolder maps
        // these numbers back to the two layouts.
        PriceItem priceItem = getItem(position);
        int type = 1;
        if (priceItem instanceof FollowPriceItem) {
            type = 2;
        }
        return type;
    }

    public PriceItem getItem(int position) {
        return items.get(position);
    }

    public void setItems(List<PriceItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setCurrency(String currency) {
        this.currency = currency;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only the position is passed, and each bind reads its item through getItem.
        if (holder instanceof NormalViewHolder) {
            ((NormalViewHolder) holder).bind(position);
        } else if (holder instanceof SelfViewHolder) {
            ((SelfViewHolder) holder).bind(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1: {
                holder = new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.user_follow_item_price_reminder_layout1, parent, false));
                break;
            }
            case 2: {
                holder = new SelfViewHolder(LayoutInflater.from(context).inflate(R.layout.user_follow_item_price_reminder_self_layout1, parent, false));
                break;
            }
            // An unknown view type falls back to the plain row, so a holder is still created.
            default: {
                holder = new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.user_follow_item_price_reminder_layout1, parent, false));
            }

        }

        return holder;
    }

    /**
     * 封闭内部基础
     */
    private class BaseViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView titleView;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.title);
        }

        public void bind(int position) {
            final PriceItem item = getItem(position);
            // A layout may lack a title view, hence the null check; the background is still
            // applied.
            if (titleView != null) {
                titleView.setText(item.getTitle());
                titleView.setTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#444444"));
            }
            itemView.setBackgroundResource(item.isSelected() ? R.drawable.user_follow_remind_price_check_background : R.drawable.user_follow_remind_price_uncheck_background);
        }
    }

    private class NormalViewHolder extends BaseViewHolder {
        private TextView subTitleView;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            subTitleView = itemView.findViewById(R.id.sub_title);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final PriceItem item = getItem(position);
            if (subTitleView != null) {
                subTitleView.setText(item.getSubTitle());
                subTitleView.setTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#999999"));
            }

            // A new listener is made on each bind so it captures the item now at this position. It
            // hides the keyboard because a plain row has no input.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(item);
                    KeyboardUtil.hideKeyboard(context);
                }
            });

        }
    }

    private class SelfViewHolder extends BaseViewHolder {
        private EditText priceEdit;
        private TextView symbolText;
        private View container;
        private PriceTextWatcher priceWatcher;

        public SelfViewHolder(@NonNull View itemView) {
            super(itemView);
            priceEdit = itemView.findViewById(R.id.price_ed);
            // Points the base itemView field at the inner root view, so both the base background
            // and the selection background set in bind land on that view rather than on the whole
            // row.
            this.itemView = itemView.findViewById(R.id.root);
            container = itemView.findViewById(R.id.container);
            symbolText = itemView.findViewById(R.id.sym);
        }

        @Override
        public void bind(int position) {
            super.bind(position);
            final FollowPriceItem item = (FollowPriceItem) getItem(position);
            symbolText.setText(currency);
            // 点击选中
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The container covers the field while the field is locked. Hiding it and
                    // enabling focus lets the keyboard open straight into the price field.
                    container.setVisibility(View.GONE);
                    selectItem(item);
                    priceEdit.setClickable(true);
                    priceEdit.setFocusable(true);
                    priceEdit.setFocusableInTouchMode(true);
                    item.setEditable(true);
                    KeyboardUtil.showKeyboard(priceEdit);
                }
            });
            priceEdit.setHintTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#999999"));
            // Editability follows the item, so after a rebind a custom row that is not chosen
            // cannot take focus or clicks.
            priceEdit.setClickable(item.isEditable());
            priceEdit.setFocusable(item.isEditable());
            priceEdit.setFocusableInTouchMode(item.isEditable());
            priceEdit.requestFocus();
            this.itemView.setBackgroundResource(item.isSelected() ? R.drawable.user_follow_self_remind_price_check_background : R.drawable.user_follow_self_remind_price_uncheck_background);
            // The overlay is visible exactly when the field is locked.
            container.setVisibility(item.isEditable() ? View.GONE : View.VISIBLE);
            priceEdit.setTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#444444"));
            symbolText.setTextColor(Color.parseColor(item.isSelected() ? "#FF463D" : "#444444"));
            // This visibility is provisional; the price branch at the end of bind sets the final
            // value.
            symbolText.setVisibility(TextUtils.isEmpty(priceEdit.getText().toString()) ? View.GONE : View.VISIBLE);
            if (priceWatcher != null) {
                // Removing first keeps this holder's earlier watcher from staying registered on
                // this field.
                priceEdit.removeTextChangedListener(priceWatcher);
            }
            priceWatcher = new PriceTextWatcher(item, symbolText, priceEdit);
            // Each focus gain schedules a fresh cursor move and releases the one held for any
            // other field.
            priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (disposable != null) disposable.a();
                        disposable = moveCursorToEnd(priceEdit);
                    }
                }
            });

            // This is added before the setText below, so that setText runs afterTextChanged. A
            // typed positive price marks the item selected, while a bind keeps its selection; a
            // null or zero price clears both price and selection.
            priceEdit.addTextChangedListener(priceWatcher);

            // PriceInputFilter limits what can be typed before the watcher parses the text.
            final InputFilter[] filters = {new PriceInputFilter()};
            priceEdit.setFilters(filters);

            if (item.getPrice() != null && item.getPrice() > 0) {
                boolean selected = item.isSelected();
                priceEdit.setText(PriceUtil.format(item.getPrice(), "0.##"));
                item.setSelected(selected);
                symbolText.setVisibility(View.VISIBLE);
            } else {
                // Clearing the text also removes text left over from an item bound earlier to this
                // recycled holder.
                priceEdit.setText(null);
                symbolText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Keeps one custom item in step with its field. Any text is parsed into the price, selects the
     * item and switches to the larger bold style; empty text clears the price and selection and
     * returns to the small plain style.
     */
    private class PriceTextWatcher implements TextWatcher {

        private FollowPriceItem item;
        private TextView hintView;
        private EditText priceEdit;

        public PriceTextWatcher(FollowPriceItem item, TextView hintView, EditText priceEdit) {
            this.item = item;
            this.hintView = hintView;
            this.priceEdit = priceEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing "8.5" sets price 8.5 and selected true, shows the symbol and uses qb_px_15.
            // Deleting back to empty sets price null, hides the symbol and uses qb_px_12.
            if (TextUtils.isEmpty(priceEdit.getText().toString())) {
                hintView.setVisibility(View.GONE);
                item.setPrice(null);
                item.setSelected(false);
                // The dimension is read in pixels, so the size unit must be COMPLEX_UNIT_PX to
                // avoid scaling it a second time.
                priceEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceEdit.getResources().getDimensionPixelSize(R.dimen.qb_px_12));
                priceEdit.getPaint().setFakeBoldText(false);
            } else {
                hintView.setVisibility(View.VISIBLE);
                item.setPrice(Double.parseDouble(priceEdit.getText().toString()));
                item.setSelected(true);
                priceEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceEdit.getResources().getDimensionPixelSize(R.dimen.qb_px_15));
                priceEdit.getPaint().setFakeBoldText(true);
            }
        }
    }
}
