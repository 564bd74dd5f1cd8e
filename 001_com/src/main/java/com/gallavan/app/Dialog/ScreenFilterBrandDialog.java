/*
 * Builds a full-screen brand picker that lists brandList and pushes the chosen brand into the
 * owning ProductListActivity. getDialog creates a new dialog, view and adapter on every call, so
 * only brandName carries over between openings. Tapping the title closes the dialog without a
 * change. Tapping a row sets the brand name on the activity, calls loadData(false) and then
 * closes.
 */
package com.gallavan.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.gallavan.app.Activities.ProductListActivity;
import com.gallavan.app.Adapter.FilterDialogBrandSelectorAdapter;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation.ProductBrand;
import com.gallavan.app.R;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class ScreenFilterBrandDialog {

	private Context context;
	private ArrayList<ProductBrand> brandList;
	private CommonRefreshableListView commonListView;
	private FilterDialogBrandSelectorAdapter brandAdapter;
	private Dialog dialog;
	private String brandName = "品牌";

	public ScreenFilterBrandDialog(Context context,
			ArrayList<ProductBrand> brandList) {
		this.context = context;
		this.brandList = brandList;
	}

	private void dialogInitial() {
		dialog = new Dialog(context, R.style.FullScreenDialog);

		View view = LayoutInflater.from(context).inflate(
				R.layout.screen_filter_brand_dialog_view, null);
		view.findViewById(R.id.title).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The list is used as a plain list: pull-to-refresh and load-more are turned off and
		// dividers are hidden.
		commonListView = new CommonRefreshableListView(view, null);
		commonListView.getListView().setDividerHeight(0);
		commonListView.getListView().setLoadMoreEnabled(false);
		commonListView.getListView().setRefreshEnabled(false);

		brandAdapter = new FilterDialogBrandSelectorAdapter(context, brandList);
		commonListView.getListView().setAdapter(brandAdapter);
		commonListView.getListView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row position runs one ahead of the brandList index, so position 1
						// picks brandList.get(0). The context given to the constructor must be a
						// ProductListActivity, or the casts below fail.
						brandName = brandList.get(position - 1).brandName;
						((ProductListActivity) context).setBrandName(brandName);
						((ProductListActivity) context).loadData(false);
						dialog.dismiss();
					}
				});
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim);
	}

	/**
	 * Rebuilds the dialog on each call; the caller shows the returned dialog itself.
	 */
	public Dialog getDialog() {
		dialogInitial();
		return dialog;
	}
}
