/*
 * Shows a rating dialog in which the user picks a good or bad rating and toggles up to eight
 * feature labels, then reports the choice through a callback. setContent stores the feature names
 * and builds the dialog, its views and every click handler, so it must run before showDialog,
 * which clears earlier selections each time the dialog opens. Each feature chip maps to the same
 * index in featureList, and toggling a chip adds or removes that name in selectedFeatureList. The
 * finish button joins the picked names with a +1 or -1 suffix and passes that string, with the
 * rating code, to the registered listener.
 */
package com.gallavan.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavan.app.R;

import java.util.ArrayList;

public class ReviewsScreenDialog {

	private Context context;
	/**
	 * Names shown on the feature chips. The name at index i labels chip i+1, and names past the
	 * eighth are never shown.
	 */
	private ArrayList<String> featureList;
	/**
	 * Names of the currently highlighted chips, in the order they were picked and without repeats.
	 * dialogInitial recreates this list and showDialog empties it.
	 */
	private ArrayList<String> selectedFeatureList;
	private OnReviewsScreenFinishBtnClickListener onReviewsScreenFinishBtnClickListener;
	private Dialog dialog;
	private View view;
	private TextView reviewFeature_1, reviewFeature_2, reviewFeature_3,
			reviewFeature_4, reviewFeature_5, reviewFeature_6, reviewFeature_7,
			reviewFeature_8, screenGood, screenBad;
	/**
	 * Highlight state of each chip, in the same order as the chip fields. clearSelection and
	 * dialogInitial always reset all eight together.
	 */
	private boolean isSelected_1, isSelected_2, isSelected_3, isSelected_4,
			isSelected_5, isSelected_6, isSelected_7, isSelected_8 = false;
	// 0 = nothing chosen, 1 = good reviews, 3 = bad reviews
	private int reviewType = 0;

	public ReviewsScreenDialog(Context context) {
		this.context = context;
	}

	public void setOnReviewsScreenFinishBtnClickListener(
			OnReviewsScreenFinishBtnClickListener onReviewsScreenFinishBtnClickListener) {
		this.onReviewsScreenFinishBtnClickListener = onReviewsScreenFinishBtnClickListener;
	}

	/**
	 * Stores the list and rebuilds the whole dialog, so calling it again discards the previous
	 * view and selections. It must come before showDialog and dismissDialog, which both use the
	 * dialog created here.
	 */
	public void setContent(ArrayList<String> featureList) {
		this.featureList = featureList;
		dialogInitial();
	}

	private void dialogInitial() {
		dialog = new Dialog(context, R.style.SelectScreenDialog);
		selectedFeatureList = new ArrayList<String>();
		view = LayoutInflater.from(context).inflate(
				R.layout.reviews_screen_dialog_view, null);
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		screenGood = (TextView) view.findViewById(R.id.screen_high);
		// Choosing good clears the bad button only when bad was the current choice, so the two
		// buttons act as an exclusive pair. Pressing good a second time leaves it selected.
		screenGood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (reviewType == 3) {
					screenBad.setSelected(false);
				}
				screenGood.setSelected(true);
				reviewType = 1;
			}
		});
		// Mirror of the good button: it deselects good only when reviewType is 1, then records 3
		// as the rating code.
		screenBad = (TextView) view.findViewById(R.id.screen_low);
		screenBad.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (reviewType == 1) {
					screenGood.setSelected(false);
				}
				screenBad.setSelected(true);
				reviewType = 3;
			}
		});
		view.findViewById(R.id.review_screen_finish_btn).setOnClickListener(
				finishBtnClickListener);
		reviewFeature_1 = (TextView) view.findViewById(R.id.review_feature_1);
		reviewFeature_2 = (TextView) view.findViewById(R.id.review_feature_2);
		reviewFeature_3 = (TextView) view.findViewById(R.id.review_feature_3);
		reviewFeature_4 = (TextView) view.findViewById(R.id.review_feature_4);
		reviewFeature_5 = (TextView) view.findViewById(R.id.review_feature_5);
		reviewFeature_6 = (TextView) view.findViewById(R.id.review_feature_6);
		reviewFeature_7 = (TextView) view.findViewById(R.id.review_feature_7);
		reviewFeature_8 = (TextView) view.findViewById(R.id.review_feature_8);
		// Every chip starts unhighlighted with the normal background. The text colour is left to
		// the freshly inflated layout.
		isSelected_1 = isSelected_2 = isSelected_3 = isSelected_4 = isSelected_5 = isSelected_6 = isSelected_7 = isSelected_8 = false;
		reviewFeature_1
				.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
		reviewFeature_2
				.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
		reviewFeature_3
				.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
		reviewFeature_4
				.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
		reviewFeature_5
				.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
		reviewFeature_6
				.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
		reviewFeature_7
				.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
		reviewFeature_8
				.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
		// Only as many chips are made visible and labelled as the list has names, up to eight. For
		// example, a list of three fills chips 1 to 3, and chips 4 to 8 keep the layout's own
		// visibility. The info view appears only when there is at least one name.
		if (featureList != null && featureList.size() > 0) {
			((TextView) view.findViewById(R.id.reviews_info))
					.setVisibility(View.VISIBLE);
			reviewFeature_1.setVisibility(View.VISIBLE);
			reviewFeature_1.setText(featureList.get(0));
			if (featureList.size() > 1) {
				reviewFeature_2.setVisibility(View.VISIBLE);
				reviewFeature_2.setText(featureList.get(1));
				if (featureList.size() > 2) {
					reviewFeature_3.setVisibility(View.VISIBLE);
					reviewFeature_3.setText(featureList.get(2));
					if (featureList.size() > 3) {
						reviewFeature_4.setVisibility(View.VISIBLE);
						reviewFeature_4.setText(featureList.get(3));
						if (featureList.size() > 4) {
							reviewFeature_5.setVisibility(View.VISIBLE);
							reviewFeature_5.setText(featureList.get(4));
							if (featureList.size() > 5) {
								reviewFeature_6.setVisibility(View.VISIBLE);
								reviewFeature_6.setText(featureList.get(5));
								if (featureList.size() > 6) {
									reviewFeature_7.setVisibility(View.VISIBLE);
									reviewFeature_7.setText(featureList.get(6));
									if (featureList.size() > 7) {
										reviewFeature_8
												.setVisibility(View.VISIBLE);
										reviewFeature_8
												.setText(featureList.get(7));
									}
								}
							}
						}
					}
				}
			}
		}
		// Each chip toggles between the highlight and normal look and adds or removes the
		// featureList name at its own index. Chip 1 uses index 0 and chip 8 uses index 7, so a
		// visible chip always has a matching name.
		reviewFeature_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected_1) {
					reviewFeature_1
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
					reviewFeature_1.setTextColor(context.getResources()
							.getColor(R.color.text_black));
					deleteSelectedFeature(featureList.get(0));
					isSelected_1 = false;
				} else {
					reviewFeature_1
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_highlight);
					reviewFeature_1.setTextColor(context.getResources()
							.getColor(R.color.text_white));
					addSelectedFeature(featureList.get(0));
					isSelected_1 = true;
				}
			}
		});
		reviewFeature_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected_2) {
					reviewFeature_2
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
					reviewFeature_2.setTextColor(context.getResources()
							.getColor(R.color.text_black));
					deleteSelectedFeature(featureList.get(1));
					isSelected_2 = false;
				} else {
					reviewFeature_2
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_highlight);
					reviewFeature_2.setTextColor(context.getResources()
							.getColor(R.color.text_white));
					addSelectedFeature(featureList.get(1));
					isSelected_2 = true;
				}
			}
		});
		reviewFeature_3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected_3) {
					reviewFeature_3
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
					reviewFeature_3.setTextColor(context.getResources()
							.getColor(R.color.text_black));
					deleteSelectedFeature(featureList.get(2));
					isSelected_3 = false;
				} else {
					reviewFeature_3
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_highlight);
					reviewFeature_3.setTextColor(context.getResources()
							.getColor(R.color.text_white));
					addSelectedFeature(featureList.get(2));
					isSelected_3 = true;
				}
			}
		});
		reviewFeature_4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected_4) {
					reviewFeature_4
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
					reviewFeature_4.setTextColor(context.getResources()
							.getColor(R.color.text_black));
					deleteSelectedFeature(featureList.get(3));
					isSelected_4 = false;
				} else {
					reviewFeature_4
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_highlight);
					reviewFeature_4.setTextColor(context.getResources()
							.getColor(R.color.text_white));
					addSelectedFeature(featureList.get(3));
					isSelected_4 = true;
				}
			}
		});
		reviewFeature_5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected_5) {
					reviewFeature_5
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
					reviewFeature_5.setTextColor(context.getResources()
							.getColor(R.color.text_black));
					deleteSelectedFeature(featureList.get(4));
					isSelected_5 = false;
				} else {
					reviewFeature_5
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_highlight);
					reviewFeature_5.setTextColor(context.getResources()
							.getColor(R.color.text_white));
					addSelectedFeature(featureList.get(4));
					isSelected_5 = true;
				}
			}
		});
		reviewFeature_6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected_6) {
					reviewFeature_6
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
					reviewFeature_6.setTextColor(context.getResources()
							.getColor(R.color.text_black));
					deleteSelectedFeature(featureList.get(5));
					isSelected_6 = false;
				} else {
					reviewFeature_6
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_highlight);
					reviewFeature_6.setTextColor(context.getResources()
							.getColor(R.color.text_white));
					addSelectedFeature(featureList.get(5));
					isSelected_6 = true;
				}
			}
		});
		reviewFeature_7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected_7) {
					reviewFeature_7
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
					reviewFeature_7.setTextColor(context.getResources()
							.getColor(R.color.text_black));
					deleteSelectedFeature(featureList.get(6));
					isSelected_7 = false;
				} else {
					reviewFeature_7
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_highlight);
					reviewFeature_7.setTextColor(context.getResources()
							.getColor(R.color.text_white));
					addSelectedFeature(featureList.get(6));
					isSelected_7 = true;
				}
			}
		});
		reviewFeature_8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isSelected_8) {
					reviewFeature_8
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
					reviewFeature_8.setTextColor(context.getResources()
							.getColor(R.color.text_black));
					deleteSelectedFeature(featureList.get(7));
					isSelected_8 = false;
				} else {
					reviewFeature_8
							.setBackgroundResource(R.drawable.bg_reviews_screen_feature_highlight);
					reviewFeature_8.setTextColor(context.getResources()
							.getColor(R.color.text_white));
					addSelectedFeature(featureList.get(7));
					isSelected_8 = true;
				}
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.dialogInScaleAnim);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * dialogInitial attaches it to the finish button.
	 */
	private OnClickListener finishBtnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Nothing is sent until a rating is chosen. While reviewType is still 0, only a toast
			// is shown and the dialog stays open.
			if (reviewType == 1 || reviewType == 3) {
				dialog.dismiss();
				StringBuffer sb = new StringBuffer();
				// For a good rating with A then B picked, this builds "A+1,B+1"; for a bad rating
				// it builds "A-1,B-1". With no chips picked the string is empty, but the callback
				// still fires.
				for (int i = 0; i < selectedFeatureList.size(); i++) {
					if ((i != 0)) {
						sb.append(",");
					}
					if (reviewType == 1) {
						sb.append(selectedFeatureList.get(i) + "+1");
					} else if (reviewType == 3) {
						sb.append(selectedFeatureList.get(i) + "-1");
					}
				}
				// The listener is called without a null check, so
				// setOnReviewsScreenFinishBtnClickListener must have been called before the user
				// can finish.
				onReviewsScreenFinishBtnClickListener
						.onReviewsScreenFinishBtnClick(reviewType,
								sb.toString());
			} else {
				Toast.makeText(context, "请选择好评或差评", Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Resets the chips, the rating buttons, the rating code and the picked list before showing, so
	 * each opening starts blank. setContent must have run first.
	 */
	public void showDialog() {
		clearSelection();
		reviewType = 0;
		selectedFeatureList.clear();
		dialog.show();
	}

	public void dismissDialog() {
		dialog.dismiss();
	}

	private void clearSelection() {
		// The boolean array copies the flags' current values. The loop therefore restores the
		// normal look only on chips that were highlighted, before the flags themselves are cleared
		// below.
		TextView[] features = { reviewFeature_1, reviewFeature_2, reviewFeature_3,
				reviewFeature_4, reviewFeature_5, reviewFeature_6, reviewFeature_7,
				reviewFeature_8 };
		boolean[] selected = { isSelected_1, isSelected_2, isSelected_3,
				isSelected_4, isSelected_5, isSelected_6, isSelected_7, isSelected_8 };
		for (int i = 0; i < features.length; i++) {
			if (selected[i]) {
				features[i]
						.setBackgroundResource(R.drawable.bg_reviews_screen_feature_normal);
				features[i].setTextColor(context.getResources()
						.getColor(R.color.text_black));
			}
		}
		isSelected_1 = isSelected_2 = isSelected_3 = isSelected_4 = isSelected_5 = isSelected_6 = isSelected_7 = isSelected_8 = false;
		screenGood.setSelected(false);
		screenBad.setSelected(false);
	}

	/**
	 * Receives the rating code (1 for good, 3 for bad) and the comma-separated feature string
	 * built by the finish button.
	 */
	public interface OnReviewsScreenFinishBtnClickListener {
		public void onReviewsScreenFinishBtnClick(int reviewType,
				String selectedFeatureList);
	}

	/**
	 * Removes the entry equal to name. addSelectedFeature keeps names unique, so at most one entry
	 * matches.
	 */
	private void deleteSelectedFeature(String name) {
		for (int i = 0; i < selectedFeatureList.size(); i++) {
			if (selectedFeatureList.get(i).equals(name)) {
				selectedFeatureList.remove(i);
			}
		}
	}

	/**
	 * Skips names that are already present, so picking two chips with the same text stores that
	 * text only once.
	 */
	private void addSelectedFeature(String name) {
		for (int i = 0; i < selectedFeatureList.size(); i++) {
			if (selectedFeatureList.get(i).equals(name)) {
				return;
			}
		}
		selectedFeatureList.add(name);
	}
}
