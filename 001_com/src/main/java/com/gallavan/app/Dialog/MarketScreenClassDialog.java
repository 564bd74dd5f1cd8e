/*
 * Builds a full-screen product-class picker dialog that passes the tapped class's id and name to
 * the hosting MarketAndTmallActivity and triggers a sale-data reload. The caller supplies the
 * class list to the constructor and shows whatever getDialog returns. A tap on the title area
 * dismisses the dialog and leaves the activity's filter untouched.
 */
package com.gallavan.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallavan.app.Activities.MarketAndTmallActivity;
import com.gallavan.app.Adapter.FilterDialogClassSelectorAdapter;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class MarketScreenClassDialog {
	
	private Context context;
	private Dialog dialog;
	private ArrayList<GetNewSaleDataOperation.ProductClass> classList;
	private FilterDialogClassSelectorAdapter classAdapter;
	private CommonRefreshableListView commonListView;
	/**
	 * These start as an empty id and a default label and change only when a row is tapped. They
	 * live on this instance, so they outlast the individual dialogs that getDialog builds.
	 */
	private String classId = "";
	private String className = "类目";
	
	/**
	 * The context is later cast to MarketAndTmallActivity, so it must be one. The stored list is
	 * the same one the adapter displays and the click handler indexes.
	 */
	public MarketScreenClassDialog(Context context, ArrayList<GetNewSaleDataOperation.ProductClass> list) {
		this.context = context;
		classList = list;
	}
	
	/**
	 * A fresh Dialog is built on every call; earlier dialogs from this instance are not reused.
	 */
	public Dialog getDialog() {
		dialogInitial();
		return dialog;
	}
	
	private void dialogInitial() {
		dialog = new Dialog(context, R.style.FullScreenDialog);
		View parentView = LayoutInflater.from(context).inflate(R.layout.market_screen_filter_class_dialog_view, null);
		((TextView) parentView.findViewById(R.id.title)).setText("分类");
		parentView.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(parentView);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		commonListView = new CommonRefreshableListView(parentView, null);
		commonListView.getListView().setDividerHeight(0);
		commonListView.getListView().setLoadMoreEnabled(false);
		commonListView.getListView().setRefreshEnabled(false);
		classAdapter = new FilterDialogClassSelectorAdapter(context, classList);
		commonListView.getListView().setAdapter(classAdapter);
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list view's header takes position 0
				classId = classList.get(position-1).classId;
				// Both setters run before loadNewSaleData so the reload sees the new class. The
				// dialog is dismissed only after the reload has been requested. For example,
				// tapping row 2 reads classList[1].
				className = classList.get(position-1).className;
				((MarketAndTmallActivity)context).setMarketClassId(classId);
				((MarketAndTmallActivity)context).setMarketClassName(className);
				((MarketAndTmallActivity)context).loadNewSaleData(false, false);
				dialog.dismiss();
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim);
	}

}
