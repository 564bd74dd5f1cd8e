/*
 * Shows product reviews in a list. addReviews turns each review from the network result into a
 * display-ready Review, appends it to the rows and refreshes the list once for the whole batch.
 * getView then copies those prepared strings into a recycled row through a cached
 * ReviewViewHolder. clearAllReviews empties the rows so a fresh batch can be added.
 */
package com.gallavan.app.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Network.WebOperations.GetReviewsOperation;
import com.gallavan.app.R;

import java.util.ArrayList;

public class NewProductReviewListAdapter extends BaseAdapter {

	/**
	 * Rows in display order. They are appended by addReviews and emptied by clearAllReviews, and
	 * the list starts empty, so getCount is 0 before the first load.
	 */
	private ArrayList<Review> reviews;
	private Context context;
	
	public NewProductReviewListAdapter(Context context){
		this.context = context;
		this.reviews = new ArrayList<Review>();
	}
	
	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ReviewViewHolder holder;
        
        // Only a new row is inflated and searched for its views; a recycled row gets its holder
        // back from the tag set here.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.new_product_review_listview_item, parent, false);
            holder = new ReviewViewHolder();
            holder.nameFirstT = (TextView) convertView.findViewById(R.id.new_product_review_listitem_name_image);
            holder.nameT = (TextView) convertView.findViewById(R.id.new_product_review_listitem_name);
            holder.timeAndFromT = (TextView) convertView.findViewById(R.id.new_product_review_listitem_timeandfrom);
            holder.bodyT = (TextView) convertView.findViewById(R.id.new_product_review_listitem_body);
            holder.titleT = (TextView) convertView.findViewById(R.id.new_product_review_listitem_title);
            convertView.setTag(holder);
        } else {
            holder = (ReviewViewHolder) convertView.getTag();
        }
        
        // Every field is set on each call, so a recycled row never keeps text from the review it
        // showed before.
        Review review = reviews.get(position);
        holder.nameFirstT.setText(review.nameFirst);
        holder.nameT.setText(review.name);
        holder.timeAndFromT.setText(review.timeAndFrom);
        holder.bodyT.setText(review.body);
        holder.titleT.setText(review.title);
        return convertView;
	}
	
	@SuppressLint("DefaultLocale")
	public void addReviews(ArrayList<GetReviewsOperation.Review> result){
		for(GetReviewsOperation.Review review : result){
			Review newReview = new Review();
			// The first character of the nickname, upper-cased with the default locale, which is
			// what the lint suppression above allows; "alice" gives "A".
			newReview.nameFirst = review.review_user_nickname.substring(0, 1).toUpperCase();
			newReview.name = review.review_user_nickname;
			// Joins the time and the site name with " & ", e.g. time "10:30" and site "Shop" give
			// "10:30 & Shop".
			newReview.timeAndFrom = new StringBuilder(String.valueOf(review.time)).append(" & ").append(review.review_site_name).toString();
			newReview.body = review.body;
			newReview.title = review.title;
			this.reviews.add(newReview);
		}
        // Notifying once after the loop redraws the list a single time per batch.
        this.notifyDataSetChanged();
        GallaVanLog.log("Product Review Adapter", "Review List Size::"+this.reviews.size());
	}
	
	/**
	 * Empties the rows and refreshes the list.
	 */
	public void clearAllReviews(){
		this.reviews.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Row data already formatted for display, so getView only assigns strings.
	 */
	class Review{
		public String nameFirst;
		public String name;
		public String timeAndFrom;
		public String body;
		public String title;
	}

	class ReviewViewHolder{
		public TextView nameFirstT;
		public TextView nameT;
		public TextView timeAndFromT;
		public TextView titleT;
		public TextView bodyT;
	}
	
}
