/*
 * Shows PluginDialogProduct items in a LoadMoreGroupedAdapter, each either a banner heading or a
 * product row, held in one layout and switched by visibility. A banner's title is picked from
 * productType 4, 5 or 6. A product row shows title, source, volume and a price rounded to one
 * decimal place, and loads its image through ImageLoader.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Model.PluginDialogProduct;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

public class PluginDialogProductListAdapter extends LoadMoreGroupedAdapter<PluginDialogProduct> {

	public PluginDialogProductListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(PluginDialogProduct item, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		if(view == null || view.getId() != R.id.plugin_dialog_product_item_view) {
			view = inflater.inflate(R.layout.plugin_dialog_product_item_view, parent, false);

			holder = new ViewHolder();
			holder.bannerView = (LinearLayout)view.findViewById(R.id.banner_view);
			holder.bannerTitleView = (TextView)view.findViewById(R.id.banner_title);
			holder.productView = (LinearLayout)view.findViewById(R.id.product_view);
			holder.imageView = (WebImageView)view.findViewById(R.id.image);
			holder.titleView = (TextView)view.findViewById(R.id.title);
			holder.fromView = (TextView)view.findViewById(R.id.from);
			holder.volumeView = (TextView)view.findViewById(R.id.volume);
			holder.priceView = (TextView)view.findViewById(R.id.price);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		// Both halves are set on every bind because a recycled view may have shown the other kind
		// of item.
		if(item.isBanner) {
			holder.bannerView.setVisibility(View.VISIBLE);
			holder.productView.setVisibility(View.GONE);
			// A productType other than 4, 5 or 6 leaves whatever banner title the recycled view
			// already had.
			if (item.productType == 6) {
				holder.bannerTitleView.setText("正品商城同款");
			} else if (item.productType == 5) {
				holder.bannerTitleView.setText("淘宝相似款");
			} else if (item.productType == 4) {
				holder.bannerTitleView.setText("天猫相似款");
			}
		} else {
			holder.bannerView.setVisibility(View.GONE);
			holder.productView.setVisibility(View.VISIBLE);
			holder.titleView.setText(item.title);
			holder.fromView.setText(item.from);
			// Volume is shown exactly as received, with none of the zero fallback the other
			// adapters apply.
			holder.volumeView.setText(item.volume);
			// Commas are stripped before parsing, so "1,299" becomes 1299.0 and shows "￥1299.0"; a
			// price that is not numeric makes Double.valueOf throw NumberFormatException.
			holder.priceView.setText(String.format("￥%.1f", Double.valueOf(item.price.replace(",", ""))));
			holder.imageView.setNeedEncrypt(false);
			holder.imageView.setImageURL(item.img_url);
			holder.imageView.setImageDrawable(null);
			ImageLoader.getInstance(context).showImage(holder.imageView);
		}
		return view;
	}

	private static class ViewHolder {
		LinearLayout bannerView;
		TextView bannerTitleView;
		
		LinearLayout productView;
		WebImageView imageView;
		TextView titleView;
		TextView fromView;
		TextView volumeView;
		TextView priceView;
	}
}
