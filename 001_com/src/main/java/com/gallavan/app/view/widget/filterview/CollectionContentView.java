/*
 * Shows one filter's options as a two-column grid and reports choices to the owner through the
 * FilterContentView callback. The base update stores the data. reloadData then hands its one list
 * to the ItemAdapter, resizes this view and the grid to the row count, and reports which item
 * matches the stored key. A tap marks the row in the adapter and sends either the chosen value and
 * name or, when the tapped value equals the stored key, the id alone. The view's tag must be an
 * Integer id, since every callback casts getTag().
 */
package com.gallavan.app.view.widget.filterview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.recyclerview.widget.GridLayoutManager;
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

public class CollectionContentView extends FilterContentView {

    private static final String TAG = CollectionContentView.class.getSimpleName();

    protected RecyclerView mCollectionView;

    // 单元格高度
    protected int CELL_HEIGHT;

    // 内容最多显示多少行
    protected int mMaxDataLines;
    protected boolean mShowNum;
    protected ItemAdapter mAdapter;

    /**
     * x is not read here; dataLines caps the number of visible rows.
     */
    public CollectionContentView(Context context, int x, int dataLines) {
        super(context);

        setup(x, dataLines);
    }

    private void setup(int x, int dataLines) {
        // The cell height must be set before any sizing, including the footer subclass's. The view
        // starts 0px tall until sizeToFitContent runs.
        CELL_HEIGHT = GWDUI.dpToPx(getContext(), 50);
        mMaxDataLines = dataLines;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(GWDUI.screenWidth(getContext()), 0);
        setLayoutParams(params);

        setupCollectionView();
        setupAdapter();
        setupItemClickEvent();
    }

    private void setupItemClickEvent() {
        mCollectionView.addOnItemTouchListener(new OnRecyclerViewItemClickListener(mCollectionView){
            @Override
            public void onItemClick(View vh, int position, int id, MotionEvent event) {
                // The highlight moves before the callback fires. position indexes both the adapter
                // list and mData.one, which hold the same list after reloadData.
                mAdapter.setSelected(position);

                FilterNetwork.FilterItem item = mData.one.get(position);

                // item.value must be non-null. Tapping the item whose value already equals
                // mSelectedKey sends the id-only variant instead of the value and name.
                // mSelectedKey itself is not changed here.
                if (!item.value.equals(mSelectedKey)) {
                    if (mCallback != null) {
                        mCallback.filterDidSelected((Integer) getTag(), item.value, item.name);
                    }
                } else {
                    if (mCallback != null) {
                        mCallback.filterDidSelected((Integer) getTag());
                    }
                }
            }
        });
    }

    private void setupAdapter() {
        mAdapter = new ItemAdapter(getContext());
        mCollectionView.setAdapter(mAdapter);
    }

    private void setupCollectionView() {
        mCollectionView = new RecyclerView(getContext());

        // The grid starts 0px tall and sizeToFitContent sets its real height. The 22dp side
        // padding matches the footer label's margins in the subclass.
        LayoutParams params = new LayoutParams(GWDUI.screenWidth(getContext()), 0);
        mCollectionView.setLayoutParams(params);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mCollectionView.setLayoutManager(layoutManager);

        mCollectionView.setBackgroundColor(Color.WHITE);
        mCollectionView.setPadding(GWDUI.dpToPx(getContext(), 22), 0, GWDUI.dpToPx(getContext(), 22), 0);
        addView(mCollectionView);
    }


    @Override
    protected void reloadData() {
        // updateData resets every selection flag, so after a reload no cell is highlighted until a
        // tap. The adapter must be updated before super.reloadData because sizing reads its item
        // count.
        mAdapter.updateData(mData.one);
        mAdapter.notifyDataSetChanged();

        super.reloadData();
    }

    @Override
    protected void sizeToFitContent() {
        // Rows are the item count divided by two, rounded up, then capped at mMaxDataLines. For
        // example, 5 items give 3 rows, and with a cap of 2 the height is 2 * CELL_HEIGHT. Rows
        // beyond the cap scroll inside the grid.
        int itemCount = mAdapter.getItemCount();
        if (itemCount % 2 == 1) {
            itemCount++;
        }
        int lines = itemCount/2;

        if (lines > mMaxDataLines) {
            lines = mMaxDataLines;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = CELL_HEIGHT * lines;

        mCollectionView.getLayoutParams().height = CELL_HEIGHT * lines;

        if (mCallback != null) {
            // isEmpty is true only when no rows are shown, which also happens when the cap is zero
            // or less.
            mCallback.filterDataDidChanged((Integer) getTag(), lines <= 0);
        }
    }

    @Override
    protected void syncSelectedKeyState() {

        if (mData == null || mData.one == null) return;

        for (int i = 0; i < mData.one.size(); i++) {
            String value = mData.one.get(i).value;
            String name = mData.one.get(i).name;
            // Every match triggers a sync call, so duplicate values send several and no match
            // sends none. The adapter's highlight is not touched here.
            if (!value.equals(mSelectedKey)) continue;

            if (mCallback != null) {
                mCallback.filterHeaderNeedSync((Integer) getTag(), value, name);
            }
        }
    }


    /*
    ===================================================================
    *
    *  Collection adapter
    *
    * ===================================================================
    */

    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemAdapterViewHolder> {

        private List<FilterNetwork.FilterItem> mData;
        private Context mContext;
        /**
         * Holds one flag per item and is rebuilt by updateData. setSelected keeps at most one flag
         * set.
         */
        private boolean[] mSelected;

        private int HIGHLIGHTED_COLOR;
        private int DEFAULT_TITLE_COLOR;


        public ItemAdapter(Context context) {
            mContext = context;

            // Colors are resolved once per adapter. API 23 and later use Context.getColor; older
            // versions use the Resources call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                HIGHLIGHTED_COLOR = context.getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = context.getColor(R.color.titleText);
            } else {
                HIGHLIGHTED_COLOR = context.getResources().getColor(R.color.colorMain);
                DEFAULT_TITLE_COLOR = context.getResources().getColor(R.color.titleText);
            }
        }

        @Override
        public ItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View view = inflater.inflate(R.layout.item_filter_collection, parent, false);

            ItemAdapterViewHolder viewHolder = new ItemAdapterViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemAdapterViewHolder holder, int position) {
            FilterNetwork.FilterItem item = mData.get(position);

            holder.title.setText(item.name);

            if (mSelected[position]) {
                holder.title.setTextColor(HIGHLIGHTED_COLOR);
            } else {
                holder.title.setTextColor(DEFAULT_TITLE_COLOR);
            }
        }

        @Override
        public int getItemCount() {
            // Null data, which the base update stores for missing data, counts as zero items.
            return mData == null ? 0 : mData.size();
        }


        /**
         * Returns the index of the first set flag, or -1 if none is set. updateData must have run
         * first, because mSelected is null before it.
         */
        public int getSelected() {
            for (int i =0; i < mSelected.length; i++) {
                if (mSelected[i]) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Clears the previous flag and sets the new one; an out-of-range position such as -1 only
         * clears. Selecting the position that is already selected returns without a redraw.
         */
        public void setSelected(int position) {
            int pre = getSelected();
            if (pre == position) return;

            if (pre >= 0) {
                mSelected[pre] = false;
            }

            if (position >= 0 && position < mSelected.length) {
                mSelected[position] = true;
            }
            notifyDataSetChanged();
        }

        public void updateData(List<FilterNetwork.FilterItem> data) {
            mData = data;

            mSelected = new boolean[getItemCount()];
        }

        /*
        ===========================================================================
        *
        *    viewHolder
        *
        * ===========================================================================
        */
        public class ItemAdapterViewHolder extends RecyclerView.ViewHolder {
            public View contentView;
            public TextView title;

            public ItemAdapterViewHolder(View itemView) {
                super(itemView);
                contentView = itemView;

                title = (TextView) itemView.findViewById(R.id.title);
            }
        }
    }
}
