/*
 * Loads overseas markets from a JSON config string and sample products from the network,
 * publishing the list, the current market and the samples through LiveData. load turns the config
 * into OverseasMarket objects. It marks as selected the market whose id was saved earlier, or else
 * the first one, and passes it through selectMarket before publishing the list. It then requests
 * samples and publishes either the products or null. selectMarket publishes the market and saves
 * its id in a private key-value store, so the next load restores it.
 */
package com.gallavan.app.overseas;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.gallavan.app.enty.Product;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;
import com.gallavan.core.util.KeyValueService;
import com.gallavan.core.util.gson.GsonManager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;

@Deprecated
public class OverseaViewModel extends ViewModel {

    private MutableLiveData<List<OverseasMarket>> mMarketListLiveData = new MutableLiveData<>();
    private MutableLiveData<OverseasMarket> mSelectMarketLiveData = new MutableLiveData<>();
    private MutableLiveData<List<Product>> mSampleProductListLiveData = new MutableLiveData<>();
    private MarketKeyValue marketKeyValue = new MarketKeyValue();

    /**
     * Key-value store named "over_seas_sp" that holds only the selected market id.
     */
    private class MarketKeyValue extends KeyValueService {
        @Override
        protected String spName() {
            return "over_seas_sp";
        }

        private final String LOCAL_SELECTED_MARKET_ID = "com.gallavan.app.overseas.OverseaViewModel.MarketKeyValue:local_selected_market_id";
        public Integer getSaveMarketId() {
            return decodeInt(LOCAL_SELECTED_MARKET_ID);
        }

        public void updateSaveMarketId(Integer marketId) {
            encode(LOCAL_SELECTED_MARKET_ID, marketId);
        }
    }

    public void load() {
        String json = ConfigManager.shared().getAmazonMarketJson();
        // An empty config publishes a null list, but the sample request below still runs.
        if (TextUtils.isEmpty(json)) {
            getMarketListLiveData().setValue(null);
        } else {
            List<MarketResponse> markets = GsonManager.getGson().fromJson(json, new TypeToken<List<MarketResponse>>(){}.getType());
            // A null or empty parsed list leaves the market list LiveData unchanged.
            if (markets != null && !markets.isEmpty()) {
                List<OverseasMarket> overseasMarkets = new ArrayList<>();
                for (MarketResponse response : markets) {
                    overseasMarkets.add(response.toMarket());
                }
                if (!overseasMarkets.isEmpty()) {
                    // restore the saved market, otherwise fall back to the first one
                    Integer saveId = marketKeyValue.getSaveMarketId();
                    boolean selected = false;
                    if (saveId != null) {
                        // Ids are compared as int values, and markets without an id are skipped.
                        // The labeled break stops at the first match, so only one market is
                        // flagged. For example, saved id 3 with market ids [1, 3, 5] selects the
                        // second.
                        results:
                        for (OverseasMarket overseasMarket : overseasMarkets) {
                            if (overseasMarket.getId() == null) continue;
                            if (overseasMarket.getId().intValue() == saveId.intValue()) {
                                overseasMarket.isSelected = true;
                                selected = true;
                                // The selection is published before the list is set at the end, so
                                // observers receive the current market first.
                                selectMarket(overseasMarket);
                                break results;
                            }
                        }
                    }
                    // Covers both no saved id and a saved id missing from the config. The first
                    // market is selected and its id becomes the saved one.
                    if (!selected) {
                        overseasMarkets.get(0).isSelected = true;
                        selectMarket(overseasMarkets.get(0));
                    }
                }
                getMarketListLiveData().setValue(overseasMarkets);
            }
        }

        // Builds a signed request from the Retrofit Api interface declared below.
        Observable<GWDTResponse<SampleResponse>> observable = new NetWorkManager.Build().needSign(true)
                .builder().create(Api.class).requestSample();
        NetWorkClient.getInstance().call(observable, new GWDConsumerResponse<GWDTResponse<SampleResponse>>() {
            @Override
            public void response(GWDTResponse<SampleResponse> response) throws Exception {
                // A missing response, missing code, a code other than 1, missing data or an empty
                // product list all end this handler with an exception instead of publishing.
                if (response == null) throw new DataException();
                if (response.code == null) throw new DataException();
                if (response.code.intValue() != 1) {
                    throw new CodeException(response.code, response.msg);
                }
                if (response.data == null) throw new DataException();
                List<Product> products = response.data.getProducts();
                if (products == null || products.isEmpty()) throw new DataException();
                getSampleProductListLiveData().setValue(products);
            }
        }, new NetWorkError() {
            @Override
            public void onFailer(Exception exception) {
                // On failure the samples LiveData is set to null so observers see no products.
                getSampleProductListLiveData().setValue(null);
            }
        });
    }

    /**
     * A null market is ignored. Otherwise the market is published and its id is saved for the next
     * load.
     */
    public void selectMarket(OverseasMarket market) {
        if (market == null) return;
        getSelectMarketLiveData().setValue(market);
        if (marketKeyValue != null) {
            marketKeyValue.updateSaveMarketId(market.getId());
        }
    }

    private interface Api {
        @GET("app/sample?tag=amazon")
        Observable<GWDTResponse<SampleResponse>> requestSample();
    }

    private class SampleResponse {
        private List<SampleItem> list;

        /**
         * Returns null when the JSON had no list. Otherwise it maps each item in order, and an
         * empty list gives an empty result that the caller rejects.
         */
        private List<Product> getProducts() {
            if (list == null) return null;
            List<Product> products = new ArrayList<>();
            for (SampleItem item : list) {
                products.add(item.toProduct());
            }
            return products;
        }

        private class SampleItem {
            /**
             * The JSON field dp_id fills dpid, which becomes the Product id.
             */
            @SerializedName("dp_id")
            public String dpid;
            public String img;
            public String tle;
            public String url;

            public Product toProduct() {
                Product product = new Product(dpid);
                product.setTitle(tle);
                product.setImageUrl(img);
                product.setUrl(url);
                return product;
            }
        }
    }
    
    /**
     * Gson target for one market entry in the config JSON.
     */
    private class MarketResponse {
        public String contry;
        public String site_icon;
        public String site_name;
        public String site_url;
        public Integer site_id;
        public int proxy;
        public String proxy_desc;
        @SerializedName("search_url_android")
        public String searchUrl;

        private OverseasMarket toMarket() {
            // site_id is an Integer and may be null, giving a market without an id that the
            // restore loop skips.
            OverseasMarket market = new OverseasMarket(site_id);
            market.setSiteName(site_name);
            market.setIconUrl(site_icon);
            market.setUrl(site_url);
            // Only a proxy value of 1 enables the proxy; 0 or any other number gives false.
            market.setProxy(proxy == 1);
            market.setProxyDesc(proxy_desc);
            market.setContry(contry);
            market.setSearchUrl(searchUrl);
            return market;
        }
    }

    public MutableLiveData<List<OverseasMarket>> getMarketListLiveData() {
        return mMarketListLiveData;
    }

    public MutableLiveData<OverseasMarket> getSelectMarketLiveData() {
        return mSelectMarketLiveData;
    }

    public MutableLiveData<List<Product>> getSampleProductListLiveData() {
        return mSampleProductListLiveData;
    }
}
