/*
 * Builds price-trend chart series for a product and hands them to a single Callback. A request
 * starts either from a search URL or from a dp_id. The by-id path first checks mData and only goes
 * to the network on a miss. On success the day, month and year series are each turned into a Data
 * with axis bounds and labels. When the server answers with resultCode 2 and an API address, the
 * model fetches that address through OtherAPINetwork and sends the fetched data back to the server
 * in a second request marked with req_data. mNetwork holds the latest started request, and every
 * network request from the two public request methods cancels it first.
 */
package com.gallavan.app.model;

import com.gallavan.app.network.BaseNetwork;
import com.gallavan.app.network.OtherAPINetwork;
import com.gallavan.app.network.PriceTrendDataNetwork;
import com.gallavan.core.util.GWDDate;
import com.gallavan.app.tool.GWDHelper;
import com.gallavan.app.tool.GWDLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceTrendDataModel implements PriceTrendDataNetwork.Callback, OtherAPINetwork.Callback {
    /**
     * Request of either network type that was started last; each new request replaces it, so
     * cancel reaches only the latest one.
     */
    private BaseNetwork mNetwork;
    /**
     * Cache keyed by dp_id. Each list holds the day, month and year series at indices 0, 1 and 2,
     * in the order the success handler builds them.
     */
    private Map<String, List<Data>> mData = new HashMap<>();
    private List<JDPromotion> mProductPromos;
    private ProductInfo mProductInfo;
    /**
     * Days asked for by the latest by-id network request. It is read again when the response
     * arrives, to choose which series to return.
     */
    private int mDays;

    public class ProductInfo {
        public String id = "";
        public String title = "";
        public int marketID = 0;
        public String url = "";
        public String shareUrl = "";
    }

    public static class JDPromotion {
        public int type = 0; //促销类型
        public String word = ""; //促销关键词
        public String desc = ""; //促销详情

        /**
         * Field-by-field copy of the server promotion's type, word and desc into a model object.
         */
        public static JDPromotion copy(PriceTrendDataNetwork.PromoData promoData) {
            JDPromotion promotion = new JDPromotion();
            promotion.type = promoData.type;
            promotion.word = promoData.word;
            promotion.desc = promoData.desc;
            return promotion;
        }
    }

    /**
     * One chart series: the server's prices and points plus computed axis ranges and label text.
     * Prices are divided by 100 only when labels are formatted; min, max, yStart and yEnd stay in
     * the server's units.
     */
    public class Data {
        public int days = 0;
        public String currency = "";
        public long min = 0;
        public long max = 0;
        public long current = 0;
        public long original = 0;
        public List<PriceTrendDataNetwork.Point> points = new ArrayList<>();

        public long xStart = 0; //时间戳
        public long xEnd = 0; //时间戳
        public List<String> xLabels = new ArrayList<>(); //显示的日期

        public long yStart = 0;
        public long yEnd = 0;
        public List<String> yLabels = new ArrayList<>(); //显示的金额
    }

    /**
     * Converts one server series into a Data. A null series yields a Data with all defaults and no
     * labels. isWeek is true only for the day series, and it makes the x labels one shorter.
     */
    private Data detectPriceTrendNetworkData(PriceTrendDataNetwork.Data price, boolean isWeek) {
        Data data = new Data();
        if (price != null) {
            data.days = price.days;
            data.currency = price.currency;
            data.max = price.max;
            data.min = price.min;
            data.points = price.points;
            data.current = price.current;
            data.original = price.original;

            // With a price range, the y axis gets five equal steps from about 90% of min to beyond
            // 110% of max. The step is rounded up and the start rounded down to multiples of 50,
            // giving six labels.
            if (data.min != data.max) {
                // Example: min 1000 and max 2000 give (2200 - 900) / 5 = 260, rounded up to 300.
                // The start of 900 stays 900, yEnd is 900 + 5 × 300 = 2400, and the labels come
                // from 900, 1200 … 2400 divided by 100.
                long yInterval = (long) ((data.max * 1.1 - data.min * 0.9) / 5);
                if (yInterval % 50 != 0) {
                    yInterval += 50 - yInterval % 50;
                }
                long yStart = (long) (data.min * 0.9);
                if (yStart % 50 != 0) {
                    yStart = yStart - yStart % 50;
                }
                data.yStart = yStart;
                data.yEnd = yStart + 5 * yInterval;

                data.yLabels.add(GWDHelper.formatPriceNum((double)yStart / 100));
                data.yLabels.add(GWDHelper.formatPriceNum((double)(yStart+yInterval) / 100));
                data.yLabels.add(GWDHelper.formatPriceNum((double)(yStart+2*yInterval) / 100));
                data.yLabels.add(GWDHelper.formatPriceNum((double)(yStart+3*yInterval) / 100));
                data.yLabels.add(GWDHelper.formatPriceNum((double)(yStart+4*yInterval) / 100));
                data.yLabels.add(GWDHelper.formatPriceNum((double)(yStart+5*yInterval) / 100));
            } else {
                // A flat series has no range, so the axis is centred on the single price. For
                // example, min 1000 gives yStart 900 and yEnd 1000 + 1000 - 900 = 1100, with three
                // labels for 900, 1000 and 1100.
                long yStart = (long) (data.min * 0.9);
                if (yStart % 50 != 0) {
                    yStart = yStart - yStart % 50;
                }
                data.yStart = yStart;
                data.yEnd = data.min + data.min - yStart;
                data.yLabels.add(GWDHelper.formatPriceNum((double)yStart / 100));
                data.yLabels.add(GWDHelper.formatPriceNum((double)data.min / 100));
                data.yLabels.add(GWDHelper.formatPriceNum((double)data.yEnd / 100));
            }

            if (!data.points.isEmpty()) {
                // Point x values are in seconds, hence the multiplication by 1000 before
                // formatting. xStart and xEnd come from the first and last points, so the order of
                // the points decides the range.
                data.xStart = data.points.get(0).x;
                data.xEnd = data.points.get(data.points.size()-1).x;

                data.xLabels.add(GWDDate.dateFormat(data.xStart*1000, "MM-dd"));
                String endDateString = GWDDate.dateFormat(data.xEnd*1000, "MM-dd");
                // The end date gains its year only when it falls in a different year from the
                // start date.
                if (!GWDDate.dateFormat(data.xEnd*1000, "yyyy").equals(GWDDate.dateFormat(data.xStart*1000, "yyyy"))) {
                    endDateString = GWDDate.dateFormat(data.xEnd*1000, "yyyy-MM-dd");
                }
                // After the start label, the end date is repeated four times for the day series
                // and five times otherwise, giving five or six x labels.
                for (int i=isWeek?4:5; i>0; i--) {
                    data.xLabels.add(endDateString);
                }
            }
        }
        return data;
    }

    /**
     * Request by search URL. No userInfo is set, so the success handler sees an empty dpID and
     * takes the branch that stores product info and returns the year series without caching it.
     */
    public void requestPriceTrendData(String url) {
        if (mNetwork != null) {
            mNetwork.cancel();
        }
        PriceTrendDataNetwork n = new PriceTrendDataNetwork();
        n.setCallback(this);
        Map<String, String> params = new HashMap<>();
        params.put("search_url", url);
        n.request(params);
        mNetwork = n;
        // Product info and promotions are cleared at once, so the getters return null until the
        // new response is handled.
        mProductInfo = null;
        mProductPromos = null;
    }

    /**
     * Returns true when the series came from mData; in that case the callback has already fired
     * with Cached before this returns. False means a network request was started and the answer
     * arrives later.
     */
    public boolean requestPriceTrendData(String dpID, int days) {
        boolean fromCache = false;
        if (dpID != null && mData.containsKey(dpID)) {
            fromCache = true;
            List<Data> dataList = mData.get(dpID);
            // The month series is the default: 5 days picks the day series, 360 picks the year
            // series, and any other value keeps the month series.
            Data data = dataList.get(1);
            if (days == 5) {
                data = dataList.get(0);
            } else if (days == 360) {
                data = dataList.get(2);
            }
            if (mCallback != null) {
                mCallback.priceTrendData(true, CallbackType.Cached, data);
            }
        } else {
            if (mNetwork != null) {
                mNetwork.cancel();
            }

            PriceTrendDataNetwork n = new PriceTrendDataNetwork();
            n.setCallback(this);
            Map<String, Object> userInfo = new HashMap<>();
            userInfo.put("dp_id", dpID);
            n.setUserInfo(userInfo);
            Map<String, String> params = new HashMap<>();
            params.put("dp_id", dpID);
            n.request(params);
            mNetwork = n;
            // Stored so the response handler can pick the same series the cached branch would.
            mDays = days;
        }
        return fromCache;
    }

    /**
     * Second request for a dp_id that carries the third-party data fetched by requestOtherData. It
     * is called only from otherApiNetworkSuccess and does not cancel mNetwork first.
     */
    private void requestPriceTrendData(String id, String datasSource) {
        PriceTrendDataNetwork n = new PriceTrendDataNetwork();
        n.setCallback(this);
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("dp_id", id);
        userInfo.put("req_data", "1"); //标记已携带第三方数据，不再进行第三方数据网络请求
        n.setUserInfo(userInfo);
        Map<String, String> params = new HashMap<>();
        params.put("dp_id", id);
        params.put("data", datasSource.replaceAll("\\&", "#amp")); //将data字段内的数据字符串的 & 替换为 #amp，防止被当作第二个请求参数
        n.request(params);
        mNetwork = n;
    }

    /**
     * Fetches the third-party API address sent by the server. It splits the address into base URL,
     * path and query parameters for OtherAPINetwork.request, and the dp_id travels in userInfo
     * back to otherApiNetworkSuccess.
     */
    private void requestOtherData(String id, String api) {
        OtherAPINetwork n = new OtherAPINetwork();
        n.setCallback(this);
        Map<String, Object> userInfo = new HashMap<>();
        userInfo.put("dp_id", id);
        n.setUserInfo(userInfo);

        GWDLog.i("PriceTrendDataModel", api);
        try {
            URL url = new URL(api);
            // The port is added only when the URL names one, since getPort returns -1 otherwise.
            String baseUrl = url.getProtocol() + "://" + url.getHost() + (url.getPort() != -1 ? ":" + url.getPort() : "");
            String p = "";
            String q = "";
            if (url.getPath() != null) {
                p = url.getPath();
            }
            // The leading slash is dropped so the path is relative to baseUrl.
            if (p.startsWith("/")) {
                p = p.replaceFirst("^/", "");
            }
            if (url.getQuery() != null) {
                q = url.getQuery();
            }
            GWDLog.i("PriceTrendDataModel", "base url: " + baseUrl + "  path: " + p + "  query: " + q);

            Map<String, String> params = new HashMap<>();
            if (!q.isEmpty()) {
                String[] querys = q.split("&");
                for (String query : querys) {
                    // Splits on the first = only, so a value may itself contain =. For example,
                    // the query x=1&y=a=b&=z yields x→1 and y→a=b, and =z is dropped for its empty
                    // key. A repeated key keeps its last value, and values are passed on as they
                    // appear in the query.
                    String[] kv = query.split("=", 2);
                    String k = "";
                    String v = "";
                    if (kv.length >= 1) {
                        k = kv[0];
                    }
                    if (kv.length >= 2) {
                        v = kv[1];
                    }
                    if (!k.isEmpty()) {
                        params.put(k, v);
                    }
                }
            }
            n.request(baseUrl, p, params);
            mNetwork = n;
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (mCallback != null) {
                mCallback.priceTrendData(false, CallbackType.NoPriceTrendData, null);
            }
        }
    }

    @Override
    public void otherApiNetworkSuccess(OtherAPINetwork.Result result, Map<String, Object> userInfo) {
        // The third-party API returned nothing, so no second server request is made.
        if (result.data.isEmpty()) {
            if (mCallback != null) {
                mCallback.priceTrendData(false, CallbackType.NoPriceTrendData, null);
            }
        } else {
            String dpID = "";
            if (userInfo != null && userInfo.containsKey("dp_id")) {
                dpID = (String) userInfo.get("dp_id");
            }
            // Sends the fetched data back to the server in a request marked req_data; its answer
            // comes back through priceTrendDataNetworkSuccess.
            requestPriceTrendData(dpID, result.data);
        }
    }

    @Override
    public void priceTrendDataNetworkSuccess(PriceTrendDataNetwork.Result result, Map<String, Object> userInfo) {
        // resultCode 1 carries the series. Code 2 with a non-empty api means third-party data must
        // be fetched first. Any other result is reported as no data.
        if (result.resultCode == 1) {
            // Only the day series' min and max decide emptiness: both zero means no data, even if
            // the other series have values.
            if (result.day.min == 0 && result.day.max == 0) {
                if (mCallback != null) {
                    mCallback.priceTrendData(false, CallbackType.NoPriceTrendData, null);
                }
            } else {
                String dpID = "";
                List<Data> dataList = new ArrayList<>();
                if (userInfo != null && userInfo.containsKey("dp_id")) {
                    dpID = (String) userInfo.get("dp_id");
                }
                // This order fixes the indices that the cache and both selection branches rely on:
                // 0 is day, 1 is month and 2 is year.
                dataList.add(detectPriceTrendNetworkData(result.day, true));
                dataList.add(detectPriceTrendNetworkData(result.month, false));
                dataList.add(detectPriceTrendNetworkData(result.year, false));

                Data data;
                // An empty dpID means the request was made by URL. That path stores product info
                // and promotions and returns the year series without caching it. A request by
                // dp_id is cached and returns the series of the days asked for, picked as the
                // cached lookup picks it.
                if (dpID.isEmpty()) {
                    mProductInfo = new ProductInfo();
                    mProductInfo.id = result.dpID;
                    mProductInfo.title = result.title;
                    mProductInfo.marketID = result.marketID;
                    mProductInfo.url = result.url;
                    mProductInfo.shareUrl = result.shareUrl;
                    data = dataList.get(2);

                    // Promotions are replaced only when the response has some; otherwise
                    // mProductPromos is left as it was.
                    if (result.promotions != null && !result.promotions.isEmpty()) {
                        mProductPromos = new ArrayList<>();
                        for (PriceTrendDataNetwork.PromoData promoData : result.promotions) {
                            mProductPromos.add(JDPromotion.copy(promoData));
                        }
                    }
                } else {
                    mData.put(dpID, dataList);
                    data = dataList.get(1);
                    if (mDays == 5) {
                        data = dataList.get(0);
                    } else if (mDays == 360) {
                        data = dataList.get(2);
                    }
                }
                if (mCallback != null) {
                    mCallback.priceTrendData(true, CallbackType.NetworkSuccess, data);
                }
            }
        } else if (result.resultCode == 2 && !result.api.isEmpty()) { //走第三方接口数据
            String dpID = "";
            if (userInfo != null) {
                // A request that already carried third-party data must not trigger another fetch.
                // A second code 2 is therefore reported as no data, which ends the round trip.
                if (userInfo.containsKey("req_data") && "1".equals(userInfo.get("req_data"))) {
                    if (mCallback != null) {
                        mCallback.priceTrendData(false, CallbackType.NoPriceTrendData, null);
                    }
                    return;
                }
                if (userInfo.containsKey("dp_id")) {
                    dpID = (String) userInfo.get("dp_id");
                }
            }
            requestOtherData(dpID, result.api);
        } else {
            if (mCallback != null) {
                mCallback.priceTrendData(false, CallbackType.NoPriceTrendData, null);
            }
        }
    }

    @Override
    public void otherApiNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.priceTrendData(false, CallbackType.NetworkCancelled, null);
                    break;
                case NoConnection:
                    mCallback.priceTrendData(false, CallbackType.NetworkNoConnection, null);
                    break;
                case ServerError:
                    mCallback.priceTrendData(false, CallbackType.NetworkCannotConnect, null);
                    break;
                case CannotConnect:
                    mCallback.priceTrendData(false, CallbackType.NetworkCannotConnect, null);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void priceTrendDataNetworkFailure(BaseNetwork.State state, Map<String, Object> userInfo) {
        if (mCallback != null) {
            switch (state) {
                case Cancelled:
                    mCallback.priceTrendData(false, CallbackType.NetworkCancelled, null);
                    break;
                case NoConnection:
                    mCallback.priceTrendData(false, CallbackType.NetworkNoConnection, null);
                    break;
                case ServerError:
                    mCallback.priceTrendData(false, CallbackType.NetworkCannotConnect, null);
                    break;
                case CannotConnect:
                    mCallback.priceTrendData(false, CallbackType.NetworkCannotConnect, null);
                    break;
                default:
                    break;
            }
        }
    }

    public void cancelRequest() {
        if (mNetwork != null) {
            mNetwork.cancel();
        }
    }

    /**
     * Only the three error types carry a user message; msg() returns null for NetworkSuccess,
     * NetworkCancelled and Cached.
     */
    public enum CallbackType {
        NetworkSuccess,
        NetworkCancelled,
        Cached,
        NetworkNoConnection("网络连接失败，请检查网络。"),
        NetworkCannotConnect("网络连接异常，请重试。"),
        NoPriceTrendData("没有价格曲线数据");

        CallbackType() {}

        CallbackType(String msg) {
            this.msg = msg;
        }

        private String msg;

        public String msg() {
            return msg;
        }
    }

    public interface Callback {
        /**
         * data is non-null only when hasData is true; every failure and no-data report passes
         * null.
         */
        void priceTrendData(boolean hasData, CallbackType type, Data data);
    }

    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public List<JDPromotion> getProductPromos() {
        // Null until a response on the URL branch arrives with promotions.
        return mProductPromos;
    }

    public ProductInfo getProductInfo() {
        return mProductInfo;
    }
}
