/*
 * Shows a two-level filter as two side-by-side lists, each half the screen wide. The left list
 * shows mData.one, and tapping a left row fills the right list with the mData.two entry keyed by
 * that row's value. Both lists use the inherited mData, mSelectedKey and mCallback. Each adapter
 * keeps its own boolean selection array, which is rebuilt whenever its data is replaced. Taps
 * become filterDidSelected callbacks tagged with this view's integer tag: they clear the filter,
 * report no change, or report a chosen value and name.
 */
package com.gallavan.app.view.widget.filterview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;

import java.util.List;

public class TwoTableContentView extends FilterContentView {
    /**
     * Pixel height, 288dp converted for the device, that sizeToFitContent gives to this view and
     * to both lists.
     */
    private int CONTENT_HEIGHT;
    private int CELL_HEIGHT;
    private RecyclerView mLeftTableView;
    private RecyclerView mRightTableView;
    /**
     * List currently shown on the right. It is null when no left row with sub-items is chosen,
     * which the right adapter treats as zero rows. It is kept here so the right-hand click handler
     * can look up the tapped item.
     */
    private List<FilterNetwork.FilterItem> mRightTableData;
    private LeftTableViewAdapter mLeftAdapter;
    private RightTableViewAdapter mRightAdapter;


    public TwoTableContentView(@NonNull Context context, int resourceID) {
        super(context);
        setup(resourceID);
    }

    @Override
    protected void reloadData() {
        // Dropping the right-hand list first means each reload starts with an empty right side.
        // updateData also replaces each adapter's selection array, so no row stays highlighted.
        mRightTableData = null;
        mLeftAdapter.updateData(mData);
        mRightAdapter.updateData(mRightTableData);
        mLeftAdapter.notifyDataSetChanged();
        mRightAdapter.notifyDataSetChanged();
        super.reloadData();
    }

    @Override
    protected void sizeToFitContent() {
        // The view and both lists start at height 0 from setup, so nothing shows until this sets
        // all three to CONTENT_HEIGHT. getTag() must hold an Integer, because the cast unboxes it.
        getLayoutParams().height = CONTENT_HEIGHT;
        mLeftTableView.getLayoutParams().height = CONTENT_HEIGHT;
        mRightTableView.getLayoutParams().height = CONTENT_HEIGHT;
        if (mCallback != null) {
            mCallback.filterDataDidChanged((int)getTag(), false);
        }
    }

    @Override
    protected void syncSelectedKeyState() {
        // nothing ...
    }



    private void setup(int resourceID) {
        CONTENT_HEIGHT = GWDUI.dpToPx(getContext(), 288);
        CELL_HEIGHT = GWDUI.dpToPx(getContext(),36);
        // Height 0 keeps the view collapsed until sizeToFitContent runs.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(GWDUI.screenWidth(getContext()), 0);
        setLayoutParams(layoutParams);
        // The left list sits at margin 0 and the right list is pushed over by half the screen
        // width. On a 1080px-wide screen each list is 540px wide and the right one starts at
        // x=540.
        mLeftTableView = setupTableView(0);
        mRightTableView = setupTableView(GWDUI.screenWidth(getContext()) / 2);
        // getColor with a theme argument exists only from API 23 (M); older devices use the
        // single-argument form. The right list takes colorBackground, while the left keeps the
        // white set in setupTableView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRightTableView.setBackgroundColor(getResources().getColor(R.color.colorBackground, null));
        } else {
            mRightTableView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        }
        setupAdapter();
        setupItemClickEvent();
    }

    private void setupItemClickEvent() {
        mLeftTableView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mLeftTableView) {
            @Override
            public void onItemClick(View itemView, int position, int itemViewType, MotionEvent e) {
                // Highlight the tapped row first; this also clears any earlier left highlight.
                mLeftAdapter.setSelected(position);
                String value = mData.one.get(position).value;
                // An empty value marks a row meaning no filter. If a filter is active, the
                // callback gets an empty value and name so it can clear it. The right list is left
                // unchanged in this branch.
                if (value.isEmpty() && !mSelectedKey.isEmpty()) {
                    if (mCallback != null) {
                        mCallback.filterDidSelected((int)getTag(), "", "");
                    }
                } else {
                    // Empty value with no active filter: report the tap without a change and empty
                    // the right list. Control still reaches the containsKey lookup below, which
                    // keeps the right list empty unless mData.two has an entry for the empty
                    // value.
                    if (value.isEmpty() && mSelectedKey.isEmpty()) {
                        if (mCallback != null) {
                            mCallback.filterDidSelected((int)getTag());
                        }
                        mRightTableData = null;
                        mRightAdapter.updateData(mRightTableData);
                        mRightAdapter.notifyDataSetChanged();
                    }
                    // Example: tapping a left row whose value is "x", with mData.two holding three
                    // items under "x", shows those three items with nothing selected. The list is
                    // scrolled to the top so a long earlier list does not leave it mid-way. Values
                    // with no entry leave the right side empty.
                    if (mData.two.containsKey(value)) {
                        mRightTableData = mData.two.get(value);
                        mRightAdapter.updateData(mRightTableData);
                        mRightAdapter.notifyDataSetChanged();
                        mRightTableView.scrollToPosition(0);
                    } else {
                        mRightTableData = null;
                        mRightAdapter.updateData(mRightTableData);
                        mRightAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        mRightTableView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRightTableView) {
            @Override
            public void onItemClick(View itemView, int position, int itemViewType, MotionEvent e) {
                // mRightTableData is non-null here because the right list only has rows after it
                // was set from mData.two.
                mRightAdapter.setSelected(position);
                FilterNetwork.FilterItem item = mRightTableData.get(position);
                // Tapping the item that is already the active filter reports no change.
                if (item.value.equals(mSelectedKey)) {
                    if (mCallback != null) {
                        mCallback.filterDidSelected((int)getTag());
                    }
                }
                else if (position > 0) {
                    if (mCallback != null) {
                        mCallback.filterDidSelected((int)getTag(), item.value, item.name);
                    }
                }
                else {
                    // the first right-hand row stands for the whole left-hand selection
                    int anySelected = mLeftAdapter.getSelected();
                    if (anySelected >= 0) {
                        FilterNetwork.FilterItem anyItem = mData.one.get(anySelected);
                        if (mCallback != null) {
                            mCallback.filterDidSelected((int)getTag(), anyItem.value, anyItem.name);
                        }
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        mLeftAdapter = new LeftTableViewAdapter(getContext());
        mRightAdapter = new RightTableViewAdapter(getContext());
        mLeftTableView.setAdapter(mLeftAdapter);
        mRightTableView.setAdapter(mRightAdapter);
    }

    /**
     * Creates a vertical list that is half the screen wide and zero high, at the given left
     * margin, with a white background, and adds it to this view.
     */
    private RecyclerView setupTableView(int leftMargin) {
        RecyclerView tableView = new RecyclerView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GWDUI.screenWidth(getContext()) / 2, 0);
        params.setMargins(leftMargin, 0, 0, 0);
        tableView.setLayoutParams(params);
        tableView.setLayoutManager(new LinearLayoutManager(getContext()));
        tableView.setBackgroundColor(Color.WHITE);
        addView(tableView);
        return tableView;
    }

    /**
     * Holds the whole FilterData because each row's label depends on whether mData.two has
     * sub-items for that row. Its mData field shadows the outer view's mData, so inside this class
     * mData is the reference set by updateData.
     */
    public class LeftTableViewAdapter extends RecyclerView.Adapter<LeftTableViewAdapter.LeftTableViewAdapterViewHolder> {
        private FilterNetwork.FilterData mData;
        private Context mContext;
        private int HIGHLIGHTED_BACKGROUND;

        private int DEFAULT_TITLE_COLOR;
        private int HIGHLIGHTED_COLOR;
        /**
         * One flag per row, sized in updateData. At most one is true, because setSelected clears
         * the previous flag before setting the new one.
         */
        private boolean[] mSelected;

        public LeftTableViewAdapter(Context context) {
            mContext = context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HIGHLIGHTED_COLOR = context.getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = context.getColor(R.color.titleText);
                HIGHLIGHTED_BACKGROUND = context.getColor(R.color.colorBackground);
            }
            else {
                HIGHLIGHTED_COLOR = context.getResources().getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = context.getResources().getColor(R.color.titleText);
                HIGHLIGHTED_BACKGROUND = context.getResources().getColor(R.color.colorBackground);
            }
        }

        @Override
        public LeftTableViewAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LeftTableViewAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter_two_table_left, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LeftTableViewAdapterViewHolder holder, int position) {
            // mData and mSelected are set whenever this runs, since getItemCount returns 0 until
            // updateData has assigned both.
            FilterNetwork.FilterItem item = mData.one.get(position);
            holder.title.setText(item.name);
            // Rows that lead to a sub-list get " >" after their count, so a sum of 12 shows as "12
            // >"; other rows show just "12".
            if (mData.two.containsKey(item.value)) {
                String sum = String.valueOf(item.sum) + " >";
                holder.sum.setText(sum);
            }
            else {
                holder.sum.setText(String.valueOf(item.sum));
            }
            if (mSelected[position]) {
                holder.contentView.setBackgroundColor(HIGHLIGHTED_BACKGROUND);
                holder.title.setTextColor(HIGHLIGHTED_COLOR);
            } else {
                holder.contentView.setBackgroundColor(Color.WHITE);
                holder.title.setTextColor(DEFAULT_TITLE_COLOR);
            }
        }

        @Override
        public int getItemCount() {
            // Null data or a null one list both count as zero rows.
            return mData == null || mData.one == null ? 0 : mData.one.size();
        }

        /**
         * Linear scan that returns the first highlighted index, or -1 when none is set or the
         * array is empty.
         */
        public int getSelected() {
            for (int i = 0; i < mSelected.length; i++) {
                if (mSelected[i]) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Clears the old highlight, sets the new one, then redraws every row. An index of -1 or
         * one past the end only clears. Passing the index that is already highlighted does nothing
         * and skips the redraw.
         */
        public void setSelected(int index) {
            int lastSelectedIndex = getSelected();
            if (lastSelectedIndex != index) {
                if (lastSelectedIndex >= 0) {
                    mSelected[lastSelectedIndex] = false;
                }
                if (index >= 0 && index < mSelected.length) {
                    mSelected[index] = true;
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Replacing the data always resets the selection to none, with one flag per new row.
         */
        public void updateData(FilterNetwork.FilterData data) {
            mData = data;
            mSelected = new boolean[getItemCount()];
        }


        public class LeftTableViewAdapterViewHolder extends RecyclerView.ViewHolder {
            public View contentView;
            public TextView title;
            public TextView sum;

            public LeftTableViewAdapterViewHolder(View itemView) {
                super(itemView);
                contentView = itemView;
                title = itemView.findViewById(R.id.title);
                sum = itemView.findViewById(R.id.sum);
            }
        }
    }

    /**
     * Uses the same single-selection scheme as the left adapter, but over a plain list. Unselected
     * rows use colorBackground and the selected row uses colorBackground2.
     */
    public class RightTableViewAdapter extends RecyclerView.Adapter<RightTableViewAdapter.RightTableViewAdapterViewHolder> {
        private List<FilterNetwork.FilterItem> mData;
        private Context mContext;
        private int HIGHLIGHTED_BACKGROUND;
        private int DEFAULT_TITLE_COLOR;
        private int HIGHLIGHTED_COLOR;
        private int DEFAULT_BACKGROUND;
        private boolean[] mSelected;

        public RightTableViewAdapter(Context context) {
            mContext = context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HIGHLIGHTED_COLOR = context.getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = context.getColor(R.color.titleText);
                DEFAULT_BACKGROUND = context.getColor(R.color.colorBackground);
                HIGHLIGHTED_BACKGROUND = context.getColor(R.color.colorBackground2);
            }
            else {
                HIGHLIGHTED_COLOR = context.getResources().getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR =context.getResources().getColor(R.color.titleText);
                DEFAULT_BACKGROUND = context.getResources().getColor(R.color.colorBackground);
                HIGHLIGHTED_BACKGROUND = context.getResources().getColor(R.color.colorBackground2);
            }
        }

        @Override
        public RightTableViewAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RightTableViewAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter_two_table_right, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RightTableViewAdapterViewHolder holder, int position) {
            // mData is non-null here, since getItemCount reports 0 rows while it is null.
            FilterNetwork.FilterItem item = mData.get(position);
            holder.title.setText(item.name);
            holder.sum.setText(String.valueOf(item.sum));
            if (mSelected[position]) {
                holder.contentView.setBackgroundColor(HIGHLIGHTED_BACKGROUND);
                holder.title.setTextColor(HIGHLIGHTED_COLOR);
            } else {
                holder.contentView.setBackgroundColor(DEFAULT_BACKGROUND);
                holder.title.setTextColor(DEFAULT_TITLE_COLOR);
            }
        }

        @Override
        public int getItemCount() {
            // A null list, as set by reloadData or by a left row without sub-items, shows as zero
            // rows.
            return mData == null ? 0 : mData.size();
        }

        public int getSelected() {
            for (int i = 0; i < mSelected.length; i++) {
                if (mSelected[i]) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Same rule as the left adapter: -1 or an out-of-range index only clears, and repeating
         * the current index skips the redraw.
         */
        public void setSelected(int index) {
            int lastSelectedIndex = getSelected();
            if (lastSelectedIndex != index) {
                if (lastSelectedIndex >= 0) {
                    mSelected[lastSelectedIndex] = false;
                }
                if (index >= 0 && index < mSelected.length) {
                    mSelected[index] = true;
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Null data gives an empty flag array, so getSelected returns -1 until new rows arrive.
         */
        public void updateData(List<FilterNetwork.FilterItem> data) {
            mData = data;
            mSelected = new boolean[getItemCount()];
        }


        public class RightTableViewAdapterViewHolder extends RecyclerView.ViewHolder {
            public View contentView;
            public TextView title;
            public TextView sum;

            public RightTableViewAdapterViewHolder(View itemView) {
                super(itemView);
                contentView = itemView;
                title = itemView.findViewById(R.id.title);
                sum = itemView.findViewById(R.id.sum);
            }
        }

    }


}
