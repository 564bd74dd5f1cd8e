/*
 * Shows PlugInTaobaoStore entries in a LoadMoreGroupedAdapter using the shared market item layout,
 * with the store icon, the item location in the name slot, and the price text as given.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

public class PlugInTaobaoListAdapter extends LoadMoreGroupedAdapter<GetPlugInDataOperation.PlugInTaobaoStore> {

	public PlugInTaobaoListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(GetPlugInDataOperation.PlugInTaobaoStore item, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// Uses the same layout and id check as the market adapter, so rows inflated by either
		// adapter pass this check and carry the same three-view holder.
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
		// The location, not a store name, fills the name slot, and the price is shown without the
		// currency sign the market adapter adds.
		holder.nameView.setText(item.item_location);
		holder.priceView.setText(item.price);
		return view;
	}

	private static class ViewHolder {
		WebImageView imageView;
		TextView nameView;
		TextView priceView;
	}
}
