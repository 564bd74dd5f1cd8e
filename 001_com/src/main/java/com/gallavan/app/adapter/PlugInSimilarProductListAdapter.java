/*
 * Shows SimilarProduct entries in a LoadMoreGroupedAdapter, where each item is either a banner
 * heading or a product row. Both are held in one layout and switched by visibility. Banners show a
 * label chosen by product_type, a seller count and a minimum price. Products show image, title,
 * price, store and a sales-volume line, which is left blank for product_type 3. The adapter also
 * acts as a scroll listener that logs the first visible position.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetPlugInDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.RefreshableListView;
import com.gallavan.app.View.WebImageView;

public class PlugInSimilarProductListAdapter extends LoadMoreGroupedAdapter<GetPlugInDataOperation.SimilarProduct> implements  AbsListView.OnScrollListener {

	public PlugInSimilarProductListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(GetPlugInDataOperation.SimilarProduct item, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// A convertView with a different id is not this layout, so a new view is inflated rather
		// than reading a foreign tag.
		if(view == null || view.getId() != R.id.plug_in_similar_product_item_view) {
			view = inflater.inflate(R.layout.plug_in_similar_product_item_view, parent, false);

			holder = new ViewHolder();
			holder.bannerView = (LinearLayout)view.findViewById(R.id.banner_view);

			holder.productView = (LinearLayout)view.findViewById(R.id.product_view);
			holder.imageView = (WebImageView)view.findViewById(R.id.image);
			holder.titleView = (TextView)view.findViewById(R.id.title);
			holder.priceView = (TextView)view.findViewById(R.id.price);
			holder.storeView = (TextView)view.findViewById(R.id.from);
			holder.volumeView = (TextView)view.findViewById(R.id.volume);

			holder.bannerTitleView = (TextView)view.findViewById(R.id.banner_title);
			holder.bannerSaleCntView = (TextView)view.findViewById(R.id.banner_sale_cnt);
			holder.bannerMinPriceView = (TextView)view.findViewById(R.id.banner_min_price);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		// Both halves of the layout are set on every bind because a recycled view may have shown
		// the other kind of item.
		if (item.isBanner) {
			holder.bannerView.setVisibility(View.VISIBLE);
			holder.productView.setVisibility(View.GONE);
			// Types 1 and 2 get their own labels; any other value, 3 included, falls back to the
			// general mall label.
			if(item.product_type == 1){
				holder.bannerTitleView.setText("天猫");
			}else if(item.product_type == 2){
				holder.bannerTitleView.setText("淘宝");
			}else{
				holder.bannerTitleView.setText("商城");
			}
			// For example, saleCnt 5 shows "(共5家)" and minPrice "19.9" shows "￥19.9".
			holder.bannerSaleCntView.setText("(共"+item.saleCnt+"家)");
			holder.bannerMinPriceView.setText("￥"+item.minPrice);
		} else {
			holder.bannerView.setVisibility(View.GONE);
			holder.productView.setVisibility(View.VISIBLE);
			holder.imageView.setNeedEncrypt(false);
			holder.imageView.setImageURL(item.img_url);
			holder.imageView.setImageDrawable(null);
			ImageLoader.getInstance(context).showImage(holder.imageView);
			holder.titleView.setText(item.title.trim());
			holder.priceView.setText("￥" + item.price);
			holder.storeView.setText(item.store_name);
			// Type 3 rows get empty volume text; every other type shows zero for an empty or "0"
			// volume, just as the expandable adapter does.
			if(item.product_type != 3){
				if(TextUtils.isEmpty(item.volume) || item.volume.equals("0")){
					holder.volumeView.setText("最近销量:0件");
				} else {
					holder.volumeView.setText("最近销量:"+item.volume+"件");
				}
			} else {
				holder.volumeView.setText("");
			}
		}
		return view;
	}

	private static class ViewHolder {
		LinearLayout bannerView;
		
		LinearLayout productView;
		WebImageView imageView;
		TextView titleView;
		TextView priceView;
		TextView storeView;
		TextView volumeView;
		
		TextView bannerTitleView;
		TextView bannerSaleCntView;
		TextView bannerMinPriceView;
	}

	/**
	 * Logs firstVisibleItem on every scroll callback, and logs it a second time when the list is a
	 * RefreshableListView.
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(absListView instanceof RefreshableListView){
			GallaVanLog.log("adaperFirstPosition", ""+firstVisibleItem);
		}
		GallaVanLog.log("adaperFirstPosition", ""+firstVisibleItem);
	}

	/**
	 * Changes of scroll state are ignored.
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}
}
