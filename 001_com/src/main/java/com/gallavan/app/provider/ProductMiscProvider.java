/*
 * Fetches extra product information from the app's "app/ProductMisc" endpoint for one dp_id and
 * turns the reply into a list of Misc rows. requestMisc builds an observable with signing turned
 * on through NetWorkManager. It runs the call with NetWorkClient under the tag "misc" and reports
 * through the single CallBack method, passing either the parsed Result with a null exception or a
 * null result with the exception. Result's nested classes mirror the response body, and toMiscs
 * converts its rating, author and publisher parts, in that order.
 */
package com.gallavan.app.provider;

import android.text.TextUtils;

import com.gallavan.app.enty.Misc;
import com.gallavan.core.exception.DataException;
import com.gallavan.core.net.NetWorkClient;
import com.gallavan.core.net.NetWorkManager;
import com.gallavan.core.net.response.GWDConsumerResponse;
import com.gallavan.core.net.response.NetWorkError;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

@Deprecated
public class ProductMiscProvider {

    public interface CallBack {
        void onMsicGetDone(Result result, Exception e);
    }

    public void requestMisc(String dpid, Map<String,String> params, CallBack callBack) {
        // A null map is replaced by an empty one, so the @QueryMap argument passed to Retrofit is
        // never null and the request carries only dp_id.
        if (params == null) {
            params = new HashMap<>();
        }
        Observable<Result> observable = new NetWorkManager.Build()
                .needSign(true)
                .builder()
                .create(MiscApi.class)
                .loadMisc(dpid,params);

        NetWorkError error = new NetWorkError() {
            @Override
            public void onFailer(Exception e) {
                if (callBack != null) {
                    callBack.onMsicGetDone(null,e);
                }
            }
        };
        NetWorkClient.getInstance()
                .tag("misc")
                .call(observable, new GWDConsumerResponse<Result>() {
                    @Override
                    public void response(Result result) throws Exception {
                        // A null body is thrown as a DataException instead of being handed to the
                        // callback as a success.
                        if (result == null) {
                            throw new DataException();
                        }
                        if (callBack != null) {
                            callBack.onMsicGetDone(result, null);
                        }
                    }
                },error);
    }

    private interface MiscApi {
        @Headers({"base_url:app"})
        @GET("app/ProductMisc")
        Observable<Result> loadMisc(@Query("dp_id") String dpid, @QueryMap() Map<String, String> params);
    }


    public static class Result {
        public MiscResult misc;

        public List<Misc> toMiscs() {
            // With no misc object in the body, callers get null rather than an empty list.
            if (misc == null) return null;
            return misc.toMiscs();
        }

        private class MiscResult {
            public Rating rating;
            public Normal author;
            public Normal publisher;

            public List<Misc> toMiscs() {
                Misc rate = toRate();
                Misc author = toAuthor();
                Misc publish = toPublish();
                // If all three parts are absent, null is returned instead of an empty list. For
                // example, a body with only an author yields a one-item list, and a body with
                // nothing yields null.
                if (rate == null && author == null && publish == null) return null;

                List<Misc> list = new ArrayList<>();
                if (rate != null) {
                    list.add(rate);
                }

                if (author != null) {
                    list.add(author);
                }

                if (publish != null) {
                    list.add(publish);
                }

                return list;
            }

            private Misc toRate() {
                if (rating == null) return null;
                // Rating text that is null or empty is dropped. State 1 marks the rating row apart
                // from the author and publisher rows, which keep their default state.
                if (TextUtils.isEmpty(rating.text)) return null;
                Misc misc = new Misc(rating.text, rating.text);
                misc.setState(1);
                return misc;
            }

            private Misc toAuthor() {
                if (author == null) return null;
                return author.toMisc();
            }

            private Misc toPublish() {
                if (publisher == null) return null;
                return publisher.toMisc();
            }

            private class Rating {
                public String text;
            }

            private class Normal {
                public String text;
                public List<Event> event;

                public Misc toMisc() {
                    // Only null text is skipped here, so unlike the rating, an empty author or
                    // publisher text still produces a row.
                    if (text == null) return null;
                    Misc misc = new Misc(text, text);
                    // Each event becomes one sub-item, in list order. Without an event list, the
                    // row gets no sub-items at all.
                    if (event != null) {
                        List<Misc> subitems = new ArrayList<>();
                        for (Event item : event) {
                            Misc subitem = item.toSubMisc();
                            subitems.add(subitem);
                        }
                        misc.setSubitems(subitems);
                    }
                    return misc;
                }

                private class Event {
                    public String btxt;
                    public String type;
                    public String link;

                    public Misc toSubMisc() {
                        // btxt serves as both constructor values and as the button text, while
                        // type and link are copied as given.
                        Misc subitem = new Misc(btxt, btxt);
                        subitem.setBtxt(btxt);
                        subitem.setLink(link);
                        subitem.setType(type);
                        return subitem;
                    }
                }
            }
        }
    }

}
