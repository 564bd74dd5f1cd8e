/*
 * Adds a single "camera" group to RouteCenter's group map and registers no service. When that
 * group's load() is called, it commits the path "/camera/ui" to CameraActivity. Calling this
 * class's load() on its own only stores the group object and commits no path.
 */
package com.dalrarix.router.module.route;

import com.gallavan.camera.ui.CameraActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class Camera$$Route implements IRouteModule {

    @Override
    public void load() {
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForCameraGroup(){
        GoRouter.getInstance()
                .build("/camera/ui")
                .commitActivity(CameraActivity.class);
    }

    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("camera", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForCameraGroup();
            }
        });
    }
}
