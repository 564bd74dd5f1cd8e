/*
 * Binds one product review row, reusing or inflating it with its subviews cached in a ViewHolder.
 * It writes the nickname, site name and time, a star rating parsed from text, and a title and body
 * rendered from HTML.
 */
package com.gallavan.app.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.gallavan.app.Network.WebOperations.GetReviewsOperation;
import com.gallavan.app.R;

public class ProductReviewItemAdapter extends LoadMoreGroupedAdapter<GetReviewsOperation.Review> {
	
	public ProductReviewItemAdapter(Context context)
	{
		super(context);
	}
	
	@Override
	public View getItemView(GetReviewsOperation.Review review, View childView,ViewGroup parent) {
		// Re-inflates when the recycled view is not this layout's root, which keeps the ViewHolder
		// cast below valid.
		if(childView == null|| childView.getId()!=R.id.product_review_item_view)
		{
			childView = inflater.inflate(R.layout.product_review_item_view, parent,false);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.nicknameView = (TextView)childView.findViewById(R.id.nickname);
			viewHolder.siteNameView = (TextView)childView.findViewById(R.id.site_name);
			viewHolder.ratingBarView = (RatingBar) childView.findViewById(R.id.rating_bar);
			viewHolder.timeView = (TextView)childView.findViewById(R.id.time);
			viewHolder.titleView = (TextView)childView.findViewById(R.id.title);
			viewHolder.bodyView = (TextView)childView.findViewById(R.id.body);
			
			childView.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder)childView.getTag();
		
		holder.nicknameView.setText(review.review_user_nickname);
		holder.siteNameView.setText(review.review_site_name);
		// star arrives as text, so "4.5" gives a rating of 4.5, and a non-numeric value makes
		// parseFloat throw NumberFormatException.
		holder.ratingBarView.setRating(Float.parseFloat(review.star));
		holder.timeView.setText(review.time);
		// Title and body are parsed as HTML, so markup in the review text is rendered as styling
		// rather than shown literally. The title's paint is also set to fake-bold.
		holder.titleView.setText(Html.fromHtml(review.title));
		holder.titleView.getPaint().setFakeBoldText(true);
		holder.bodyView.setText(Html.fromHtml(review.body));
		return childView;
	}
	
	private static class ViewHolder
	{
		TextView nicknameView;
		TextView siteNameView;
		RatingBar ratingBarView;
		TextView timeView;
		TextView titleView;
		TextView bodyView;
	}

}
