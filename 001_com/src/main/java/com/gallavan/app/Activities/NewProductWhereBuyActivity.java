/*
 * Lists the markets that sell one product, identified by the url_crc and site_id extras, in a
 * single-group list with refresh and load-more turned off. onCreate builds the list and calls
 * loadData, which shows a loading status and requests the product detail. A successful reply fills
 * the list through createView, while a failure or an empty body shows an error status. Tapping a
 * market opens either a further market list or the market's page in a web view.
 */
package com.gallavan.app.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.gallavan.app.Activities.Base.GallaVanNetworkActivity;
import com.gallavan.app.Adapter.ProductWhereBuyAdapter;
import com.gallavan.app.Network.WebOperation;
import com.gallavan.app.Network.WebOperation.WebOperationCallback;
import com.gallavan.app.Network.WebOperation.WebOperationRequestResult;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation.Market;
import com.gallavan.app.Network.WebOperations.GetProductDetailOperation.ProductDetail;
import com.gallavan.app.R;
import com.gallavan.app.Utility.ActivityUtility;
import com.gallavan.app.View.CommonListView.ListStatus;
import com.gallavan.app.View.CommonRefreshableListView;

public class NewProductWhereBuyActivity extends GallaVanNetworkActivity {

    public final static String URL_CRC = "url_crc";
    public final static String SITE_ID = "site_id";
    private CommonRefreshableListView commonListView;
    private ProductWhereBuyAdapter adapter;
    private ProductDetail productDetail;
    private String urlCrc;
    private String siteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_product_where_buy_view);
        urlCrc = getIntent().getExtras().getString(URL_CRC);
        siteId = getIntent().getExtras().getString(SITE_ID);

        // Built with a null second argument and given the adapter directly; with refresh and
        // load-more disabled, loadData is called only from onCreate.
        commonListView = new CommonRefreshableListView(this, null);
        commonListView.getListView().setRefreshEnabled(false);
        commonListView.getListView().setLoadMoreEnabled(false);
        
        adapter = new ProductWhereBuyAdapter(this);
        commonListView.getListView().setAdapter(adapter);
        loadData();
        findViewById(R.id.top_navigator_back).setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        commonListView.setStatus(ListStatus.LOADING, R.string.pull_to_refresh_refreshing_label);

        getScheduler().sendOperation(new GetProductDetailOperation(urlCrc, siteId, "", 0, 10, 0, new WebOperationCallback() {

            @Override
            public void operationExecutedSuccess(WebOperation operation, WebOperationRequestResult data) {
                productDetail = (ProductDetail) data.getResponseContent();
                if (productDetail == null) {
                    // A null body goes to the failure handler, so it shows the same error status
                    // as a failed request.
                    operationExecutedFailed(operation, null);
                } else {
                    commonListView.setStatus(ListStatus.IDLE);
                    createView();
                }
            }

            @Override
            public void operationExecutedFailed(WebOperation operation, Exception exception) {
                commonListView.setStatus(ListStatus.ERROR, R.string.loading_fail);
            }
        }));
    }

    
    /**
     * Runs only after a non-null productDetail arrives: it shows the market count, reveals the two
     * info lines, and rebuilds the adapter as one untitled group with no further pages.
     */
    private void createView() {
        ((TextView) findViewById(R.id.site_cnt)).setText(String.valueOf(productDetail.marketList.size()));
        
        ((TextView)findViewById(R.id.site_info_1)).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.site_info_2)).setVisibility(View.VISIBLE);
        

        // Clearing first keeps a repeated call from appending the markets a second time.
        adapter.clear();
        adapter.addGroup("", productDetail.marketList);
        adapter.setHasMore(false);
        adapter.setLoadingMore(false);
        adapter.notifyDataSetChanged();
        commonListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of marketList indices, so row 1 maps to market 0.
                Market market = productDetail.marketList.get(position - 1);
                if(market.more.equals("1")) {
                    // The product key joins url_crc and site_id with a dash, e.g. abc and 7 give
                    // abc-7; the market's own site_id, name and url are passed separately.
                    ActivityUtility.gotoProductMoreMarketActivity(NewProductWhereBuyActivity.this, productDetail.product.url_crc + "-" + productDetail.product.site_id, market.site_id, market.name, market.url);
                } else {
                    // Any value of more other than 1 opens the market url directly in the web
                    // view, titled with the market name.
                    ActivityUtility.gotoMyWebViewActivity(NewProductWhereBuyActivity.this, market.url, market.name);
                }
            }
        });

    }

}
