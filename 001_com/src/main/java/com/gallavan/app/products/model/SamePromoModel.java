/*
 * Loads pages of promotion-related products from the signed app/PromotionRelated endpoint and
 * hands them to a DataCallback. fetchPromos builds the query from the current page, page size,
 * sort field, sort order and promo ids, then converts each returned entry through ListResponse,
 * PromoResponse and PromoListResponse into PromoProduct objects. pageIndex, sortField, sortOrder
 * and promoIds persist between calls, so setPromoIds, setSortField and toggleSortByPrice apply to
 * the next refresh or loadMore.
 */
package com.gallavan.app.products.model;

import androidx.annotation.Keep;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.gallavan.app.common.callback.DataCallback;
import com.gallavan.app.detail.model.PromoProduct;
import com.gallavan.app.detail.model.SortItem;
import com.gallavan.app.detail.model.ToggleSortItem;
import com.gallavan.app.enty.Market;
import com.gallavan.app.enty.PromoHistory;
import com.gallavan.app.enty.PromoInfo;
import com.gallavan.app.products.contract.SamePromoContract;
import com.gallavan.core.exception.ApiException;
import com.gallavan.core.exception.CodeException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.ConsumerError;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.util.List2String;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SamePromoModel implements SamePromoContract.SamePromoDataSource {
    /**
     * Number of pages loaded so far; each request asks for page pageIndex + 1.
     */
    private int pageIndex;
    private int pageSize = 10;
    private boolean hasMore = true;
    private String sortField;
    private String sortOrder;
    /**
     * Optional filter; when null or empty, promo_ids is left out of the query.
     */
    private List<String> promoIds;

    @Override
    public void setPromoIds(List<String> ids) {
        this.promoIds = ids;
    }

    @Override
    public void loadSortOptions(DataCallback<List<SortItem>> callback) {
        // Built synchronously; the default option has an empty key, and only price is a
        // ToggleSortItem.
        List<SortItem> sortOptions = new ArrayList<>();
        sortOptions.add(new SortItem("", "默认"));
        sortOptions.add(new SortItem("sales", "销量"));
        sortOptions.add(new ToggleSortItem("price", "价格"));
        callback.onResult(sortOptions);
    }

    @Override
    public void refresh(DataCallback<List<PromoProduct>> callback) {
        // Resets only the page; sort settings and promo ids stay as they were.
        pageIndex = 0;
        fetchPromos(callback);
    }

    @Override
    public void loadMore(DataCallback<List<PromoProduct>> callback) {
        fetchPromos(callback);
    }

    private void fetchPromos(final DataCallback<List<PromoProduct>> callback) {
        HashMap<String, String> params = new HashMap<>(4);
        // The server page is one-based: after refresh pg is 1, and after one successful page the
        // next loadMore sends pg 2.
        params.put("pg", String.valueOf(pageIndex + 1));
        params.put("ps", String.valueOf(pageSize));
        // Sort parameters are added only once set; setSortField(null) drops sort but leaves any
        // earlier sort_type in place.
        if (sortField != null) {
            params.put("sort", sortField);
        }
        if (sortOrder != null) {
            params.put("sort_type", sortOrder);
        }
        if (promoIds != null && !promoIds.isEmpty()) {
            String promoIdsString = new List2String<String>(promoIds) {
                @Override
                protected boolean canAdd(String obj) {
                    // Empty ids are skipped, so a, empty, b is sent as a and b joined by commas.
                    return !TextUtils.isEmpty(obj);
                }

                @Override
                protected String addText(String obj) {
                    return obj;
                }
            }.create(new List2String.Separator(","));
            params.put("promo_ids", promoIdsString);
        }
        Observable<NetResponse> request = new NetWorkManager.Build()
                .needSign(true).builder()
                .create(PromotionApi.class).fetchPromotions(params);
        ConsumerError errCallback = new ConsumerError() {
            @Override
            public void accept(ApiException exception) {
                // A failed first page still moves pageIndex to 1, and hasMore is cleared before
                // the error reaches the callback.
                if (pageIndex == 0) pageIndex = 1;
                hasMore = false;
                callback.onError(exception);
            }
        };
        GWDConsumerResponse handler = new GWDConsumerResponse() {
            @Override
            public void response(Object o) throws Exception {
                NetResponse value = (NetResponse) o;
                // pageIndex advances before the checks, so a null or empty reply still counts as a
                // consumed page before the exception is thrown.
                pageIndex += 1;
                if (value == null) {
                    throw new ApiException(ApiException.State.UNCONNECTION, "");
                }
                if (value.list == null || value.list.isEmpty()) {
                    // An empty list is reported as code 10010 rather than delivered as an empty
                    // result.
                    throw new CodeException(10010, "");
                }
                List<PromoProduct> products = new ArrayList<>();
                for (ListResponse item : value.list) {
                    products.add(item.toProduct());
                }
                hasMore = !products.isEmpty();
                callback.onResult(products);
            }
        };
        NetWorkClient.getInstance().tag(SamePromoModel.class).call(request, handler, errCallback);
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    @Override
    public void toggleSortByPrice() {
        // Choosing price always sets the field, and the order cycles null to asc, asc to desc,
        // anything else back to asc, so three calls give asc, desc, asc.
        sortField = "price";
        if (sortOrder == null) {
            sortOrder = "asc";
        } else if (sortOrder.equals("asc")) {
            sortOrder = "desc";
        } else {
            sortOrder = "asc";
        }
    }

    private interface PromotionApi {
        @GET("app/PromotionRelated")
        Observable<NetResponse> fetchPromotions(@QueryMap HashMap<String, String> params);
    }

    @Keep
    private class NetResponse extends GWDTResponse {
        public List<ListResponse> list;
    }

    @Keep
    private class ListResponse {
        public String dpid;
        public String title;
        public String img_url;
        public String item_url;
        public String original_url;
        public Double price;
        public Double plus_price;
        public String site_name;
        public String site_icon;
        public Integer site_id;
        public Long comment_cnt; // 评论数量
        public PromoResponse promo;

        public PromoProduct toProduct() {
            PromoProduct product = new PromoProduct(dpid);
            product.setTitle(title);
            product.setImageUrl(img_url);
            product.setUrl(item_url);
            product.setUnionUrl(original_url);
            product.setPrice(price);
            product.setMemberPrice(plus_price);
            product.setCount(comment_cnt);
            // A Market is built even when site_id is null, and the promotion is attached only when
            // promo is present.
            Market market = new Market(site_id);
            market.setSiteName(site_name);
            market.setIconUrl(site_icon);
            product.setMarket(market);
            if (promo != null) {
                product.setPromo(promo.toPromoHistory());
            }
            return product;
        }
    }

    @Keep
    private class PromoResponse {
        public Double current_price; // 当前价格
        public Double origin_price;
        public String promo_text; // 折扣消息
        public List<PromoListResponse> promo_list;

        public PromoHistory toPromoHistory() {
            // Stamped with the time of conversion. infos is never null and is empty when
            // promo_list is missing.
            PromoHistory promoHistory = new PromoHistory(System.currentTimeMillis());
            // Both prices are copied as they are and may stay null.
            promoHistory.price = current_price;
            promoHistory.originalPrice = origin_price;

            List<PromoInfo> tmpList = new ArrayList<>();
            if (promo_list != null && !promo_list.isEmpty()) {
                for (PromoListResponse tmp : promo_list) {
                    // Each entry maps to one PromoInfo, with constructor order tag, text, id, url.
                    tmpList.add(new PromoInfo(tmp.tag, tmp.text, tmp.id, tmp.url));
                }
            }
            promoHistory.infos = tmpList;
            return promoHistory;
        }
    }

    @Keep
    private class PromoListResponse {
        public String id;
        public String tag; // 促销类型
        public String text; // 文案
        public String url;
    }
}
