/*
 * Shows HaoyangmaoNetwork.Product records from the FilterAdapter list as rows with an image,
 * title, marketplace icon, formatted price and highlighted coupon text. While the base class
 * reports more data, it also adds a load-more footer row. onCreateViewHolder chooses the footer or
 * the item_zdm_2 layout by view type, and binding skips footer holders.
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
import com.gallavan.app.model.HaoyangmaoModel;
import com.gallavan.app.network.HaoyangmaoNetwork;
import com.gallavan.app.view.widget.LoadMoreFooterView;

import java.text.DecimalFormat;

public class HYMAdapter extends FilterAdapter {

  public HYMAdapter(Context context) {
    super();

    this.mContext = context;
  }

  protected Context mContext;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    if(holder instanceof ViewHolder) {
      ViewHolder hymViewHolder = (ViewHolder)holder;

      // Each entry is cast here, so the list given to setData must hold only
      // HaoyangmaoNetwork.Product entries.
      HaoyangmaoNetwork.Product product = (HaoyangmaoNetwork.Product)mData.get(position);

      Uri image = Uri.parse(product.imageUrl);
      hymViewHolder.image.setImageURI(image);
      hymViewHolder.title.setText(product.title);
      // A market value of 83 selects one marketplace icon; any other value falls back to the
      // second icon.
      if(product.market == 83) {
        hymViewHolder.marketIcon.setImageResource(R.mipmap.haoyangmao_tmall);
      } else {
        hymViewHolder.marketIcon.setImageResource(R.mipmap.haoyangmao_taobao);
      }
      // A default DecimalFormat groups digits by locale and keeps at most three decimals, so
      // 1234.50 shows as 1,234.5.
      hymViewHolder.price.setText(new DecimalFormat().format(product.price));
      hymViewHolder.coupon.setText(HaoyangmaoModel.highlightedCouponText(product.couponPrice));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if(viewType == ViewType.Footer.ordinal()) {
      return new FooterViewHolder(new LoadMoreFooterView(mContext));
    } else {
      return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_zdm_2, parent, false));
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;
    public TextView title;
    public ImageView marketIcon;
    public TextView price;
    public TextView coupon;

    public ViewHolder(View view) {
      super(view);

      image = (SimpleDraweeView)view.findViewById(R.id.image);
      title = (TextView)view.findViewById(R.id.title);
      price = (TextView)view.findViewById(R.id.price);
      marketIcon = (ImageView)view.findViewById(R.id.market_icon);
      coupon = (TextView)view.findViewById(R.id.coupon);
    }
  }
}
