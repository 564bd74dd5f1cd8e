/*
 * Backs an expandable list in which each group is a ScreenItemData whose children are product
 * rows, and group and child ids are simply their positions. Group headers show the group title, an
 * arrow that follows the expanded state, and a minimum price only when one is set and is not "0".
 * Child rows pick their text fields from the group's item type, then load the product picture
 * through the shared ImageLoader. In the Wi-Fi image mode, when the device is not on Wi-Fi, the
 * picture is taken from cache only and a tap view lets the user start a network load through
 * clickLoadImage. Child views are recycled with a ViewHolder stored as the view tag.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavan.app.Image.ImageLoader;
import com.gallavan.app.Model.ScreenItemData;
import com.gallavan.app.R;
import com.gallavan.app.Utility.SharedPreUtility;
import com.gallavan.app.View.LoadingCircleView;
import com.gallavan.app.View.WebImageView;

import java.util.ArrayList;

public class PlugInExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<ScreenItemData> groupList;
	/**
	 * Set by hideGroup and compared in getGroupView; it starts at -1, which matches no group
	 * position.
	 */
	private int mHideGroupPos = -1;

    public PlugInExpandableListAdapter(Context context, ArrayList<ScreenItemData> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    /**
     * Delegates to the group's getChildItem; an out-of-range groupPosition throws from
     * ArrayList.get.
     */
    public Object getChild(int groupPosition, int childPosition) {
		return groupList.get(groupPosition).getChildItem(childPosition);
    }

	/**
	 * The id equals the child position, so it is unique only within one group; hasStableIds
	 * returns false, so the list does not rely on these ids across data changes.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * A recycled convertView already carries its ViewHolder tag, so the findViewById lookups run
	 * only when a new row is inflated.
	 */
	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.plugin_item_child_view, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.imageView = (WebImageView)view.findViewById(R.id.image);
			holder.titleView = (TextView)view.findViewById(R.id.title);
			holder.fromView = (TextView)view.findViewById(R.id.from);
			holder.priceView = (TextView)view.findViewById(R.id.price);
			holder.volumeView = (TextView)view.findViewById(R.id.volume);
			holder.circleLoadView = (LoadingCircleView)view.findViewById(R.id.loading_cirle_view);
			holder.clickLoadView = (ImageView)view.findViewById(R.id.click_load_image);

			view.setTag(holder);
		}
		ViewHolder holder = (ViewHolder)view.getTag();
		// Types 4 and 5 show title, shop, price and a sales-volume line, and type 5 also appends
		// item_location in parentheses after the shop. Type 6 shows a site name and hides the
		// volume line. Any other type leaves the text a recycled view had before.
		if (groupList.get(groupPosition).getGroupItemType() == 4) {
			holder.titleView.setText(groupList.get(groupPosition).getChildItem(childPosition).title.trim());
			holder.fromView.setText("店铺:" + groupList.get(groupPosition).getChildItem(childPosition).nick);
			holder.priceView.setText("￥" + groupList.get(groupPosition).getChildItem(childPosition).price);
			holder.volumeView.setVisibility(View.VISIBLE);
			// An empty volume and "0" both render as zero sold, while a value such as "12" is
			// shown as 12.
			if (TextUtils.isEmpty(groupList.get(groupPosition).getChildItem(childPosition).volume) || groupList.get(groupPosition).getChildItem(childPosition).volume.equals("0")) {
				holder.volumeView.setText("最近销量:0件");
			} else {
				holder.volumeView.setText("最近销量:" + groupList.get(groupPosition).getChildItem(childPosition).volume + "件");
			}
		} else if (groupList.get(groupPosition).getGroupItemType() == 5) {
			holder.titleView.setText(groupList.get(groupPosition).getChildItem(childPosition).title.trim());
			holder.fromView.setText("店铺:" + groupList.get(groupPosition).getChildItem(childPosition).nick + "(" + groupList.get(groupPosition).getChildItem(childPosition).item_location + ")");
			holder.priceView.setText("￥" + groupList.get(groupPosition).getChildItem(childPosition).price);
			holder.volumeView.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(groupList.get(groupPosition).getChildItem(childPosition).volume) || groupList.get(groupPosition).getChildItem(childPosition).volume.equals("0")) {
				holder.volumeView.setText("最近销量:0件");
			} else {
				holder.volumeView.setText("最近销量:" + groupList.get(groupPosition).getChildItem(childPosition).volume + "件");
			}
		} else if (groupList.get(groupPosition).getGroupItemType() == 6) {
			holder.titleView.setText(groupList.get(groupPosition).getChildItem(childPosition).title);
			holder.fromView.setText("商城:" + groupList.get(groupPosition).getChildItem(childPosition).site_name);
			holder.priceView.setText("￥" + groupList.get(groupPosition).getChildItem(childPosition).price);
			holder.volumeView.setVisibility(View.GONE);
		}
		// Both indicators are hidden on every bind so a recycled row does not keep the state of
		// the product it showed before; only the cache-only branch and clickLoadImage hand them on
		// again.
		holder.circleLoadView.setVisibility(View.GONE);
		holder.clickLoadView.setVisibility(View.GONE);
		// Any exception while reading the image mode or starting the load is caught and dropped,
		// so the row is still returned with its text bound.
		try {
			String imageLoadMode = SharedPreUtility.getSharedPre(context).getImageMode();
			// Reset on every bind because the non-Wi-Fi branch sets it to true; without this
			// reset, a recycled view could stay cache-only.
			holder.imageView.setIsForceLoadedFromCache(false);
			if (imageLoadMode.equals(context.getResources().getString(R.string.image_mode_wifi))) {
				ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);   
				NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
				// getActiveNetworkInfo returns null when there is no connection, and that case
				// takes the cache-only branch like any non-Wi-Fi network.
				if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {   
					holder.imageView.setNeedEncrypt(false);
					holder.imageView.setImageURL(groupList.get(groupPosition).getChildItem(childPosition).ori_pic_url);
					holder.imageView.setImageDrawable(null);
					ImageLoader.getInstance(context).showImage(holder.imageView);
				} else {
					// Final copies captured by the click listener so a tap loads this row's URL;
					// the listener is replaced on each bind, so a recycled view never loads the
					// previous product.
					final WebImageView imageView = holder.imageView;
					final String imageUrl = groupList.get(groupPosition).getChildItem(childPosition).ori_pic_url;
					final LoadingCircleView circleLoadingView = holder.circleLoadView;
					final ImageView clickLoadView = holder.clickLoadView;
					holder.imageView.setCircleLoadView(holder.circleLoadView);
					holder.imageView.setClickLoadView(holder.clickLoadView);
					holder.clickLoadView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							clickLoadImage(imageView, circleLoadingView, clickLoadView, imageUrl);
						}
					});
					holder.imageView.setNeedEncrypt(false);
					// Asks the loader for the cached copy only; setImageDrawable(null) first
					// clears the picture left by the previous row.
					holder.imageView.setIsForceLoadedFromCache(true);
					holder.imageView.setImageURL(groupList.get(groupPosition).getChildItem(childPosition).ori_pic_url);
					holder.imageView.setImageDrawable(null);
					ImageLoader.getInstance(context).showImage(holder.imageView);
				}   
			} else {
				// Any mode other than Wi-Fi-only loads straight away, the same as the Wi-Fi case.
				holder.imageView.setNeedEncrypt(false);
				holder.imageView.setImageURL(groupList.get(groupPosition).getChildItem(childPosition).ori_pic_url);
				holder.imageView.setImageDrawable(null);
				ImageLoader.getInstance(context).showImage(holder.imageView);
			}
		} catch (Exception e) {}
		return view;
	}

    public int getChildrenCount(int groupPosition) {
		return groupList.get(groupPosition).getChildCount();
    }

    public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
    }

    public int getGroupCount() {
        return groupList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Header views are inflated once and then reused; title, arrow and price are rebound on every
     * call, so nothing carries over from another group.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.plugin_item_header_view, parent, false);
        }
        TextView title = (TextView)view.findViewById(R.id.title);
		title.setText(groupList.get(groupPosition).getGroupItemTitle());

		final ImageView iv = (ImageView)view.findViewById(R.id.icon);
		if (isExpanded) {
			iv.setImageResource(R.drawable.searchlist_filter_arrow);
		} else {
			iv.setImageResource(R.drawable.searchlist_filter_arrow1);
		}

		LinearLayout priceLayout = (LinearLayout)view.findViewById(R.id.price_layout);
		TextView priceView = (TextView)view.findViewById(R.id.price);
		// For example, a minimum price of "39" shows the block with "￥39", while "" or "0" hides
		// it.
		if (!TextUtils.isEmpty(groupList.get(groupPosition).getMinPrice()) && !groupList.get(groupPosition).getMinPrice().equals("0")) {
			priceLayout.setVisibility(View.VISIBLE);
			priceView.setText("￥" + groupList.get(groupPosition).getMinPrice());
		} else {
			priceLayout.setVisibility(View.GONE);
		}
		if (mHideGroupPos == groupPosition) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
        return view;
    }

	/**
	 * Only stores the position; nothing is redrawn until the list asks for group views again.
	 */
	public void hideGroup(int groupPos) {
		mHideGroupPos = groupPos;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Turns a cache-only row into a network load: it clears the cache-only flag, turns the circle
	 * indicator on with its progress reset to 0, and hides the tap view before handing the URL to
	 * ImageLoader.
	 */
	private void clickLoadImage(WebImageView imageView, LoadingCircleView circleLoadingView, ImageView clickLoadView, String imageUrl) {
		imageView.setNeedEncrypt(false);
		imageView.setIsShowCircle(true);
		imageView.setIsForceLoadedFromCache(false);
		circleLoadingView.setProgress(0);
		circleLoadingView.setVisibility(View.VISIBLE);
		clickLoadView.setVisibility(View.GONE);
		imageView.setNeedEncrypt(false);
		imageView.setImageURL(imageUrl);
		imageView.setImageDrawable(null);
		ImageLoader.getInstance(context).showImage(imageView);
	}

	/**
	 * Holds the child row's views, looked up once when the row is inflated; the class is
	 * non-static, so each holder keeps a reference to the adapter.
	 */
	private class ViewHolder {
		WebImageView imageView;
		TextView titleView;
		TextView fromView;
		TextView priceView;
		TextView volumeView;
		LoadingCircleView circleLoadView;
		ImageView clickLoadView;
	}
}
