/*
 * Registers the user module with GoRouter. Its four services are added at once. It also adds two
 * route groups, "users" with seven routes and "task" with two, and each group's routes are
 * committed only when the router loads it. The group map comes from RouteCenter and is shared with
 * the other modules' loaders.
 */
package com.dalrarix.router.module.route;

import com.gallavan.app.user.collect.service.CollectService;
import com.gallavan.app.user.collect.ui.CollectionFragment;
import com.gallavan.app.user.collect.ui.FollowHelperActivity;
import com.gallavan.app.user.login.arouter.LoginProviderIMPL;
import com.gallavan.app.user.login.ui.LoginActivity;
import com.gallavan.app.user.person.UserService;
import com.gallavan.app.user.person.ui.BindWXActivity;
import com.gallavan.app.user.person.ui.DisposeActivity;
import com.gallavan.app.user.person.ui.UpdateBindPhoneActivity;
import com.gallavan.app.user.person.ui.UpdatePasswordActivity;
import com.gallavan.app.user.task.TaskService;
import com.gallavan.app.user.task.ui.PointActivity;
import com.gallavan.app.user.task.ui.PointDetailActivity;
import com.dalrarix.router.GoRouter;
import com.dalrarix.router.core.RouteCenter;
import com.dalrarix.router.module.interfaces.IRouteModule;
import com.dalrarix.router.module.interfaces.IRouteModuleGroup;

import java.util.Map;

/**
 * Route动态生成类，不要进行任何操作
 */
public class ModuleUser$$Route implements IRouteModule {

    @Override
    public void load() {
        GoRouter.getInstance().addService(UserService.class);
        GoRouter.getInstance().addService(CollectService.class);
        GoRouter.getInstance().addService(TaskService.class);
        GoRouter.getInstance().addService(LoginProviderIMPL.class);
        loadRouteGroup(RouteCenter.getRouteGroups());
    }

    private void loadRouteForUsersGroup(){
        GoRouter.getInstance()
                .build("/users/bind/wx/ui")
                .commitActivity(BindWXActivity.class);
        // The only fragment route here, so it uses commitFragment rather than commitActivity.
        GoRouter.getInstance()
                .build("/users/collection/fragment")
                .commitFragment(CollectionFragment.class);
        GoRouter.getInstance()
                .build("/users/dispose/ui")
                .commitActivity(DisposeActivity.class);
        GoRouter.getInstance()
                .build("/users/follow/helper")
                .commitActivity(FollowHelperActivity.class);
        GoRouter.getInstance()
                .build("/users/updatepassword")
                .commitActivity(UpdatePasswordActivity.class);
        // The ARouter "users" table also has /users/user/login/ui and /users/collection/fragment,
        // but there they map to FastLoginActivity and FollowFragment. In GoRouter they point to
        // LoginActivity and CollectionFragment.
        GoRouter.getInstance()
                .build("/users/user/login/ui")
                .commitActivity(LoginActivity.class);
        GoRouter.getInstance()
                .build("/users/user/updateBindPhone")
                .commitActivity(UpdateBindPhoneActivity.class);
    }

    /**
     * Both paths start with /task, matching the "task" key this loader is stored under.
     */
    private void loadRouteForTaskGroup(){
        GoRouter.getInstance()
                .build("/task/daka/ui")
                .commitActivity(PointActivity.class);
        GoRouter.getInstance()
                .build("/task/integral/ui")
                .commitActivity(PointDetailActivity.class);
    }

    /**
     * Each put stores a loader, not routes; nothing is committed until the router calls that
     * loader's load.
     */
    private void loadRouteGroup(Map<String, IRouteModuleGroup> routeGroups) {
        routeGroups.put("users", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForUsersGroup();
            }
        });
        // A second key in the same map, so loading "users" does not commit these task routes.
        routeGroups.put("task", new IRouteModuleGroup() {
            @Override
            public void load() {
                loadRouteForTaskGroup();
            }
        });
    }
}
