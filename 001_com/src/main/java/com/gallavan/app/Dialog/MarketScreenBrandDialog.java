/*
 * Builds a full-screen product-brand picker dialog that writes the tapped brand's name into the
 * hosting MarketAndTmallActivity and asks it to reload sale data. The caller passes the brand list
 * to the constructor, then calls getDialog and shows the result. Tapping the title area closes the
 * dialog without changing the selection.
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
import com.gallavan.app.Adapter.FilterDialogBrandSelectorAdapter;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class MarketScreenBrandDialog {
	
	private Context context;
	private Dialog dialog;
	private ArrayList<GetNewSaleDataOperation.ProductBrand> brandList;
	private FilterDialogBrandSelectorAdapter brandAdapter;
	private CommonRefreshableListView commonListView;
	private String brandName = "类目";
	
	/**
	 * The context must be a MarketAndTmallActivity because the click handler casts it. The list
	 * reference is stored as given, and both the adapter and the click handler index that same
	 * list.
	 */
	public MarketScreenBrandDialog(Context context, ArrayList<GetNewSaleDataOperation.ProductBrand> list) {
		this.context = context;
		brandList = list;
	}
	
	/**
	 * Each call runs dialogInitial again, so it returns a newly built Dialog and list view rather
	 * than the previous one.
	 */
	public Dialog getDialog() {
		dialogInitial();
		return dialog;
	}
	
	private void dialogInitial() {
		dialog = new Dialog(context, R.style.FullScreenDialog);
		View parentView = LayoutInflater.from(context).inflate(R.layout.market_screen_filter_brand_dialog_view, null);
		((TextView) parentView.findViewById(R.id.title)).setText("品牌");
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
		// Paging and pull-to-refresh are switched off because the whole brand list is supplied up
		// front.
		commonListView.getListView().setLoadMoreEnabled(false);
		commonListView.getListView().setRefreshEnabled(false);
		brandAdapter = new FilterDialogBrandSelectorAdapter(context, brandList);
		commonListView.getListView().setAdapter(brandAdapter);
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Only a brand name is passed on, with no id. It is set on the activity before
			// loadNewSaleData so the reload uses it. For example, tapping row 1 reads
			// brandList[0].
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list view's header takes position 0
				brandName = brandList.get(position-1).brandName;
				((MarketAndTmallActivity)context).setMarketBrandName(brandName);
				((MarketAndTmallActivity)context).loadNewSaleData(false, false);
				dialog.dismiss();
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim);
	}

}
