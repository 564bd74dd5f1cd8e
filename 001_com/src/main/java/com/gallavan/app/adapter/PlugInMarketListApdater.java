/*
 * Shows PlugInB2CStore entries as rows of a LoadMoreGroupedAdapter, which supplies context and
 * inflater and calls getItemView for each item; a row shows an icon, a name with an optional style
 * count, and a price.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

public class PlugInMarketListApdater extends LoadMoreGroupedAdapter<GetPlugInDataOperation.PlugInB2CStore> {

	public PlugInMarketListApdater(Context context) {
		super(context);
	}

	@Override
	public View getItemView(GetPlugInDataOperation.PlugInB2CStore item, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// A convertView with another id is not this item layout, so its tag cannot be taken as
		// this ViewHolder and a new view is inflated instead.
		if(view == null || view.getId() != R.id.plug_in_market_item_view) {
			view = inflater.inflate(R.layout.plug_in_market_item_view, parent, false);

			holder = new ViewHolder();
			holder.imageView = (WebImageView)view.findViewById(R.id.image_view);
			holder.nameView = (TextView)view.findViewById(R.id.name);
			holder.priceView = (TextView)view.findViewById(R.id.price);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		holder.imageView.setNeedEncrypt(false);
		holder.imageView.setImageURL(item.icon_url);
		holder.imageView.setImageDrawable(null);
		ImageLoader.getInstance(context).showImage(holder.imageView);
		// A "more" value that is empty or "1" shows the name alone; "3" gives "name(3款)".
		if (TextUtils.isEmpty(item.more) || item.more.equals("1")) {
			holder.nameView.setText(item.site_name);
		} else {
			holder.nameView.setText(item.site_name + "(" + item.more + "款)");
		}
		holder.priceView.setText("￥" + item.price);
		return view;
	}

	private static class ViewHolder {
		WebImageView imageView;
		TextView nameView;
		TextView priceView;
	}
}
