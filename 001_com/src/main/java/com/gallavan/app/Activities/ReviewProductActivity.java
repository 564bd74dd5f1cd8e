/*
 * Lets the user give a product a star rating and a text review, either as a new review or as an
 * edit of an existing one. The intent extras decide the mode. A non-empty review id selects edit
 * mode, and getReviewInfo first fetches that review to fill the rating bar and text box; no id
 * means add mode. Tapping submit shows the shared loading dialog and calls onAssessProblem, which
 * checks the input and sends one request, and every branch that ends the attempt dismisses that
 * dialog again. The action chosen in onCreate picks both the request type and the message shown
 * for each server result code.
 */
package com.gallavan.app.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperations.GetReviewInfoOperation;
import com.gallavan.app.Network.WebOperations.RequestReviewProductOperation;
import com.gallavan.app.R;
import com.gallavan.app.User.User;
import com.gallavan.app.Utility.DialogUtil;

import java.util.ArrayList;

public class ReviewProductActivity extends GallaVanNetworkActivity {
	private RatingBar mRatingBar;
	/**
	 * Whole-star score sent with the request; onAssessProblem sets it from the rating bar, and it
	 * is always between 1 and 5 when sent.
	 */
	private int star;
	private EditText contentEditText;
	private String content;
	private TextView submitText;
	private String productId;
	/**
	 * An empty string, not null, marks add mode, and onCreate uses TextUtils.isEmpty on it to
	 * choose the action.
	 */
	private String myReviewId;
	/**
	 * Id of the managed progress dialog built in onCreateDialog; every showDialog and
	 * dismissDialog call in this class uses it.
	 */
	private static final int LOADING_DIALOG = 1;
	private RequestReviewProductOperation.ReviewAction action;
	public static final String PRODUCT_ID="product_id";
	public static final String MY_REVIEW_ID="my_review_id";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.review_product_view);
		Bundle extra = getIntent().getExtras();
		// An absent review id is stored as an empty string, so the same value goes to the request
		// in both modes.
		if (extra.containsKey(MY_REVIEW_ID)) {
			myReviewId = extra.getString(MY_REVIEW_ID);
		} else {
			myReviewId = "";
		}

		if (extra.containsKey(PRODUCT_ID)) {
			productId = extra.getString(PRODUCT_ID);
		} else {
			Toast.makeText(ReviewProductActivity.this, "数据出错,请重试", Toast.LENGTH_SHORT).show();
			finish();
		}
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
		contentEditText = (EditText) findViewById(R.id.editText);
		submitText = (TextView) findViewById(R.id.submit);
		if (!TextUtils.isEmpty(myReviewId)) {
			action=RequestReviewProductOperation.ReviewAction.REVIEW_EDIT;
			submitText.setText("修改");
			navigationBar.setTitle("修改评价");
			getReviewInfo();
		} else {
			action=RequestReviewProductOperation.ReviewAction.REVIEW_ADD;
			navigationBar.setTitle("评价");
		}

		submitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown before any checks, so each branch in onAssessProblem that
				// stops the attempt has to dismiss it.
				showDialog(LOADING_DIALOG);
				onAssessProblem();
			}
		});
	}
	
	/**
	 * Called only in edit mode. A null list goes to the failure path. An empty list means the
	 * review no longer exists and closes the screen. Otherwise only the first entry fills the
	 * form.
	 */
	private void getReviewInfo(){
		showDialog(LOADING_DIALOG);
		getScheduler().sendOperation(new GetReviewInfoOperation(myReviewId,
				new WebOperation.WebOperationCallback() {

					@Override
					public void operationExecutedSuccess(WebOperation webOperation,
							WebOperation.WebOperationRequestResult request) {
						dismissDialog(LOADING_DIALOG);
						ArrayList<GetReviewInfoOperation.MyReview> reviewlist = (ArrayList<GetReviewInfoOperation.MyReview>) request.getResponseContent();
						if (reviewlist == null) {
							operationExecutedFailed(webOperation, null);
						} else if (reviewlist.size() == 0) {
							Toast.makeText(ReviewProductActivity.this, "不存在这条评价", Toast.LENGTH_LONG).show();
							finish();
						} else {
							mRatingBar.setRating(Float.valueOf(reviewlist.get(0).review_star));
							contentEditText.setText(reviewlist.get(0).review_content);
						}
					}

					@Override
					public void operationExecutedFailed(WebOperation webOperation, Exception e) {
						dismissDialog(LOADING_DIALOG);
						Toast.makeText(ReviewProductActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();	
					}
				}));
	}
	
	/**
	 * A rating of 0 is rejected. Ratings of exactly 1 to 4 keep their value, and any other value
	 * becomes 5, so a 4.5 is sent as 5. The text is trimmed before the 500-character check, so
	 * leading and trailing spaces don't count toward the limit.
	 */
	private void onAssessProblem(){
		if (mRatingBar.getRating() == 0) {
			Toast.makeText(ReviewProductActivity.this, "请按星进行评分", Toast.LENGTH_SHORT).show();
			dismissDialog(LOADING_DIALOG);
		} else {
			if (mRatingBar.getRating() == 1) {
				star = 1;
			} else if (mRatingBar.getRating() == 2) {
				star = 2;
			} else if (mRatingBar.getRating() == 3) {
				star = 3;
			} else if (mRatingBar.getRating() == 4) {
				star = 4;
			} else {
				star = 5;
			}

			content = contentEditText.getEditableText().toString().trim();
			if (content.length() > 500) {
				Toast.makeText(ReviewProductActivity.this, "评价内容不能超过500字", Toast.LENGTH_SHORT).show();
				dismissDialog(LOADING_DIALOG);
			} else {
				getScheduler().sendOperation(new RequestReviewProductOperation(User.getUser(ReviewProductActivity.this).getAuth(), 
						   User.getUser(ReviewProductActivity.this).getEmail(), productId, myReviewId, star, content, action, new WebOperation.WebOperationCallback() {
					   @Override
					   public void operationExecutedSuccess(WebOperation webOperation,
															WebOperation.WebOperationRequestResult request) {
						   dismissDialog(LOADING_DIALOG);
						   // The server replies with a status string. "1" means done, and "4"
						   // means a duplicate review in add mode or a missing review in edit
						   // mode; both close the screen. Any other value only shows a message and
						   // leaves the form open for another try.
						   String result = (String) request.getResponseContent();
						   if (result == null) {
							   operationExecutedFailed(webOperation, null);
						   } else {
							   String actionResult="对不起，修改失败，请重试";
							   if (result.equals("4")) {
								   if(action==RequestReviewProductOperation.ReviewAction.REVIEW_ADD){
									   actionResult="您已经评价过该商品";
								   }else if(action==RequestReviewProductOperation.ReviewAction.REVIEW_EDIT){
									   actionResult="不存在这条评价";
								   }
								   Toast.makeText(ReviewProductActivity.this, actionResult, Toast.LENGTH_SHORT).show();
								   finish();
							   } else if (result.equals("1")) {
								   if(action==RequestReviewProductOperation.ReviewAction.REVIEW_ADD){
									   actionResult="评价成功";
								   }else if(action==RequestReviewProductOperation.ReviewAction.REVIEW_EDIT){
									   actionResult="修改成功";
								   }
								   Toast.makeText(ReviewProductActivity.this, actionResult, Toast.LENGTH_SHORT).show();
								   // Only this branch reports RESULT_OK to the activity that
								   // launched this screen.
								   ReviewProductActivity.this.setResult(RESULT_OK);
								   finish();
							   } else {
								   Toast.makeText(ReviewProductActivity.this, actionResult, Toast.LENGTH_SHORT).show();
							   }
						   }
					   }

					   @Override
					   public void operationExecutedFailed(WebOperation webOperation, Exception e) {
						   dismissDialog(LOADING_DIALOG);
						   Toast.makeText(ReviewProductActivity.this, R.string.default_network_error, Toast.LENGTH_SHORT).show();
					   }
				   }));
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Cancelling the loading dialog closes the whole screen, not just the dialog.
		if (id == LOADING_DIALOG) {
			return DialogUtil.createProgressDialog(
					ReviewProductActivity.this,
					getString(R.string.loading),
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							finish();
						}
					});
		} else {
			return super.onCreateDialog(id);
		}
	}
}
