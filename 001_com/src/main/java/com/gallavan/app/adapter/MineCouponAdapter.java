/*
 * Binds the user's coupons into a RecyclerView, each row showing image, title, expiry date and an
 * expired marker, and builds a load-more footer when the view type asks for one. Item count and
 * view types come from the base class, as this class does not override them.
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
import com.gallavan.app.network.CouponNetwork;
import com.gallavan.core.util.GWDDate;
import com.gallavan.app.view.widget.LoadMoreFooterView;

public class MineCouponAdapter extends FilterAdapter{
    private Context mContext;

    public class ViewHolder extends RecyclerView.ViewHolder{
        public SimpleDraweeView image;
        public TextView         title;
        public TextView         endtime;
        public ImageView        overtime;
        public ViewHolder(View view){
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            endtime = (TextView) view.findViewById(R.id.time);
            overtime = (ImageView) view.findViewById(R.id.over_time);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position){

        // Only item rows are bound; footer holders need no data.
        if(holder instanceof ViewHolder){
            ViewHolder vh = (ViewHolder)holder;
            CouponNetwork.Coupon coupon = (CouponNetwork.Coupon)mData.get(position);

            Uri uri = Uri.parse(coupon.imageUrl);
            vh.image.setImageURI(uri);

            vh.title.setText(coupon.title);
            // endTime arrives as "yyyy-MM-dd HH:mm:ss" and only its date part is shown after the
            // prefix.
            String dateText = "有效期至：" + GWDDate.dateString(coupon.endTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            vh.endtime.setText(dateText);

            // Both branches set visibility because a recycled holder keeps the marker from its
            // previous coupon.
            if(coupon.overtime){
                vh.overtime.setVisibility(View.VISIBLE);
            }else {
                vh.overtime.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footers get a fresh LoadMoreFooterView; other rows are inflated unattached, as
        // RecyclerView adds them itself.
        if (viewType == ViewType.Footer.ordinal()) {
            LoadMoreFooterView footer = new LoadMoreFooterView(mContext);
            return new FilterAdapter.FooterViewHolder(footer);
        }else{
            LayoutInflater inflater = LayoutInflater.from(mContext);
            return new ViewHolder(inflater.inflate(R.layout.item_mine_coupon, parent, false));
        }
    }

    public MineCouponAdapter(Context context){
        mContext = context;
    }
}
