/*
 * Binds coupon records from the shared FilterAdapter list into rows that show an image, a title
 * with its numbers tinted, an end-date line and a taken/remaining count. While the base class
 * reports more data, it also adds a load-more footer row. onCreateViewHolder picks the footer view
 * or the item_coupon layout by the view type the base class assigns. Binding only fills coupon
 * holders and leaves the footer as built.
 */
package com.gallavan.app.adapter;

import android.content.Context;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gallavan.app.R;
import com.gallavan.app.network.CouponNetwork;
import com.gallavan.core.util.GWDDate;
import com.gallavan.app.tool.GWDUI;
import com.gallavan.app.view.widget.LoadMoreFooterView;

public class CouponAdapter extends FilterAdapter {

  public CouponAdapter(Context context) {
    super();

    this.mContext = context;
  }

  private Context mContext;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    if(holder instanceof CouponAdapterViewHolder) {
      CouponAdapterViewHolder hymViewHolder = (CouponAdapterViewHolder)holder;

      // Each entry in mData is cast to CouponNetwork.Coupon, so the list given to setData must
      // hold only coupons.
      CouponNetwork.Coupon coupon = (CouponNetwork.Coupon)mData.get(position);

      Uri image = Uri.parse(coupon.imageUrl);
      hymViewHolder.image.setImageURI(image);
      // The pattern marks each integer or decimal run, such as "5" or "12.5", in the price color.
      hymViewHolder.title.setText(GWDUI.highlighted(coupon.title, "\\d+(\\.\\d+)?", mContext.getResources().getColor(R.color.price)), TextView.BufferType.SPANNABLE);

      // The end time is parsed with the full date-time pattern and reformatted to month and day
      // only.
      String endTime = "有效期至:" + GWDDate.dateString(coupon.endTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日");
      hymViewHolder.endTime.setText(endTime);

      // The remaining count is clamped at zero: a total of 100 with 105 taken shows 0 left instead
      // of -5.
      int untakenNum = coupon.totalCount - coupon.takenCount;
      if(untakenNum < 0) {
        untakenNum = 0;
      }
      String takenAndUntakenCoupon = "已领 " + coupon.takenCount + " 张, 剩 " + untakenNum + " 张";
      hymViewHolder.count.setText(takenAndUntakenCoupon);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    if(viewType == ViewType.Footer.ordinal()) {
      return new FooterViewHolder(new LoadMoreFooterView(mContext));
    } else {
      return new CouponAdapterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coupon, parent, false));
    }
  }

  public class CouponAdapterViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView image;
    public TextView title;
    public TextView endTime;
    public TextView count;

    public CouponAdapterViewHolder(View itemView) {
      super(itemView);

      image = (SimpleDraweeView)itemView.findViewById(R.id.image);
      title = (TextView)itemView.findViewById(R.id.title);
      endTime = (TextView)itemView.findViewById(R.id.end_time);
      count = (TextView)itemView.findViewById(R.id.count);
    }
  }
}
