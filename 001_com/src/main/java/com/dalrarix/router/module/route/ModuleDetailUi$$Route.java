/*
 * Registers two service classes, DetailProviderIMPL and ProductDetailProvider, and stores a single
 * "detail" group in RouteCenter's group map. That group carries the most routes in this set:
 * seventeen paths, all under "/detail/", each committed to its own activity class when the group's
 * load() calls loadRouteForDetailGroup. The outer load() commits none of them, so these paths
 * exist only after the "detail" group has been loaded.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.detail.activity.FollowProductDetailActivity;
import com.gallavan.app.detail.activity.GWDComeBackUrlActivity;
import com.gallavan.app.detail.activity.HJXBProductDetailActivity;
import com.gallavan.app.detail.activity.ImageSameProductDetailActivity;
import com.gallavan.app.detail.activity.MallWebActivity;
import com.gallavan.app.detail.activity.PointProductDetailActivity;
import com.gallavan.app.detail.activity.SaleProductDetailActivity;
import com.gallavan.app.detail.activity.SearchBJDetailActivity;
import com.gallavan.app.detail.activity.SearchProductDetailActivity;
import com.gallavan.app.detail.activity.ShopAroundDetailActivity;
import com.gallavan.app.detail.activity.TaoCouponProductDetailActivity;
import com.gallavan.app.detail.activity.UrlProductDetailActivity;
import com.gallavan.app.detail.activity.ZDMProductDetailActivity;
import com.gallavan.app.detail.activity.ZDMPromoDetailActivity;
import com.gallavan.app.detail.activity.products.AuthorCategoryActivity;
import com.gallavan.app.detail.activity.products.PublishCategoryActivity;
import com.gallavan.app.detail.arouter.ProductDetailProvider;
import com.gallavan.app.detail.follow.ProductFollowActivity;
import com.gallavan.app.detail.router.DetailProviderIMPL;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleDetailUi$$Route implements IRouteModule {

    @Override
    public void load() {
        // Both services are added by class alone before the group is put. Unlike the buy module's
        // registration, no path argument is passed.
        GoRouter.getInstance().addService(DetailProviderIMPL.class);
        GoRouter.getInstance().addService(ProductDetailProvider.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    /**
     * Entries are ordered alphabetically by path text, from "/detail/category/author/ui" to
     * "/detail/ui/zdm/promo".
     */
    private void loadRouteForDetailGroup(){
        GoRouter.getInstance()
                .build("/detail/category/author/ui")
                .commitActivity(AuthorCategoryActivity.class);
        GoRouter.getInstance()
                .build("/detail/category/publish/ui")
                .commitActivity(PublishCategoryActivity.class);
        GoRouter.getInstance()
                .build("/detail/follow/add")
                .commitActivity(ProductFollowActivity.class);
        GoRouter.getInstance()
                .build("/detail/follow/product/new")
                .commitActivity(FollowProductDetailActivity.class);
        // "/detail/ui/hjxb" commits HJXBProductDetailActivity, while the "hjxb" group maps
        // "/hjxb/home" to HJXBHomeActivity. The two share the text hjxb but sit in different
        // groups.
        GoRouter.getInstance()
                .build("/detail/ui/hjxb")
                .commitActivity(HJXBProductDetailActivity.class);
        GoRouter.getInstance()
                .build("/detail/ui/imageSame/new")
                .commitActivity(ImageSameProductDetailActivity.class);
        GoRouter.getInstance()
                .build("/detail/ui/mall/web")
                .commitActivity(MallWebActivity.class);
        // "pointPoduct" is the exact string committed here. A caller spelling it "pointProduct"
        // names a different path.
        GoRouter.getInstance()
                .build("/detail/ui/pointPoduct/new")
                .commitActivity(PointProductDetailActivity.class);
        // This "qw" segment belongs to the "detail" group. "/qw/list/activity" is a separate path
        // under the "qw" group.
        GoRouter.getInstance()
                .build("/detail/ui/qw/new")
                .commitActivity(ShopAroundDetailActivity.class);
        GoRouter.getInstance()
                .build("/detail/ui/sale/new")
                .commitActivity(SaleProductDetailActivity.class);
        GoRouter.getInstance()
                .build("/detail/ui/search/hot/bj")
                .commitActivity(SearchBJDetailActivity.class);
        GoRouter.getInstance()
                .build("/detail/ui/search/new")
                .commitActivity(SearchProductDetailActivity.class);
        GoRouter.getInstance()
                .build("/detail/ui/taoCoupon/new")
                .commitActivity(TaoCouponProductDetailActivity.class);
        // "/detail/ui/url/comback" and "/detail/ui/url/url" differ only in their last segment.
        GoRouter.getInstance()
                .build("/detail/ui/url/comback")
                .commitActivity(GWDComeBackUrlActivity.class);
        GoRouter.getInstance()
                .build("/detail/ui/url/url")
                .commitActivity(UrlProductDetailActivity.class);
        // "/detail/ui/zdm" and "/detail/ui/zdm/promo" are two separate committed paths for two
        // activity classes, even though one is a prefix of the other.
        GoRouter.getInstance()
                .build("/detail/ui/zdm")
                .commitActivity(ZDMProductDetailActivity.class);
        GoRouter.getInstance()
                .build("/detail/ui/zdm/promo")
                .commitActivity(ZDMPromoDetailActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("detail", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForDetailGroup();
            }
        });
    }
}
