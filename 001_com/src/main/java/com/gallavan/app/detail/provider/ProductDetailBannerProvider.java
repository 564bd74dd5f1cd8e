/*
 * Builds the detail-page banner list from a JSON config entry and loads each banner's image in
 * turn before handing the loaded banners to a BannerCallback. loadBanners parses the config, keeps
 * each banner whose toBanner result is non-null and whose show() is true, and records that list in
 * activeList. It then schedules the image walk after a zero-delay timer, disposing any earlier
 * schedule first. Each step submits a request for one image URL; its result callbacks add or drop
 * the banner and move to the next index, and the step after the last banner calls onBanners.
 * Callbacks for a list other than activeList do nothing, so a newer load overrides a pending walk.
 */
package com.gallavan.app.detail.provider;

import android.support.annotation.Keep;
import android.text.TextUtils;

import b.a.b.b_2;
import b.a.d.d_2;
import b.a.f_2;

import com.facebook.common.b.i;
import com.facebook.common.g.g;
import com.google.gson.reflect.TypeToken;
import com.gallavan.app.common.util.gson.GsonHelper;
import com.gallavan.app.home.model.Banner;
import com.gallavan.core.ConfigManager;
import com.gallavan.core.net.response.NetResponse;
import com.gallavan.core.net.response.ResponseConsumer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProductDetailBannerProvider {
    /**
     * Collects the banners whose image loaded. It is cleared at the start of every load and passed
     * to onBanners as this same list object.
     */
    private List<Banner> banners = new ArrayList<>();
    private b_2 disposable;
    /**
     * The list the current image walk belongs to; image callbacks compare against it by identity.
     */
    private List<Banner> activeList;

    public void loadBanners(BannerCallback callback) {
        // The reset comes before any early return, so callbacks left over from an earlier walk
        // fail the identity check even when the new config is empty.
        banners.clear();
        activeList = null;
        String json = ConfigManager.getInstance().getConfig(ConfigManager.ConfigKey.DetailBanners);
        // An empty config, like an empty filtered list below, returns without ever calling the
        // callback.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        Type type = new TypeToken<List<BannerResponse>>(){}.getType();
        List<BannerResponse> bannerResponses = GsonHelper.getInstance().fromJson(json, type);
        List<Banner> bannerList = new ArrayList<>();
        for (BannerResponse bannerResponse : bannerResponses) {
            Banner banner = bannerResponse.toBanner();
            if (banner == null) {
                continue;
            }
            if (banner.show()) {
                bannerList.add(banner);
            }
        }
        if (bannerList.isEmpty()) {
            return;
        }

        activeList = bannerList;
        // Cancels the timer of any earlier call before scheduling a new one.
        if (disposable != null) {
            disposable.a();
        }

        disposable = f_2.b(0L, TimeUnit.MILLISECONDS)
                .b(b.a.g.a_2.c())
                .a(b.a.a.b.a_2.a())
                .a(new d_2() {
                    @Override
                    public void accept(Object o) throws Exception {
                       onTick((Long) o);
                    }

                    public void onTick(Long time) throws Exception {
                        // The walk always starts at index 0 of the filtered list, with total fixed
                        // to its size.
                        loadImage3x(bannerList, 0, bannerList.size(), callback);
                    }
                }, new ResponseConsumer() {
                    @Override
                    public void accept(NetResponse error) {

                    }
                });
    }

    private void loadImage3x(List<Banner> bannerList, final int index,
                             final int total,
                             final BannerCallback callback) {
        // Only index 0 is handled here; every later index goes to loadImage2x. A banner without a
        // 3x URL is dropped and the walk moves on.
        if (bannerList.get(index).image_3x == null) {
            banners.remove(bannerList.get(index));
            if (index < total - 1) {
                loadImage2x(bannerList, index + 1, total, callback);
            } else {
                if (callback != null) {
                    callback.onBanners(banners, null);
                }
            }
            return;
        }
        com.facebook.imagepipeline.k.a_2 request = com.facebook.imagepipeline.k.a_2.a(bannerList.get(index).image_3x);
        com.facebook.drawee.backends.pipeline.c_2.c()
                .a(request, this)
                .a(new com.facebook.c.b_2<com.facebook.common.h.a_2<g>>() {
                    @Override
                    protected void onNewResultImpl(com.facebook.c.c_2<com.facebook.common.h.a_2<g>> dataSource) {
                        // A newer loadBanners call has replaced activeList, so this stale result
                        // is ignored.
                        if (bannerList != activeList) return;
                        // image is set to the URL that actually loaded.
                        bannerList.get(index).image = bannerList.get(index).image_3x;
                        banners.add(bannerList.get(index));

                        if (index < total - 1) {
                            loadImage2x(bannerList, index + 1, total, callback);
                        } else {
                            if (callback != null) {
                                callback.onBanners(banners, null);
                            }
                        }
                    }

                    // A failed 3x load retries the same index with its 2x URL rather than skipping
                    // the banner.
                    @Override
                    protected void onFailureImpl(com.facebook.c.c_2<com.facebook.common.h.a_2<g>> dataSource) {
                        if (bannerList != activeList) return;
                        loadImage2x(bannerList, index, total, callback);
                    }
                }, i.b());
    }

    private void loadImage2x(List<Banner> bannerList, final int index,
                             final int total,
                             final BannerCallback callback) {
        // A banner without a 2x URL is dropped, and the walk advances or finishes.
        if (bannerList.get(index).image_2x == null) {
            banners.remove(bannerList.get(index));
            if (index < total - 1) {
                loadImage2x(bannerList, index + 1, total, callback);
            } else {
                if (callback != null) {
                    callback.onBanners(banners, null);
                }
            }
            return;
        }

        com.facebook.imagepipeline.k.a_2 request = com.facebook.imagepipeline.k.a_2.a(bannerList.get(index).image_2x);
        com.facebook.drawee.backends.pipeline.c_2.c()
                .a(request, this)
                .a(new com.facebook.c.b_2<com.facebook.common.h.a_2<g>>() {
                    @Override
                    protected void onNewResultImpl(com.facebook.c.c_2<com.facebook.common.h.a_2<g>> dataSource) {
                        if (bannerList != activeList) return;
                        bannerList.get(index).image = bannerList.get(index).image_2x;
                        banners.add(bannerList.get(index));

                        if (index < total - 1) {
                            loadImage2x(bannerList, index + 1, total, callback);
                        } else {
                            if (callback != null) {
                                callback.onBanners(banners, null);
                            }
                        }
                    }

                    @Override
                    protected void onFailureImpl(com.facebook.c.c_2<com.facebook.common.h.a_2<g>> dataSource) {
                        // A failed 2x load drops the banner but still advances. With three banners
                        // where index 1 fails, onBanners gets banners 0 and 2, and if all of them
                        // fail it gets an empty list.
                        if (bannerList != activeList) return;
                        banners.remove(bannerList.get(index));
                        if (index < total - 1) {
                            loadImage2x(bannerList, index + 1, total, callback);
                        } else {
                            if (callback != null) {
                                callback.onBanners(banners, null);
                            }
                        }
                    }
                }, i.b());
    }

    public interface BannerCallback {
        void onBanners(List<Banner> banners, NetResponse error);
    }

    @Keep
    private class BannerResponse {
        public String id;
        public String photo_click_url;
        public String photo_2x_url;
        public String photo_3x_url;
        public String click_url;
        public String start_time;
        public String end_time;

        /**
         * An item without an id yields null and is skipped by loadBanners.
         */
        public Banner toBanner() {
            if (id == null) {
                return null;
            }
            Banner banner = new Banner(id);
            banner.url = photo_click_url;
            // The click target prefers photo_click_url and falls back to click_url only when that
            // is null.
            if (banner.url == null) {
                banner.url = click_url;
            }
            banner.image_2x = photo_2x_url;
            banner.image_3x = photo_3x_url;
            banner.startTime = start_time;
            banner.endTime = end_time;
            return banner;
        }
    }
}
