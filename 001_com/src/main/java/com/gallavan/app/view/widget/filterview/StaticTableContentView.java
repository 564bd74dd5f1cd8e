/*
 * Shows a two-column filter dropdown. Each column is half the screen wide and has a fixed height.
 * The left column lists the inherited mData.one items. Tapping a left row loads the list stored
 * under its value in mData.two into the right column, and the right column always adds one footer
 * row after its items. Each adapter keeps its own boolean selection array, sized in updateData.
 * Taps in either column are reported to mCallback using the view's integer tag, so reloadData must
 * run after mData is set and before any row is tapped or bound.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavan.app.R;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.OnRecyclerViewItemClickListener;

import java.util.List;

public class StaticTableContentView extends FilterContentView {

    private RecyclerView mLeftTableView;
    private RecyclerView mRightTableView;
    private LeftTableViewAdapter mLeftAdapter;
    private RightTableViewAdapter mRightAdapter;
    /**
     * The list currently shown in the right column. It is null until a left row is tapped and is
     * set back to null on every reload. The right click handler indexes into it by adapter
     * position.
     */
    private List<FilterNetwork.FilterItem> mRightTableData;

    /**
     * Pixel sizes converted from dp in setup. CONTENT_HEIGHT sets the height of this view and of
     * both columns.
     */
    private int CONTENT_HEIGHT;
    private int CELL_HEIGHT;
    private int FOOTER_HEIGHT;

    /**
     * Every callback below casts getTag() to int, so the view's tag must be an Integer by the time
     * a row is tapped; a null tag fails on unboxing.
     */
    public StaticTableContentView(@NonNull Context context, int tag) {
        super(context);

        setup(tag);
    }

    private void setup(int tag) {
        // The heights must be computed before setupTableView runs, because that method reads
        // CONTENT_HEIGHT for each column's layout params.
        CONTENT_HEIGHT = GWDUI.dpToPx(getContext(), 108);
        CELL_HEIGHT = GWDUI.dpToPx(getContext(), 36);
        FOOTER_HEIGHT = GWDUI.dpToPx(getContext(), 75);

        FrameLayout.LayoutParams contentViewLayoutParams = new FrameLayout.LayoutParams(GWDUI.screenWidth(getContext()), CONTENT_HEIGHT);
        setLayoutParams(contentViewLayoutParams);

        mLeftTableView = setupTableView(0);
        // The right column is offset by half the screen width. On a 1080 px wide screen, for
        // example, both columns are 540 px wide and the right one starts at 540 px.
        mRightTableView = setupTableView(GWDUI.screenWidth(getContext()) / 2);

        // Resources.getColor(int, Theme) exists only from API 23; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRightTableView.setBackgroundColor(getResources().getColor(R.color.colorBackground, null));
        } else {
            mRightTableView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        }

        // Adapters are attached before the click listeners, because those listeners call into
        // mLeftAdapter and mRightAdapter.
        setupAdapter();
        setupItemClickEvent();
    }

    private void setupItemClickEvent() {
        mLeftTableView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mLeftTableView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                mLeftAdapter.setSelected(position);

                // The left list has no footer, so a tap position maps directly onto mData.one.
                FilterNetwork.FilterItem item = mData.one.get(position);
                // A left item with an empty value clears the filter, but only if some key is
                // currently selected. In that case it reports an empty key and title and restores
                // the default header images. The clearing branch does not refill the right column.
                if (item.value.isEmpty() && !mSelectedKey.isEmpty()) {
                    if (null != mCallback) {
                        mCallback.filterDidSelected((int) getTag(), "", "");
                        mCallback.filterImageNeedUpdate((int) getTag(), R.mipmap.filter_header_view_default, R.mipmap.filter_header_view_expand);
                    }
                } else {
                    // This branch also runs when the value is empty and no key is selected. If
                    // mData.two has no entry for the value, the right adapter receives null and
                    // shows no rows, not even the footer.
                    mRightTableData = mData.two.get(item.value);
                    mRightAdapter.updateData(mRightTableData);
                    mRightAdapter.notifyDataSetChanged();
                }

                // An empty value with no current selection is reported only by tag, after the
                // right column has already been refilled above.
                if (item.value.isEmpty() && mSelectedKey.isEmpty()) {
                    if (null != mCallback) {
                        mCallback.filterDidSelected((int) getTag());
                    }
                }
            }
        });

        mRightTableView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mRightTableView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                // The footer sits at position mRightTableData.size(). Calling get with that
                // position would throw, so footer taps are dropped here.
                if (mRightAdapter.getItemViewType(position) == RightTableViewAdapter.ItemType.Footer.ordinal()) return;
                mRightAdapter.setSelected(position);

                FilterNetwork.FilterItem item = mRightTableData.get(position);
                // The defaults are the descending price images and the generic price-sort title.
                // Values are compared as whole strings of the form "price,<order>,<suffix>". For
                // example, "price,asc,1" picks the up arrows and the 24-hour title, while
                // "price,desc," or any unmatched value keeps all the defaults.
                int imageDefaultId = R.mipmap.price_down;
                int imageExpandId = R.mipmap.price_down_highlighted;
                String selectedTitle = "价格排序";
                if ("price,asc,2".equals(item.value)) {
                    imageDefaultId = R.mipmap.price_up;
                    imageExpandId = R.mipmap.price_up_highlighted;
                    selectedTitle = "近2小时";
                } else if ("price,asc,1".equals(item.value)) {
                    imageDefaultId = R.mipmap.price_up;
                    imageExpandId = R.mipmap.price_up_highlighted;
                    selectedTitle = "近24小时";
                } else if ("price,asc,".equals(item.value)) {
                    imageDefaultId = R.mipmap.price_up;
                    imageExpandId = R.mipmap.price_up_highlighted;
                } else if ("price,desc,2".equals(item.value)) {
                    selectedTitle = "近2小时";
                } else if ("price,desc,1".equals(item.value)) {
                    selectedTitle = "近24小时";
                }

                // Picking a value other than the selected key reports the value, its title and its
                // images. Tapping the row that is already the selected key reports only the tag.
                if (!item.value.equals(mSelectedKey)) {
                    if (null != mCallback) {
                        mCallback.filterDidSelected((int) getTag(), item.value, selectedTitle);
                        mCallback.filterImageNeedUpdate((int) getTag(), imageDefaultId, imageExpandId);
                    }
                } else  {
                    if (null != mCallback) {
                        mCallback.filterDidSelected((int) getTag());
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
     * Builds one column: half the screen wide, CONTENT_HEIGHT tall, pushed right by x through its
     * left margin. It is added as a child of this view.
     */
    private RecyclerView setupTableView(int x) {
        RecyclerView view = new RecyclerView(getContext());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(GWDUI.screenWidth(getContext()) / 2, CONTENT_HEIGHT);
        layoutParams.setMargins(x, 0, 0, 0);
        view.setLayoutParams(layoutParams);
        view.setLayoutManager(new LinearLayoutManager(getContext()));
        view.setBackgroundColor(Color.WHITE);

        addView(view);

        return view;
    }

    @Override
    protected void reloadData() {
        mRightTableData = null;

        mLeftAdapter.updateData(mData);
        mRightAdapter.updateData(mRightTableData);

        mLeftAdapter.notifyDataSetChanged();
        mRightAdapter.notifyDataSetChanged();

        super.reloadData();
    }

    @Override
    protected void syncSelectedKeyState() {

    }

    @Override
    protected void sizeToFitContent() {
        // 调整大小
        if (null != mCallback) {
            mCallback.filterDataDidChanged((int) getTag(), false);
        }
    }

    /**
     * A non-static inner adapter for the left column. Its colors are resolved once in the
     * constructor.
     */
    public class LeftTableViewAdapter extends RecyclerView.Adapter<LeftTableViewAdapter.LeftTableViewAdapterViewHolder> {
        private Context mContext;
        private FilterNetwork.FilterData mData;
        private boolean[] mSelected;
        private int HIGHLIGHTED_COLOR;
        private int DEFAULT_TITLE_COLOR;
        private int HIGHLIGHTED_BACKGROUND;

        public LeftTableViewAdapter(Context mContext) {
            this.mContext = mContext;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HIGHLIGHTED_COLOR = mContext.getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = mContext.getColor(R.color.titleText);
                HIGHLIGHTED_BACKGROUND = mContext.getColor(R.color.colorBackground);
            } else {
                HIGHLIGHTED_COLOR = mContext.getResources().getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = mContext.getResources().getColor(R.color.titleText);
                HIGHLIGHTED_BACKGROUND = mContext.getResources().getColor(R.color.colorBackground);
            }
        }

        @NonNull
        @Override
        public LeftTableViewAdapter.LeftTableViewAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LeftTableViewAdapter.LeftTableViewAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter_static_table_left, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LeftTableViewAdapter.LeftTableViewAdapterViewHolder holder, int position) {
            // The trailing arrow image is shown only for items that have an entry in mData.two.
            FilterNetwork.FilterItem item = mData.one.get(position);
            holder.title.setText(item.name);
            if (mData.two.containsKey(item.value)) {
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }

            // mSelected must have been sized by updateData before any bind happens. When mData is
            // null, getItemCount returns 0 and nothing is bound.
            if (mSelected[position]) {
                holder.contentView.setBackgroundColor(HIGHLIGHTED_BACKGROUND);
                holder.title.setTextColor(HIGHLIGHTED_COLOR);
                holder.image.setImageResource(R.mipmap.filter_click_more_selected);
            } else {
                holder.contentView.setBackgroundColor(Color.WHITE);
                holder.title.setTextColor(DEFAULT_TITLE_COLOR);
                holder.image.setImageResource(R.mipmap.filter_click_more);
            }
        }

        @Override
        public int getItemCount() {
            return mData != null && mData.one != null ? mData.one.size() : 0;
        }

        public int getSelected() {
            // A linear scan that returns the first highlighted index, or -1. setSelected keeps at
            // most one entry true.
            for (int index = 0; index < mSelected.length; index++) {
                if (mSelected[index]) {
                    return index;
                }
            }

            return -1;
        }

        /**
         * Clears the previous highlight, then sets the new one only if the position is in range.
         * An out-of-range position such as -1 just clears the highlight. Selecting the current row
         * changes nothing and skips the redraw. For example, with prev 2 and position 0, entry 2
         * becomes false, entry 0 becomes true, and the whole list rebinds.
         */
        public void setSelected(int position) {
            int prev = getSelected();
            if (prev != position) {
                if (prev >= 0) {
                    mSelected[prev] = false;
                }

                if (position >= 0 && position < mSelected.length) {
                    mSelected[position] = true;
                }

                notifyDataSetChanged();
            }
        }

        public void updateData(FilterNetwork.FilterData data) {
            mData = data;
            // The new array is sized from getItemCount after mData changes, so it matches the new
            // list and starts with nothing selected.
            mSelected = new boolean[getItemCount()];
        }

        public class LeftTableViewAdapterViewHolder extends RecyclerView.ViewHolder {
            public View contentView;
            public TextView title;
            public ImageView image;

            public LeftTableViewAdapterViewHolder(@NonNull View itemView) {
                super(itemView);

                contentView = itemView;
                title = itemView.findViewById(R.id.title);
                image = itemView.findViewById(R.id.image);
            }
        }
    }

    /**
     * A static adapter for the right column that places one footer row after the data items.
     */
    public static class RightTableViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private enum ItemType {
            Cell, Footer;
        }

        private Context mContext;
        private List<FilterNetwork.FilterItem> mData;
        private boolean[] mSelected;
        private int HIGHLIGHTED_COLOR;
        private int DEFAULT_TITLE_COLOR;
        private int DEFAULT_BACKGROUND;
        private int HIGHLIGHTED_BACKGROUND;

        public RightTableViewAdapter(Context context) {
            mContext = context;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HIGHLIGHTED_COLOR = context.getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = context.getColor(R.color.titleText);
                DEFAULT_BACKGROUND = context.getColor(R.color.colorBackground);
                HIGHLIGHTED_BACKGROUND = context.getColor(R.color.colorBackground2);
            } else {
                HIGHLIGHTED_COLOR = context.getResources().getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = context.getResources().getColor(R.color.titleText);
                DEFAULT_BACKGROUND = context.getResources().getColor(R.color.colorBackground);
                HIGHLIGHTED_BACKGROUND = context.getResources().getColor(R.color.colorBackground2);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The view type comes from getItemViewType, so the last position is always inflated
            // with the footer layout.
            if (viewType == ItemType.Footer.ordinal()) {
                return new RightTableFooterViewAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.footer_filter_static_table_right, parent, false));
            } else {
                return new RightTableViewAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter_static_table_right, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only data cells are bound here. The footer's text is set once in its holder's
            // constructor.
            if (holder instanceof RightTableViewAdapterViewHolder) {
                RightTableViewAdapterViewHolder viewHolder = (RightTableViewAdapterViewHolder) holder;
                FilterNetwork.FilterItem item = mData.get(position);
                viewHolder.title.setText(item.name);
                if (mSelected[position]) {
                    viewHolder.contentView.setBackgroundColor(HIGHLIGHTED_BACKGROUND);
                    viewHolder.title.setTextColor(HIGHLIGHTED_COLOR);
                } else {
                    viewHolder.contentView.setBackgroundColor(DEFAULT_BACKGROUND);
                    viewHolder.title.setTextColor(DEFAULT_TITLE_COLOR);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is the footer. With 3 items the count is 4, and position 3 is the
            // footer.
            return position == getItemCount() - 1 ? ItemType.Footer.ordinal() : ItemType.Cell.ordinal();
        }

        @Override
        public int getItemCount() {
            // A null list gives 0 rows, with no footer at all. An empty list gives 1 row, which
            // shows only the footer.
            return mData == null ? 0 : mData.size() + 1;
        }

        public int getSelected() {
            for (int index = 0; index < mSelected.length; index++) {
                if (mSelected[index]) {
                    return index;
                }
            }

            return -1;
        }

        public void setSelected(int position) {
            int prev = getSelected();
            if (prev != position) {
                if (prev >= 0) {
                    mSelected[prev] = false;
                }

                if (position >= 0 && position < mSelected.length) {
                    mSelected[position] = true;
                }

                notifyDataSetChanged();
            }
        }

        public void updateData(List<FilterNetwork.FilterItem> data) {
            mData = data;
            // The array includes a slot for the footer. The click handler never selects that slot,
            // because it returns early on footer taps.
            mSelected = new boolean[getItemCount()];
        }

        public class RightTableViewAdapterViewHolder extends RecyclerView.ViewHolder {
            public View contentView;
            public TextView title;

            public RightTableViewAdapterViewHolder(@NonNull View itemView) {
                super(itemView);

                contentView = itemView;
                title = itemView.findViewById(R.id.title);
            }
        }

        /**
         * A non-static inner holder, because it needs the adapter's mContext to resolve the
         * highlight color.
         */
        public class RightTableFooterViewAdapterViewHolder extends RecyclerView.ViewHolder {
            public TextView title;

            public RightTableFooterViewAdapterViewHolder(@NonNull View itemView) {
                super(itemView);

                title = itemView.findViewById(R.id.title);
                CharSequence titleText = title.getText();
                int color = mContext.getResources().getColor(R.color.colorMain);
                // Re-renders the inflated footer text through GWDUI.highlighted with the pattern
                // "^\\*", which matches an asterisk at the very start. The main color is passed
                // for that match.
                title.setText(GWDUI.highlighted(titleText.toString(), "^\\*", color));
            }
        }
    }

}
