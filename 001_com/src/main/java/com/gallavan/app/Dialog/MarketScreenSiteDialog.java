/*
 * Builds a full-screen site picker dialog that hands the tapped site's id and name to the hosting
 * MarketAndTmallActivity and requests fresh sale data. Construct it with the site list, call
 * getDialog, and show the returned Dialog. Tapping the title area closes it with no selection
 * made.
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
import com.gallavan.app.Adapter.FilterDialogSiteSelectorAdapter;
import com.gallavan.app.Network.WebOperations.GetNewSaleDataOperation;
import com.gallavan.app.R;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class MarketScreenSiteDialog {

	private Context context;
	private Dialog dialog;
	private ArrayList<GetNewSaleDataOperation.ProductSite> siteList;
	private FilterDialogSiteSelectorAdapter siteAdapter;
	private CommonRefreshableListView commonListView;
	/**
	 * siteId starts empty and siteName starts as a default label until a row is chosen. Both
	 * persist on this instance across getDialog calls.
	 */
	private String siteId = "";
	private String siteName = "商城";
	
	/**
	 * The click handler casts this context to MarketAndTmallActivity, so another kind of context
	 * fails there. The given list is what the adapter shows and the handler indexes.
	 */
	public MarketScreenSiteDialog(Context context, ArrayList<GetNewSaleDataOperation.ProductSite> list) {
		this.context = context;
		siteList = list;
	}
	
	/**
	 * dialogInitial reruns here, so every call yields a separate Dialog with its own list view and
	 * adapter.
	 */
	public Dialog getDialog() {
		dialogInitial();
		return dialog;
	}

	private void dialogInitial() {
		dialog = new Dialog(context, R.style.FullScreenDialog);
		View parentView = LayoutInflater.from(context).inflate(R.layout.market_screen_filter_site_dialog_view, null);
		((TextView) parentView.findViewById(R.id.title)).setText("商城");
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
		// Refresh and load-more are disabled since the whole site list is already in memory.
		commonListView.getListView().setRefreshEnabled(false);
		siteAdapter = new FilterDialogSiteSelectorAdapter(context, siteList);
		commonListView.getListView().setAdapter(siteAdapter);
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list view's header takes position 0
				siteId = siteList.get(position-1).siteId;
				// Id and name reach the activity before loadNewSaleData so the reload filters by
				// the chosen site. The dialog closes last. For example, tapping row 3 reads
				// siteList[2].
				siteName = siteList.get(position-1).siteName;
				((MarketAndTmallActivity)context).setMarketSiteId(siteId);
				((MarketAndTmallActivity)context).setMarketSiteName(siteName);
				((MarketAndTmallActivity)context).loadNewSaleData(false, false);
				dialog.dismiss();
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowBottomAnim);
	}
	
}
