/*
 * Lets the user pick a delivery carrier for a scanned barcode, then opens a tracking page for that
 * barcode. initData builds the carrier list locally, so there is no network load and no retry, and
 * onCreate fills the adapter once initData returns. A tap maps the row to a carrier and builds a
 * tracking URL from the carrier's type code and the barcode. That URL opens in the in-app web
 * view, and the scan is recorded in history.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.gallavan.app.Activities.Base.GallaVanActivity;
import com.gallavan.app.Adapter.ExpressCompanyAdapter;
import com.gallavan.app.GallaVanLog;
import com.gallavan.app.Model.ExpressCompany;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.Utility.HelperUtility;
import com.gallavan.app.View.CommonRefreshableListView;

import java.util.ArrayList;

public class SelectExpressForCameraBarcodeActivity extends GallaVanActivity {

	/**
	 * Intent extra key that carries the scanned code; its value is used as-is for the tracking
	 * number in the URL and in the history entry.
	 */
	public static final String BARCODE_RESULT = "barcode_result";

	private String barcodeResult;

	private ArrayList<ExpressCompany> expressList;
	private CommonRefreshableListView commonListView;
	private ExpressCompanyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_express_company_view);
		barcodeResult = getIntent().getStringExtra(BARCODE_RESULT);
		navigationBar.setTitle("选择快递公司");

		// initData must run before addGroup below, which reads expressList.
		initData();
		// No retry listener is given, because the list is built locally rather than loaded.
		commonListView = new CommonRefreshableListView(this, null);
		commonListView.getListView().setRefreshEnabled(false);
		commonListView.getListView().setLoadMoreEnabled(false);

		adapter = new ExpressCompanyAdapter(this);
		commonListView.getListView().setAdapter(adapter);
		adapter.addGroup("", expressList);
		adapter.setLoadingMore(false);
		commonListView.getListView().requestLayout();
		commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The click position is one ahead of the list index, so row i reads
				// expressList.get(i - 1).
				ExpressCompany company = expressList.get(i-1);
				GallaVanLog.log("express_name", company.name);
				// The carrier's type code and the barcode fill the two %s slots, in that order.
				String url = String.format("http://m.kuaidi100.com/index_all.html?type=%s&postid=%s", company.type, barcodeResult);
				ActivityUtility.gotoMyWebViewActivity(SelectExpressForCameraBarcodeActivity.this, url, "运单查询");
				// The history entry uses kind "2" and a value of type, '#', name; for the EMS
				// entry this is ems#EMS.
				HelperUtility.addHisScan(SelectExpressForCameraBarcodeActivity.this, barcodeResult, "2", company.type + "#" + company.name);
			}
		});
	}

	/**
	 * Builds a fixed list of 20 carriers in display order. Each carrier needs a name shown in the
	 * list, a type code used in the URL and history, and a drawable icon. To add a carrier, add
	 * another block here that sets all three fields.
	 */
	private void initData() {
		expressList = new ArrayList<>();

		ExpressCompany company1 = new ExpressCompany();
		company1.name = "顺丰速运";
		company1.type = "shunfeng";
		company1.iconId = R.drawable.icon_express_shunfeng;
		expressList.add(company1);

		ExpressCompany company2 = new ExpressCompany();
		company2.name = "申通快递";
		company2.type = "shentong";
		company2.iconId = R.drawable.icon_express_shentong;
		expressList.add(company2);

		ExpressCompany company3 = new ExpressCompany();
		company3.name = "圆通速递";
		company3.type = "yuantong";
		company3.iconId = R.drawable.icon_express_yuantong;
		expressList.add(company3);

		ExpressCompany company4 = new ExpressCompany();
		company4.name = "中通快递";
		company4.type = "zhongtong";
		company4.iconId = R.drawable.icon_express_zhongtong;
		expressList.add(company4);

		ExpressCompany company5 = new ExpressCompany();
		company5.name = "韵达快递";
		company5.type = "yunda";
		company5.iconId = R.drawable.icon_express_yunda;
		expressList.add(company5);

		ExpressCompany company6 = new ExpressCompany();
		company6.name = "EMS";
		company6.type = "ems";
		company6.iconId = R.drawable.icon_express_ems;
		expressList.add(company6);

		ExpressCompany company7 = new ExpressCompany();
		company7.name = "百世汇通";
		company7.type = "huitongkuaidi";
		company7.iconId = R.drawable.icon_express_huitongkuaidi;
		expressList.add(company7);

		ExpressCompany company8 = new ExpressCompany();
		company8.name = "天天快递";
		company8.type = "tiantian";
		company8.iconId = R.drawable.icon_express_tiantian;
		expressList.add(company8);

		ExpressCompany company9 = new ExpressCompany();
		company9.name = "全峰快递";
		company9.type = "quanfengkuaidi";
		company9.iconId = R.drawable.icon_express_quanfengkuaidi;
		expressList.add(company9);

		ExpressCompany company10 = new ExpressCompany();
		company10.name = "优速快递";
		company10.type = "youshuwuliu";
		company10.iconId = R.drawable.icon_express_youshuwuliu;
		expressList.add(company10);

		ExpressCompany company11 = new ExpressCompany();
		company11.name = "宅急送";
		company11.type = "zhaijisong";
		company11.iconId = R.drawable.icon_express_zhaijisong;
		expressList.add(company11);

		ExpressCompany company12 = new ExpressCompany();
		company12.name = "德邦物流";
		company12.type = "debangwuliu";
		company12.iconId = R.drawable.icon_express_debangwuliu;
		expressList.add(company12);

		ExpressCompany company13 = new ExpressCompany();
		company13.name = "速尔快递";
		company13.type = "sue";
		company13.iconId = R.drawable.icon_express_sue;
		expressList.add(company13);

		ExpressCompany company14 = new ExpressCompany();
		company14.name = "快捷快递";
		company14.type = "kuaijiesudi";
		company14.iconId = R.drawable.icon_express_kuaijiesudi;
		expressList.add(company14);

		ExpressCompany company15 = new ExpressCompany();
		company15.name = "如风达";
		company15.type = "rufengda";
		company15.iconId = R.drawable.icon_express_rufengda;
		expressList.add(company15);

		ExpressCompany company16 = new ExpressCompany();
		company16.name = "DHL中国";
		company16.type = "dhl";
		company16.iconId = R.drawable.icon_express_dhl;
		expressList.add(company16);

		ExpressCompany company17 = new ExpressCompany();
		company17.name = "能达快递";
		company17.type = "ganzhongnengda";
		company17.iconId = R.drawable.icon_express_ganzhongnengda;
		expressList.add(company17);

		ExpressCompany company18 = new ExpressCompany();
		company18.name = "佳吉快运";
		company18.type = "jjwl";
		company18.iconId = R.drawable.icon_express_jjwl;
		expressList.add(company18);

		ExpressCompany company19 = new ExpressCompany();
		company19.name = "天地华宇";
		company19.type = "tiandihuayu";
		company19.iconId = R.drawable.icon_express_tiandihuayu;
		expressList.add(company19);

		ExpressCompany company20 = new ExpressCompany();
		company20.name = "盛辉物流";
		company20.type = "shenghuiwuliu";
		company20.iconId = R.drawable.icon_express_shenghuiwuliu;
		expressList.add(company20);
	}
}
