/*
 * Base for paged list adapters. It keeps its own list of records plus a has-more flag, and adds
 * one footer row after the records while more data is expected. Subclasses learn from
 * getItemViewType which positions are footers, then create and bind their own item rows.
 */
package com.gallavan.app.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.gallavan.app.network.FilterNetwork;
import com.gallavan.app.view.widget.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterAdapter extends RecyclerView.Adapter {

  public enum ViewType {
    Item,
    Footer,
    Header,
  }

  @Override
  public int getItemViewType(int position) {
    if(mDataHasMore) {
      if(position == mData.size()) {
        return ViewType.Footer.ordinal();
      } else {
        return ViewType.Item.ordinal();
      }
    } else {
      return ViewType.Item.ordinal();
    }
  }

  @Override
  public int getItemCount() {
    int ret = 0;
    // A null or empty list gives zero rows, so no footer shows even when more data is flagged.
    if(mData != null && !mData.isEmpty()) {
      if(mDataHasMore) {
        ret = mData.size() + 1;
      } else {
        ret = mData.size();
      }
    }
    return ret;
  }

  public void setData(List<FilterNetwork.Data> data, boolean dataHasMore) {
    // Each call replaces the whole list with a fresh copy; nothing here notifies observers, so
    // callers must refresh the view themselves.
    mData = new ArrayList<>();

    if(data != null) {
      for(FilterNetwork.Data d : data) {
        mData.add(d);
      }
    }

    mDataHasMore = dataHasMore;
  }

  protected class FooterViewHolder extends RecyclerView.ViewHolder {

    public FooterViewHolder(View itemView) {
      super(itemView);

      if(itemView instanceof LoadMoreFooterView) {
        ((LoadMoreFooterView) itemView).animating();
      }
    }
  }

  protected List<FilterNetwork.Data> mData;
  protected boolean mDataHasMore;
}
