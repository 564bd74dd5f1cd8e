/*
 * Shows the user's collected products in a RecyclerView, each row with price, the drop since
 * collection and a notify button, plus a load-more footer while not editing and more data remains.
 * In edit mode each row gets a selection flag in mSelected, which setData, setEditing and
 * getItemCount rebuild whenever the row count changes. Every row's notify button shares the
 * constructor's listener and carries its row position as tag, and updateItem writes a chosen
 * target price back into a row.
 */
package com.gallavan.app.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.network.MineCollectionNetwork;
import com.gallavan.app.tool.GWDHelper;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

public class MineCollectionAdapter extends FilterAdapter {
    private final static String TAG = MineCollectionAdapter.class.getSimpleName();

    private Context                      mContext;
    private View.OnClickListener         mListener;
    private boolean                      mEditing = false;
    /**
     * One flag per row counted by getItemCount; index i matches mData.get(i), and rebuilding the
     * array clears every selection.
     */
    private boolean[]                    mSelected;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View             rootView;
        public SimpleDraweeView image;
        public TextView         title;
        public TextView         price;
        public TextView         priceDownLabel;
        public TextView         priceDownText;
        public TextView         priceDownBtn;
        public TextView         market;
        public TextView         noSale;
        public ImageView        select;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
            priceDownLabel = (TextView) view.findViewById(R.id.price_down_label);
            priceDownText = (TextView) view.findViewById(R.id.price_down_text);
            priceDownBtn = (TextView) view.findViewById(R.id.price_down_btn);
            market = (TextView) view.findViewById(R.id.market);
            noSale = (TextView) view.findViewById(R.id.no_sale);
            select = (ImageView) view.findViewById(R.id.select);

            // The listener is read when the holder is created, so it must be set in the
            // constructor before any row is inflated.
            priceDownBtn.setOnClickListener(mListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            MineCollectionNetwork.Product product = (MineCollectionNetwork.Product) mData.get(position);

            // Edit mode clears the padding and hides and disables the button; otherwise a negative
            // 30dp left padding pulls the row content left. Both branches set every property
            // because recycled holders keep their last state.
            if (mEditing) {
                vh.rootView.setPadding(0, 0, 0, 0);
                vh.priceDownBtn.setVisibility(View.INVISIBLE);
                vh.priceDownBtn.setClickable(false);
            } else {
                vh.rootView.setPadding(-GWDUI.dpToPx(mContext, 30), 0, 0, 0);
                vh.priceDownBtn.setVisibility(View.VISIBLE);
                vh.priceDownBtn.setClickable(true);
            }

            if (mSelected[position]) {
                vh.select.setImageResource(R.mipmap.tableview_editing_control_selected);
            } else {
                vh.select.setImageResource(R.mipmap.tableview_editing_control_default);
            }

            vh.image.setImageURI(Uri.parse(product.imageUrl));
            vh.title.setText(product.title);
            vh.market.setText(product.marketName);
            // Prices are in hundredths, so 12990 becomes 129.9 before formatting; zero or less
            // means not on sale and shows noSale instead.
            if (product.price > 0) {
                String price = GWDHelper.formatPriceNum(product.price / 100.0)
                        + product.currency.word;
                vh.price.setText(price);
                vh.noSale.setVisibility(View.GONE);
            } else {
                vh.price.setText(null);
                vh.noSale.setVisibility(View.VISIBLE);
            }

            // Price 9000 and collectPrice 10000 give diff -1000, shown as a drop of 10.0 before
            // formatting; products not on sale never show a drop.
            double diff = product.price - product.collectPrice;
            if (product.price > 0 && diff < 0) {
                vh.priceDownLabel.setVisibility(View.VISIBLE);
                String text = "比收藏时下降"
                        + GWDHelper.formatPriceNum(-diff / 100.0) + product.currency.word;
                vh.priceDownText.setText(text);
            } else {
                vh.priceDownLabel.setVisibility(View.GONE);
                vh.priceDownText.setText(null);
            }

            // The shared click listener reads this tag to learn which row was tapped.
            vh.priceDownBtn.setTag(position);
            // Not on sale asks for a sale notice; notifyType 2 shows the target already set, e.g.
            // notifyPrice 8850 as 88.5; any other type offers a price-drop notice.
            if (product.price <= 0) {
                vh.priceDownBtn.setText(R.string.set_sale_notify);
            } else if (product.notifyType == 2) {
                String text = "降价至"
                        + GWDHelper.formatPriceNum(product.notifyPrice / 100.0, "#.##")
                        + product.currency.word
                        + "提醒您";
                vh.priceDownBtn.setText(text);
            } else {
                vh.priceDownBtn.setText(R.string.set_price_down_notify);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType.Footer.ordinal()) {
            LoadMoreFooterView footer = new LoadMoreFooterView(mContext);
            return new FilterAdapter.FooterViewHolder(footer);
        } else {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            return new ViewHolder(inflater.inflate(R.layout.item_mine_collection, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mData != null && !mData.isEmpty()) {
            // 20 products give 21 rows with more data, but 20 in edit mode; no data gives 0 and no
            // footer.
            count = (mEditing || !mDataHasMore) ? mData.size() : mData.size() + 1;
        }
        // Any change in count drops all selections; skipped while mSelected is still null.
        if (mSelected != null && count != mSelected.length) {
            mSelected = new boolean[count];
        }
        return count;
    }

    /**
     * Sets the price target the button then shows and rebinds only this row; positions outside the
     * counted rows are ignored.
     */
    public void updateItem(int pos, double notifyPrice) {
        if (pos >= 0 && pos < getItemCount()) {
            MineCollectionNetwork.Product product = (MineCollectionNetwork.Product) mData.get(pos);
            product.notifyType = 2;
            product.notifyPrice = notifyPrice;
            notifyItemChanged(pos);
        }
    }

    /**
     * Ids in row order, or null rather than an empty list when nothing is selected.
     */
    public List<String> selectedList() {
        List<String> list = null;
        if (hasSelected()) {
            list = new ArrayList<>();
            for (int i = 0; i < mSelected.length; i++) {
                if (mSelected[i]) {
                    MineCollectionNetwork.Product product = (MineCollectionNetwork.Product) mData.get(i);
                    list.add(product.id);
                }
            }
        }
        return list;
    }

    public boolean allSelected() {
        for (boolean b : mSelected) {
            if (!b) return false;
        }
        return true;
    }

    public boolean hasSelected() {
        for (boolean b : mSelected) {
            if (b) return true;
        }
        return false;
    }

    /**
     * A toggle: clears all flags if every row is selected, otherwise selects all.
     */
    public void selectAll() {
        boolean selected = !allSelected();
        for (int i = 0; i < mSelected.length; i++) {
            mSelected[i] = selected;
        }
        notifyDataSetChanged();
    }

    public void toggleSelected(int pos) {
        if (pos >= 0 && pos < mSelected.length) {
            boolean selected = mSelected[pos];
            mSelected[pos] = !selected;
            notifyItemChanged(pos);
        }
    }

    /**
     * mEditing is set first so the array is sized for the new mode's row count; switching mode
     * always clears selections.
     */
    public void setEditing(boolean editing) {
        mEditing = editing;
        mSelected = new boolean[getItemCount()];
        notifyDataSetChanged();
    }

    public MineCollectionAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Resizes the selection array after the base setData runs, clearing earlier selections.
     */
    @Override
    public void setData(List<FilterNetwork.Data> data, boolean dataHasMore) {
        super.setData(data, dataHasMore);
        mSelected = new boolean[getItemCount()];
    }
}
