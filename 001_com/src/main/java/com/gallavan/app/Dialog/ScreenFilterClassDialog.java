/*
 * Builds a full-screen category picker that lists classList and pushes the chosen id and name into
 * the owning ProductListActivity. getDialog creates a new dialog, view and adapter on every call,
 * so only classId and className carry over between openings. Tapping the title closes the dialog
 * without a change. Tapping a row sets both values on the activity, calls loadData(false) and then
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
import com.gallavan.app.Adapter.FilterDialogClassSelectorAdapter;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation.ProductClass;
import com.gallavan.app.R;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class ScreenFilterClassDialog {

	private Context context;
	private ArrayList<ProductClass> classList;
	private CommonRefreshableListView commonListView;
	private FilterDialogClassSelectorAdapter classAdapter;
	private Dialog dialog;
	/**
	 * These hold the last picked class, starting as an empty id and a default label, and are
	 * overwritten on each row tap.
	 */
	private String classId = "";
	private String className = "类目";

	public ScreenFilterClassDialog(Context context,
			ArrayList<ProductClass> classList) {
		this.context = context;
		this.classList = classList;
	}

	private void dialogInitial() {
		dialog = new Dialog(context, R.style.FullScreenDialog);

		View view = LayoutInflater.from(context).inflate(
				R.layout.screen_filter_class_dialog_view, null);
		view.findViewById(R.id.title).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Refresh, load-more and dividers are switched off, so the list behaves as a static
		// picker.
		commonListView = new CommonRefreshableListView(view, null);
		commonListView.getListView().setDividerHeight(0);
		commonListView.getListView().setLoadMoreEnabled(false);
		commonListView.getListView().setRefreshEnabled(false);

		classAdapter = new FilterDialogClassSelectorAdapter(context, classList);
		commonListView.getListView().setAdapter(classAdapter);
		commonListView.getListView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The tapped position runs one ahead of the list index, so position 1 maps
						// to classList.get(0). The id and name are passed to the activity before
						// loadData(false), so the reload uses the new class. The context must be a
						// ProductListActivity for these casts.
						classId = classList.get(position - 1).classId;
						className = classList.get(position - 1).className;
						((ProductListActivity) context).setClassId(classId);
						((ProductListActivity) context)
								.setClassName(className);
						((ProductListActivity) context).loadData(false);
						dialog.dismiss();
					}
				});
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim);
	}

	/**
	 * Rebuilds the dialog on each call, so the caller shows the returned instance itself.
	 */
	public Dialog getDialog() {
		dialogInitial();
		return dialog;
	}

}
