/*
 * Registers sixteen routes for the detail group, fourteen ACTIVITY targets and two PROVIDER
 * targets, by putting each into the map the caller supplies. Most entries pass null for the
 * parameter map. Only the two category screens pass one, built as an anonymous HashMap subclass
 * whose instance initializer adds its single entry. All entries share priority -1 and extra
 * Integer.MIN_VALUE, and each key is distinct, so no put in this method overwrites another.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.detail.activity.FollowProductDetailActivity;
import com.gallavan.app.detail.activity.GWDComeBackUrlActivity;
import com.gallavan.app.detail.activity.ImageSameProductDetailActivity;
import com.gallavan.app.detail.activity.MallWebActivity;
import com.gallavan.app.detail.activity.PointProductDetailActivity;
import com.gallavan.app.detail.activity.SaleProductDetailActivity;
import com.gallavan.app.detail.activity.SearchProductDetailActivity;
import com.gallavan.app.detail.activity.ShopAroundDetailActivity;
import com.gallavan.app.detail.activity.TaoCouponProductDetailActivity;
import com.gallavan.app.detail.activity.UrlProductDetailActivity;
import com.gallavan.app.detail.activity.ZDMProductDetailActivity;
import com.gallavan.app.detail.activity.products.AuthorCategoryActivity;
import com.gallavan.app.detail.activity.products.PublishCategoryActivity;
import com.gallavan.app.detail.arouter.ProductDetailProvider;
import com.gallavan.app.detail.follow.ProductFollowActivity;
import com.gallavan.app.detail.router.DetailProviderIMPL;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$detail implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace map is created fresh on each loadInto call and holds one entry, "Params"
    // with type code 8. The capital P makes it a different key from the lower-case "params" used
    // by the search group.
    atlas.put("/detail/category/author/ui", RouteMeta.build(RouteType.ACTIVITY, AuthorCategoryActivity.class, "/detail/category/author/ui", "detail", new HashMap<String, Integer>() {{put("Params", 8); }}, -1, -2147483648));
    // Uses the same single-entry "Params" map as the author category route, but as a separate
    // instance, so changing one route's declared parameters does not touch the other.
    atlas.put("/detail/category/publish/ui", RouteMeta.build(RouteType.ACTIVITY, PublishCategoryActivity.class, "/detail/category/publish/ui", "detail", new HashMap<String, Integer>() {{put("Params", 8); }}, -1, -2147483648));
    atlas.put("/detail/follow/add", RouteMeta.build(RouteType.ACTIVITY, ProductFollowActivity.class, "/detail/follow/add", "detail", null, -1, -2147483648));
    atlas.put("/detail/follow/product/new", RouteMeta.build(RouteType.ACTIVITY, FollowProductDetailActivity.class, "/detail/follow/product/new", "detail", null, -1, -2147483648));
    // This group holds two PROVIDER routes with different keys and target classes, one here and
    // one on the next line.
    atlas.put("/detail/product/common/provider", RouteMeta.build(RouteType.PROVIDER, DetailProviderIMPL.class, "/detail/product/common/provider", "detail", null, -1, -2147483648));
    atlas.put("/detail/product/service", RouteMeta.build(RouteType.PROVIDER, ProductDetailProvider.class, "/detail/product/service", "detail", null, -1, -2147483648));
    // The key spells "imageSame" with a capital S while the stored path is all lower case, so
    // lookups against this map must use the mixed-case key. The same applies to "pointPoduct" and
    // "taoCoupon" below.
    atlas.put("/detail/ui/imageSame/new", RouteMeta.build(RouteType.ACTIVITY, ImageSameProductDetailActivity.class, "/detail/ui/imagesame/new", "detail", null, -1, -2147483648));
    atlas.put("/detail/ui/mall/web", RouteMeta.build(RouteType.ACTIVITY, MallWebActivity.class, "/detail/ui/mall/web", "detail", null, -1, -2147483648));
    atlas.put("/detail/ui/pointPoduct/new", RouteMeta.build(RouteType.ACTIVITY, PointProductDetailActivity.class, "/detail/ui/pointpoduct/new", "detail", null, -1, -2147483648));
    atlas.put("/detail/ui/qw/new", RouteMeta.build(RouteType.ACTIVITY, ShopAroundDetailActivity.class, "/detail/ui/qw/new", "detail", null, -1, -2147483648));
    atlas.put("/detail/ui/sale/new", RouteMeta.build(RouteType.ACTIVITY, SaleProductDetailActivity.class, "/detail/ui/sale/new", "detail", null, -1, -2147483648));
    atlas.put("/detail/ui/search/new", RouteMeta.build(RouteType.ACTIVITY, SearchProductDetailActivity.class, "/detail/ui/search/new", "detail", null, -1, -2147483648));
    atlas.put("/detail/ui/taoCoupon/new", RouteMeta.build(RouteType.ACTIVITY, TaoCouponProductDetailActivity.class, "/detail/ui/taocoupon/new", "detail", null, -1, -2147483648));
    atlas.put("/detail/ui/url/comback", RouteMeta.build(RouteType.ACTIVITY, GWDComeBackUrlActivity.class, "/detail/ui/url/comback", "detail", null, -1, -2147483648));
    atlas.put("/detail/ui/url/url", RouteMeta.build(RouteType.ACTIVITY, UrlProductDetailActivity.class, "/detail/ui/url/url", "detail", null, -1, -2147483648));
    atlas.put("/detail/ui/zdm", RouteMeta.build(RouteType.ACTIVITY, ZDMProductDetailActivity.class, "/detail/ui/zdm", "detail", null, -1, -2147483648));
  }
}
