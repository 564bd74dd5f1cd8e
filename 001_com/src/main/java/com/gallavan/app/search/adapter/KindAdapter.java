/*
 * Keeps its own copy of the filter groups and rebuilds each row's views from scratch on every
 * bind: a bold title, then either a three-column grid of option chips or a range row. Checked
 * state is worked out at bind time from group.hasCheckedSub, and a tap reports the opposite of
 * that state. The adapter never changes its own display; it changes only when the owner passes new
 * items through setItems. The range row is filled in from the group's selected "price" item, and
 * confirm updates that same item before reporting it.
 */
package com.gallavan.app.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavan.core.model.FilterItem;
import com.gallavan.core.util.LayoutUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter drawer of the shop-around search result: one row per filter group (category, brand,
 * attributes, ...) with its options, checked while the group holds them among its selected items;
 * a price-range group takes a low and a high bound instead. A tap on an option, or a confirmed
 * range, goes to the listener with the option's new state.
 */
public class KindAdapter extends RecyclerView.Adapter<KindAdapter.GroupHolder> {

    /**
     * Each option is given width 0 and column weight 1, so the three columns share the row's width
     * equally.
     */
    private static final int COLUMNS = 3;

    public interface KindAdapterListener {
        /** A confirmed price range whose low bound is above its high bound. */
        void onPriceRangeError(int position, String title);

        /** An option was checked (true) or unchecked (false). */
        void onFilterChanged(FilterItem item, boolean isChecked);
    }

    /**
     * setItems copies the references, so later changes to the caller's list are not seen here. The
     * FilterItem objects themselves are shared, and the range confirm changes them in place.
     */
    private final List<FilterItem> groups = new ArrayList<>();
    private KindAdapterListener listener;

    public void setListener(KindAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * null just empties the list. The whole list is redrawn, since there is no per-item diffing.
     */
    public void setItems(List<FilterItem> items) {
        groups.clear();
        if (items != null) {
            groups.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are built in code rather than from a layout file: 12dp of padding on the top and
        // sides, and none at the bottom.
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = LayoutUtils.dpToPx(parent.getContext(), 12);
        layout.setPadding(padding, padding, padding, 0);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GroupHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        holder.bind(groups.get(position), position);
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        private final LinearLayout layout;

        GroupHolder(@NonNull LinearLayout layout) {
            super(layout);
            this.layout = layout;
        }

        void bind(final FilterItem group, final int position) {
            // A recycled holder still holds the views of the group it showed before, so they are
            // cleared before the new ones are added.
            layout.removeAllViews();
            Context context = layout.getContext();
            TextView title = new TextView(context);
            title.setText(group.name);
            title.setTextSize(14);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.parseColor("#3D4147"));
            layout.addView(title);
            // A range group shows only the title and the two-bound row; its subitems are not
            // drawn.
            if (group.type == FilterItem.Type.range) {
                layout.addView(rangeRow(context, group, position));
                return;
            }
            GridLayout grid = new GridLayout(context);
            grid.setColumnCount(COLUMNS);
            if (group.subitems != null) {
                for (final FilterItem item : group.subitems) {
                    // Captured at bind time: until the adapter is bound again, every tap on this
                    // chip sends the same !checked value.
                    final boolean checked = group.hasCheckedSub(item);
                    TextView option = optionView(context, item.name, checked);
                    option.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onFilterChanged(item, !checked);
                            }
                        }
                    });
                    // With UNDEFINED positions the GridLayout fills the chips left to right and
                    // wraps after COLUMNS; the weight of 1 together with width 0 makes the columns
                    // equal.
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                            GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                    params.width = 0;
                    int margin = LayoutUtils.dpToPx(context, 4);
                    params.setMargins(margin, margin, margin, margin);
                    grid.addView(option, params);
                }
            }
            layout.addView(grid);
        }

        /**
         * Two bounds and a confirm button; the range goes out as a "price" option whose value is
         * "low-up" (either side may stay empty).
         */
        private View rangeRow(Context context, final FilterItem group, final int position) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            final EditText low = boundView(context, "最低价");
            final EditText up = boundView(context, "最高价");
            // Fills the fields with the range already selected, so the user sees and edits the
            // current bounds.
            String[] bounds = selectedBounds(group);
            low.setText(bounds[0]);
            up.setText(bounds[1]);
            TextView dash = new TextView(context);
            dash.setText(" - ");
            TextView confirm = optionView(context, "确定", false);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String lowText = low.getText().toString().trim();
                    String upText = up.getText().toString().trim();
                    boolean inverted;
                    try {
                        // An error only when both bounds are given and the low one is larger: "50"
                        // and "20" is an error, while "20" and an empty field is allowed. Text
                        // that cannot be parsed, such as a lone ".", also counts as an error
                        // through the catch below.
                        inverted = !TextUtils.isEmpty(lowText) && !TextUtils.isEmpty(upText)
                                && Double.parseDouble(lowText) > Double.parseDouble(upText);
                    } catch (NumberFormatException e) {
                        inverted = true;
                    }
                    if (inverted) {
                        if (listener != null) {
                            listener.onPriceRangeError(position, group.name);
                        }
                        return;
                    }
                    // For example, a low of "10" with the high field empty gives "10-", and two
                    // empty fields give "-".
                    String range = lowText + "-" + upText;
                    // The selected range is changed in place: selections are told apart by key,
                    // so a second "price" option would not replace it.
                    FilterItem price = selectedRange(group);
                    // When no "price" item was selected, selectedRange returned a new item that is
                    // not in the group's selectedItems; only the listener sees that one.
                    price.name = range;
                    price.value = range;
                    if (listener != null) {
                        // "-" means both fields were empty, so it is reported as unchecked, which
                        // clears the range.
                        listener.onFilterChanged(price, !"-".equals(range));
                    }
                }
            });
            // Both fields get weight 1 and share the free width equally; the dash and the confirm
            // chip keep their natural width.
            row.addView(low, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(dash);
            row.addView(up, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(confirm);
            return row;
        }

        /**
         * Returns the first selected item whose key is "price". When there is none, it returns a
         * new item built with "price" and an empty string, and that item is not attached to the
         * group.
         */
        private FilterItem selectedRange(FilterItem group) {
            if (group.selectedItems != null) {
                for (FilterItem selected : group.selectedItems) {
                    if ("price".equals(selected.key)) {
                        return selected;
                    }
                }
            }
            return new FilterItem("price", "");
        }

        private String[] selectedBounds(FilterItem group) {
            String value = selectedRange(group).value;
            // A limit of 2 splits at the first dash and keeps empty trailing parts, so the result
            // always has two entries: "10-" gives "10" and an empty string, and "-20" gives an
            // empty string and "20". A value without a dash leaves both fields empty.
            if (value != null && value.contains("-")) {
                return value.split("-", 2);
            }
            return new String[]{"", ""};
        }

        private EditText boundView(Context context, String hint) {
            EditText edit = new EditText(context);
            edit.setHint(hint);
            edit.setTextSize(12);
            edit.setSingleLine(true);
            // A number keyboard with a decimal point. No sign flag is set, so a minus cannot be
            // typed on it.
            edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            return edit;
        }

        /**
         * Checked chips get the teal text and tint, and unchecked ones the grey. The range row's
         * confirm button always uses the unchecked look.
         */
        private TextView optionView(Context context, String text, boolean checked) {
            TextView option = new TextView(context);
            option.setText(text);
            option.setTextSize(12);
            option.setGravity(Gravity.CENTER);
            option.setSingleLine(true);
            option.setEllipsize(TextUtils.TruncateAt.END);
            int padding = LayoutUtils.dpToPx(context, 6);
            option.setPadding(padding, padding, padding, padding);
            option.setTextColor(Color.parseColor(checked ? "#31C3B2" : "#3D4147"));
            option.setBackgroundColor(Color.parseColor(checked ? "#E6F7F5" : "#F5F6F7"));
            return option;
        }
    }
}
