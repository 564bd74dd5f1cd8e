/*
 * Renders sale product rows for a load-more grouped list, using the inflater and context held by
 * the base adapter. getItemView fills a recycled row with the title, site name, a price converted
 * from cents and the month-day part of the update time. It then chooses how to load the image: it
 * loads straight from the URL when the stored image mode is not the wifi mode or the device is on
 * wifi. Otherwise it sets the force-from-cache flag and wires a tap control that calls
 * clickLoadImage to fetch the image with a progress circle.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Network.WebOperations.GetBaiCaiSaleListOperation;
import com.gallavan.app.R;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

public class NewSaleProductListAdapter extends
		LoadMoreGroupedAdapter<GetBaiCaiSaleListOperation.Product> {

	public NewSaleProductListAdapter(Context context) {
		super(context);
	}

	/**
	 * Keeps the row's child views so that findViewById runs only once for each inflated row.
	 */
	private static class ViewHolder {
		WebImageView imageView;
		TextView titleView;
		TextView updateTime;
		TextView minPriceView;
		TextView siteNameView;
		LoadingCircleView circleView;
		ImageView clickLoadView;
	}

	@Override
	public View getItemView(final GetBaiCaiSaleListOperation.Product product,
			View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.product_item_layout_view, parent,
					false);
			ViewHolder holder = new ViewHolder();

			holder.imageView = (WebImageView) view
					.findViewById(R.id.product_image);
			holder.titleView = (TextView) view
					.findViewById(R.id.product_title);
			holder.updateTime = (TextView) view
					.findViewById(R.id.product_others);
			holder.minPriceView = (TextView) view
					.findViewById(R.id.product_price);
			holder.siteNameView = (TextView) view
					.findViewById(R.id.product_market);
			holder.circleView = (LoadingCircleView) view
					.findViewById(R.id.loading_cirle_view);
			holder.clickLoadView = (ImageView) view
					.findViewById(R.id.click_load_image);

			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		holder.titleView.setText(product.title);
		// An empty or null site name clears the text, because a recycled row would otherwise keep
		// the previous product's site.
		if (!TextUtils.isEmpty(product.siteName))
			holder.siteNameView.setText(product.siteName);
		else
			holder.siteNameView.setText("");

		if (!TextUtils.isEmpty(product.price)) {
			// The price string holds cents; "1999" parses to 1999.0, and dividing by 100 gives
			// "¥19.99".
			double priceCent = Double.parseDouble(product.price);
			holder.minPriceView.setText(String.format("¥%.2f",
					priceCent / 100.0));
		} else {
			holder.minPriceView.setText("");
		}

		// Keeps the part before the first space, splits it on "-" and shows the second and third
		// pieces, so "YYYY-MM-DD hh:mm" is shown as "MM-DD".
		String[] dateParts = product.updateTime.split(" ")[0].split("-");
		holder.updateTime.setText(new StringBuilder(String.valueOf(dateParts[1])).append("-").append(dateParts[2]).toString());

		// 图片部分
		holder.circleView.setVisibility(View.GONE);
		// Together with the line above, this hides both load overlays before an image mode is
		// chosen, so a recycled row starts without them.
		holder.clickLoadView.setVisibility(View.GONE);

		// Any exception while choosing or starting the image load is caught here, so the row is
		// still returned with its text already set.
		try {
			String imageMode = SharedPreUtility.getSharedPre(context)
					.getImageMode();
			// Any stored mode other than the wifi mode loads the image immediately, whatever the
			// network.
			if (!imageMode.equals(context.getResources().getString(
					R.string.image_mode_wifi))) {
				holder.imageView.setNeedEncrypt(false);
				holder.imageView.setIsForceLoadedFromCache(false);
				holder.imageView.setImageURL(product.getImageURL(240));
				GallaVanLog.log("Pic-URL", product.getImageURL(240));
				// Clears the previous drawable so that a recycled row does not show another
				// product's picture while the new one loads.
				holder.imageView.setImageDrawable(null);

				ImageLoader.getInstance(context).showImage(holder.imageView);
			} else {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				// No active network gives a null info, which, like a non-wifi connection, takes
				// the cache-only path below.
				if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
					holder.imageView.setNeedEncrypt(false);
					holder.imageView.setIsForceLoadedFromCache(false);
					holder.imageView.setImageURL(product.getImageURL(240));
					GallaVanLog.log("Pic-URL", product.getImageURL(240));
					holder.imageView.setImageDrawable(null);

					ImageLoader.getInstance(context).showImage(holder.imageView);
				} else {
					// Final copies, so the click listener can capture this row's views and
					// product.
					final WebImageView imageView = holder.imageView;
					final GetBaiCaiSaleListOperation.Product theProduct = product;
					final LoadingCircleView circleView = holder.circleView;
					final ImageView clickLoadView = holder.clickLoadView;
					// Gives the image view this row's circle and tap-to-load overlays.
					holder.imageView.setCircleLoadView(holder.circleView);
					holder.imageView.setClickLoadView(holder.clickLoadView);

					holder.clickLoadView
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									clickLoadImage(imageView,
											circleView,
											clickLoadView, theProduct);
								}
							});

					holder.imageView.setNeedEncrypt(false);
					// Only this branch sets the force-from-cache flag; the other two branches
					// clear it.
					holder.imageView.setIsForceLoadedFromCache(true);
					holder.imageView.setImageURL(product.getImageURL(240));
                    GallaVanLog.log("Pic-URL", product.getImageURL(240));
					holder.imageView.setImageDrawable(null);

					ImageLoader.getInstance(context).showImage(holder.imageView);
				}
			}
		} catch (Exception e) {

		}

		return view;
	}

	/**
	 * Runs when the tap-to-load control is pressed. It clears the force-from-cache flag, enables
	 * the circle, resets the progress to 0 and shows it, and hides the tap control before starting
	 * a load of the same 240 image URL.
	 */
	private void clickLoadImage(WebImageView imageView,
			LoadingCircleView circleView, ImageView clickLoadView,
			GetBaiCaiSaleListOperation.Product theProduct) {
		imageView.setNeedEncrypt(false);
		imageView.setIsShowCircle(true);

		imageView.setIsForceLoadedFromCache(false);

		circleView.setProgress(0);
		circleView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);

		imageView.setNeedEncrypt(false);
		imageView.setImageURL(theProduct.getImageURL(240));
		imageView.setImageDrawable(null);

		ImageLoader.getInstance(context).showImage(imageView);
	}
}
