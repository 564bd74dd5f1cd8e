/*
 * Shows category rows in a grouped load-more list, each with the category name and either a
 * default drawable or an image fetched from its URL by the shared image loader.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetCategoryOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.WebImageView;

public class CategoryListAdapter extends LoadMoreGroupedAdapter<GetCategoryOperation.Category> {

	private static class ViewHolder{
		TextView titleView;
		WebImageView imageView;
	}
	private Context context;
	public CategoryListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getItemView(GetCategoryOperation.Category item, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A recycled view with another id, such as a title or empty row, is replaced by a fresh
		// row whose holder is stored in its tag.
		if (convertView == null|| convertView.getId()!= R.id.category_item_view) {
			convertView = inflater.inflate(R.layout.category_item_view, parent, false);
			holder = new ViewHolder();
			holder.imageView = (WebImageView)convertView.findViewById(R.id.image_view);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.titleView.setText(item.name);
		// image_url must not be null since it is trimmed first; a URL of only spaces also gets the
		// default image.
		if (TextUtils.isEmpty(item.image_url.trim())) {
			holder.imageView.setImageResource(R.drawable.category_default);
		} else {
			holder.imageView.setNeedEncrypt(false);
            holder.imageView.setIsPermanent(true);
            holder.imageView.setImageBitmap(null);
            holder.imageView.setImageURL(item.image_url);
            ImageLoader.getInstance(context).showImage(holder.imageView);
		}
		return convertView;
	}

}
