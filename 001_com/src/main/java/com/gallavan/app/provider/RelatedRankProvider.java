/*
 * Fetches related ranking entries for a search word and a product id from the app/RelatedRank
 * endpoint, then turns the nested JSON reply into flat RelateRank lists. requestRelatedRank builds
 * a signed Retrofit service and hands the RxJava request to NetWorkClient. It reports either the
 * parsed Response or the exception through the single Callback method. The nested Response classes
 * mirror the reply: a rank object holds the rank_c and rank_p groups, and each group has entries
 * under the keys "3" and "83". Each level returns null when its own part is missing.
 */
package com.gallavan.app.provider;

import com.google.gson.annotations.SerializedName;
import com.gallavan.app.enty.RelateRank;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.GWDTResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class RelatedRankProvider {


    /**
     * The word is sent as query parameter w and dpId as dp_id. A null callback silently drops the
     * result. On success the error argument is null, and on failure the response argument is null.
     */
    public void requestRelatedRank(String word, String dpId, Callback callback) {

        // The service is created per call from a fresh NetWorkManager builder, so this class keeps
        // no Retrofit instance between requests.
        Observable<GWDTResponse<Response>> request = new NetWorkManager.Build()
                .needSign(true)
                .builder().create(Api.class)
                .getRelatedRank(word, dpId);

        NetWorkClient.getInstance().call(request,
                new GWDConsumerResponse<GWDTResponse<Response>>() {
                    @Override
                    public void response(GWDTResponse<Response> response) throws Exception {
                        // data is passed on without a null check, so a reply with no payload
                        // reaches the callback as a null Response with a null error.
                        Response relatedRank = response.data;
                        if (callback != null) {
                            callback.onRelatedRankGetDone(relatedRank, null);
                        }
                    }

                }.hasConfig(), new NetWorkError() {
                    @Override
                    public void onFailer(Exception e) {
                        if (callback != null) {
                            callback.onRelatedRankGetDone(null, e);
                        }
                    }
                });
    }

    public interface Callback {
        void onRelatedRankGetDone(Response rankRemendResponse,Exception error);
    }

    public static class Response {
        public RankResponse rank;

        /**
         * Returns null, not an empty list, when rank is absent from the reply.
         */
        public List<RelateRank> toSearchWordRanks() {
            if (rank == null) {
                return null;
            } else {
                return rank.toSearchWordRanks();
            }
        }

        public List<RelateRank> toProductDetailRanks() {
            if (rank == null) {
                return null;
            } else {
                return rank.toProductDetailRanks();
            }
        }

        /**
         * Puts search-word ranks first and product ranks after them, skipping either half when it
         * is null or empty. Unlike the two methods above, this returns an empty list rather than
         * null once rank itself exists. For example, rank_c with one entry and rank_p null gives a
         * one-element list.
         */
        public List<RelateRank> toDetailRanks() {
            if (rank == null) {
                return null;
            } else {
                List<RelateRank> allRanks = new ArrayList<>();
                List<RelateRank> searchs = rank.toSearchWordRanks();
                List<RelateRank> products = rank.toProductDetailRanks();
                if (searchs != null && !searchs.isEmpty()) {
                    allRanks.addAll(searchs);
                }
                if (products != null && !products.isEmpty()) {
                    allRanks.addAll(products);
                }
                return allRanks;
            }
        }

        /**
         * Gson fills rank_c and rank_p from the JSON. rank_c feeds the search-word list and rank_p
         * feeds the product-detail list.
         */
        private class RankResponse {
            public RankCResponse rank_c;
            public RankCResponse rank_p;

            public List<RelateRank> toProductDetailRanks() {
                if (rank_p == null) {
                    return null;
                } else {
                    return rank_p.toRanks();
                }
            }

            public List<RelateRank> toSearchWordRanks() {
                if (rank_c == null) {
                    return null;
                } else {
                    return rank_c.toRanks();
                }
            }

            /**
             * The entries under the JSON keys "3" and "83" are read into jd and tmall
             * respectively.
             */
            private class RankCResponse {
                @SerializedName("3")
                public RankCItemResponse jd;
                @SerializedName("83")
                public RankCItemResponse tmall;

                /**
                 * Returns null only when both entries are absent. Otherwise it returns a list of
                 * at most two ranks, with jd before tmall.
                 */
                public List<RelateRank> toRanks() {
                    if (jd == null && tmall == null) {
                        return null;
                    }

                    List<RelateRank> ranks = new ArrayList<>();
                    if (jd != null) {
                        RelateRank rank = jd.toRelateRank();
                        if (rank != null) {
                            ranks.add(rank);
                        }
                    }
                    if (tmall != null) {
                        RelateRank rank = tmall.toRelateRank();
                        if (rank != null) {
                            ranks.add(rank);
                        }
                    }
                    return ranks;
                }

                private class RankCItemResponse {
                    public Integer site_id;
                    public String rurl;
                    public String cid;
                    public Integer s;
                    public Integer rank;
                    public String _p;
                    public String rname;

                    /**
                     * Builds a RelateRank from site_id and rurl, then copies the other fields
                     * across. The ranking falls back to s when rank is null: rank null with s 5
                     * gives 5, while rank 2 with s 5 gives 2.
                     */
                    public RelateRank toRelateRank() {
                        RelateRank model = new RelateRank(site_id, rurl);
                        model.setName(rname);
                        model.setCid(cid);
                        model.set_p(_p);
                        model.setRanking(rank == null ? s : rank);
                        return model;
                    }
                }
            }

        }
    }

    /**
     * The GET reply is wrapped in GWDTResponse, and the success handler above reads its data
     * field.
     */
    private interface Api {
        @GET("app/RelatedRank")
        Observable<GWDTResponse<Response>> getRelatedRank(@Query("w") String word,
                                                          @Query("dp_id") String dpId);
    }
}
