/*
 * A two-pane filter picker: a fixed-width, single-column list of top-level entries (mData.one) on
 * the left, and a two-column grid filling the rest of the screen width on the right. Tapping a
 * left row uses that row's value as a key into mData.two and shows the resulting list in the grid.
 * Tapping a grid cell reports the choice through mCallback, tagged with the Integer held as this
 * view's tag. reloadData loads the left list and clears the grid, syncSelectedKeyState preselects
 * the first left row, and sizeToFitContent gives this view and both lists one shared height.
 */
package com.gallavan.app.view.widget.filterview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class TableCollectionContentView extends FilterContentView {
    private static final String TAG = TableCollectionContentView.class.getSimpleName();

    private RecyclerView mTableView;
    private RecyclerView mCollectionView;
    private TableItemAdapter mTableAdapter;
    private CollectionItemAdapter mCollectionAdapter;

    /**
     * Pixel sizes converted from dp once in setup; TABLE_WIDTH is both the left list's width and
     * the grid's left margin.
     */
    private int CONTENT_HEIGHT;
    private int CELL_HEIGHT;
    private int TABLE_WIDTH;
    /**
     * The list the grid currently shows, the same reference handed to mCollectionAdapter; grid
     * taps index into it, so it must be replaced together with the adapter's data.
     */
    private List<FilterNetwork.FilterItem> mRightCollectionData;


    public TableCollectionContentView(Context context, int position) {
        super(context);

        setup(position);
    }

    private void setup(int position) {
        // These must be computed before the setup calls below, because setupTableView and
        // setupCollectionView read TABLE_WIDTH when sizing the lists.
        CONTENT_HEIGHT = GWDUI.dpToPx(getContext(), 324);
        CELL_HEIGHT = GWDUI.dpToPx(getContext(), 36);
        TABLE_WIDTH = GWDUI.dpToPx(getContext(), 86);

        // 内容视图高度暂时设置为 0, 在加载 Adapter 时进行调整
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(GWDUI.screenWidth(getContext()), 0);
        setLayoutParams(params);

        // The views must exist before setupAdapter, which calls setAdapter on mTableView and
        // mCollectionView.
        setupTableView();
        setupCollectionView();
        setupAdapter();
        setupItemClickEvent();
    }

    private void setupItemClickEvent() {
        mTableView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mTableView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                // setSelected redraws only if the row differs from the current selection, so
                // tapping the highlighted row again leaves it unchanged.
                TableCollectionContentView.this.mTableAdapter.setSelected(position);
                // The row's value is the lookup key; a key with no entry in mData.two yields null,
                // which updateData treats as an empty grid (zero items).
                String key = TableCollectionContentView.this.mData.one.get(position).value;
                TableCollectionContentView.this.mRightCollectionData = TableCollectionContentView.this.mData.two.get(key);
                // updateData rebuilds the grid's selection array, so a cell highlighted under the
                // previous row is cleared.
                TableCollectionContentView.this.mCollectionAdapter.updateData(mRightCollectionData);
                TableCollectionContentView.this.mCollectionAdapter.notifyDataSetChanged();
            }
        });
        mCollectionView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mCollectionView) {
            @Override
            public void onItemClick(View view, int position, int viewType, MotionEvent event) {
                TableCollectionContentView.this.mCollectionAdapter.setSelected(position);

                // position indexes the same list the adapter is showing, because both were set
                // from mRightCollectionData.
                FilterNetwork.FilterItem item = TableCollectionContentView.this.mRightCollectionData.get(position);
                // A value different from mSelectedKey reports tag, value and name; tapping the
                // cell equal to mSelectedKey calls the tag-only overload instead. The tag must
                // hold an Integer, or the cast throws ClassCastException.
                if (!item.value.equals(TableCollectionContentView.this.mSelectedKey)) {
                    if (TableCollectionContentView.this.mCallback != null) {
                        TableCollectionContentView.this.mCallback.filterDidSelected((Integer)TableCollectionContentView.this.getTag(), item.value, item.name);
                    }
                } else {
                    if (TableCollectionContentView.this.mCallback != null) {
                        TableCollectionContentView.this.mCallback.filterDidSelected((Integer)TableCollectionContentView.this.getTag());
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        mTableAdapter = new TableItemAdapter(getContext());
        mTableView.setAdapter(mTableAdapter);
        mCollectionAdapter = new CollectionItemAdapter(getContext());
        mCollectionView.setAdapter(mCollectionAdapter);
    }

    private void setupCollectionView() {
        RecyclerView collectionView = new RecyclerView(getContext());

        // The grid fills the width left over beside the table. For example, on a 1080px screen
        // with TABLE_WIDTH at 258px (86dp at density 3), it is 822px wide with a 258px left
        // margin. Its height stays 0 until sizeToFitContent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(GWDUI.screenWidth(getContext()) - TABLE_WIDTH, 0);
        params.setMargins(TABLE_WIDTH, 0, 0, 0);
        collectionView.setLayoutParams(params);
        // Two columns per row.
        collectionView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // getColor(int, Theme) exists only from API 23; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= 23) {
            collectionView.setBackgroundColor(getResources().getColor(R.color.colorBackground, null));
        } else {
            collectionView.setBackgroundColor(getResources().getColor(R.color.colorBackground));
        }

        addView(collectionView);

        mCollectionView = collectionView;
    }

    private void setupTableView() {
        RecyclerView tableView = new RecyclerView(getContext());

        // No margin, so the table sits at the left edge, directly beside the grid's margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(TABLE_WIDTH, 0);
        tableView.setLayoutParams(params);
        tableView.setLayoutManager(new LinearLayoutManager(getContext()));
        // White matches the unselected row background in TableItemAdapter.
        tableView.setBackgroundColor(Color.WHITE);

        addView(tableView);
        mTableView = tableView;
    }

    @Override
    protected void reloadData() {
        // The grid is emptied here; nothing is highlighted in either list until a row is selected
        // again.
        mRightCollectionData = null;

        mTableAdapter.updateData(mData.one);
        mCollectionAdapter.updateData(mRightCollectionData);
        mTableAdapter.notifyDataSetChanged();
        mCollectionAdapter.notifyDataSetChanged();

        // The base-class work runs only after both adapters hold the new data.
        super.reloadData();
    }

    @Override
    protected void sizeToFitContent() {
        // Height follows the left row count. Empty gives 0, up to 5 rows keeps a minimum of 5
        // cells (5 × 36dp = 180dp), and more rows grow with the count (8 rows → 288dp) up to
        // CONTENT_HEIGHT, beyond which the lists scroll.
        int height = CONTENT_HEIGHT;
        int count = mTableAdapter.getItemCount();
        if (count <= 0) {
            height = 0;
        } else if (count <= 5){
            height = CELL_HEIGHT * 5;
        } else {
            height = Math.min(CELL_HEIGHT * count, CONTENT_HEIGHT);
        }
        // All three heights are the same, so the grid never runs past the table or the container.
        this.getLayoutParams().height = height;
        mTableView.getLayoutParams().height = height;
        mCollectionView.getLayoutParams().height = height;

        if (mCallback != null) {
            // The second argument is true only when there are no left rows (height 0).
            mCallback.filterDataDidChanged((Integer)getTag(), height <= 0);
        }
    }

    @Override
    protected void syncSelectedKeyState() {
        // The guard prevents mData.one.get(0) from failing on an empty list. Otherwise row 0 is
        // highlighted and its options are loaded, just as if it had been tapped.
        if (mTableAdapter.getItemCount() > 0) {
            mTableAdapter.setSelected(0);
            String key = mData.one.get(0).value;
            mRightCollectionData = mData.two.get(key);
            mCollectionAdapter.updateData(mRightCollectionData);
            mCollectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter for the left list. At most one entry of mSelected is true; the selected row uses
     * colorBackground behind colorMain text, the same background as the grid.
     */
    public class TableItemAdapter extends RecyclerView.Adapter<TableItemAdapter.ItemAdapterViewHolder> {
        private List<FilterNetwork.FilterItem> mData;
        /**
         * Parallel to mData, with its length fixed at the item count from the last updateData
         * call.
         */
        private boolean[] mSelected;
        private Context mContext;

        private int HIGHLIGHTED_COLOR;
        private int DEFAULT_TITLE_COLOR;
        private int HIGHLIGHTED_BACKGROUND;

        public class ItemAdapterViewHolder extends RecyclerView.ViewHolder {
            public View contentView;
            public TextView title;

            public ItemAdapterViewHolder(View itemView) {
                super(itemView);

                contentView = itemView;
                title = (TextView) itemView.findViewById(R.id.title);
            }
        }

        public TableItemAdapter(Context context) {
            this.mContext = context;

            if (Build.VERSION.SDK_INT >= 23) {
                HIGHLIGHTED_COLOR = context.getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = context.getColor(R.color.titleText);
                HIGHLIGHTED_BACKGROUND = context.getColor(R.color.colorBackground);
            } else {
                HIGHLIGHTED_COLOR = context.getResources().getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = context.getResources().getColor(R.color.titleText);
                HIGHLIGHTED_BACKGROUND = context.getResources().getColor(R.color.colorBackground);
            }
        }

        @Override
        public ItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter_table_collection_table, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemAdapterViewHolder holder, int position) {
            FilterNetwork.FilterItem item = mData.get(position);
            holder.title.setText(item.name);

            // Binding indexes mSelected by position, so updateData must have been called with the
            // list being shown before any bind.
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
            return mData == null ? 0 : mData.size();
        }

        /**
         * A linear scan that returns the first true index, or -1 when nothing is selected or the
         * list is empty.
         */
        public int getSelected() {
            for(int i = 0; i < mSelected.length; i++) {
                if (mSelected[i]) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * For example, with row 2 selected, setSelected(4) clears index 2, sets index 4 and
         * rebinds the whole list. A position outside the array, such as -1, only clears the old
         * row.
         */
        public void setSelected(int position) {
            int selected = getSelected();
            if (selected != position) {
                if (selected >= 0) {
                    mSelected[selected] = false;
                }
                if (position >= 0 && position < mSelected.length) {
                    mSelected[position] = true;
                }
                this.notifyDataSetChanged();
            }
        }

        /**
         * Does not notify the RecyclerView; callers call notifyDataSetChanged afterwards. Null
         * data gives a zero-length selection array.
         */
        public void updateData(List<FilterNetwork.FilterItem> data) {
            mData  = data;
            mSelected = new boolean[getItemCount()];
        }
    }

    /**
     * Adapter for the right grid, with the same single-selection scheme. Unselected cells use
     * colorBackground and the selected cell uses colorBackground2.
     */
    public class CollectionItemAdapter extends RecyclerView.Adapter<CollectionItemAdapter.ItemAdapterViewHolder> {
        private List<FilterNetwork.FilterItem> mData;
        private boolean[] mSelected;
        private Context mContext;

        private int HIGHLIGHTED_COLOR;
        private int DEFAULT_TITLE_COLOR;
        private int DEFAULT_BACKGROUND;
        private int HIGHLIGHTED_BACKGROUND;

        public class ItemAdapterViewHolder extends RecyclerView.ViewHolder {
            public View contentView;
            public TextView title;

            public ItemAdapterViewHolder(View itemView) {
                super(itemView);

                contentView = itemView;
                title = (TextView) itemView.findViewById(R.id.title);
            }
        }

        public CollectionItemAdapter(Context context) {
            this.mContext = context;

            if (Build.VERSION.SDK_INT >= 23) {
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

        @Override
        public ItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter_table_collection_collection, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemAdapterViewHolder holder, int position) {
            FilterNetwork.FilterItem item = mData.get(position);
            holder.title.setText(item.name);

            // The selection array must match the list passed to the last updateData, or this index
            // may fall outside it.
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
            return mData == null ? 0 : mData.size();
        }

        public int getSelected() {
            for(int i = 0; i < mSelected.length; i++) {
                if (mSelected[i]) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Same behaviour as the table's setSelected: a repeated position does nothing, and an
         * out-of-range one only clears the old selection.
         */
        public void setSelected(int position) {
            int selected = getSelected();
            if (selected != position) {
                if (selected >= 0) {
                    mSelected[selected] = false;
                }
                if (position >= 0 && position < mSelected.length) {
                    mSelected[position] = true;
                }
                this.notifyDataSetChanged();
            }
        }

        /**
         * Any previous selection is discarded; the grid's tap handler then highlights the tapped
         * cell again.
         */
        public void updateData(List<FilterNetwork.FilterItem> data) {
            mData  = data;
            mSelected = new boolean[getItemCount()];
        }
    }
}
