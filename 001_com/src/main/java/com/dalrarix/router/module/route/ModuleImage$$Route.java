/*
 * Registers ImageSameService and ImageService, then stores an "image" group in RouteCenter's map.
 * When that group loads, it commits two paths: "/image/picture/crop/ui" to CropActivity and
 * "/image/same/home" to ImageSameActivity. The services are registered at once; the two paths only
 * on the group's own load().
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.image.ImageSameActivity;
import com.gallavan.app.image.picture.crop.CropActivity;
import com.gallavan.app.image.provider.ImageSameService;
import com.gallavan.app.image.router.ImageService;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleImage$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(ImageSameService.class);
        GoRouter.getInstance().addService(ImageService.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    /**
     * Both commits happen in one method, so loading the "image" group registers the crop path and
     * the same-image path together. Neither can be loaded without the other.
     */
    private void loadRouteForImageGroup(){
        GoRouter.getInstance()
                .build("/image/picture/crop/ui")
                .commitActivity(CropActivity.class);
        GoRouter.getInstance()
                .build("/image/same/home")
                .commitActivity(ImageSameActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("image", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForImageGroup();
            }
        });
    }
}
