/*
 * Fills ARouter's route table for the "users" group with one fragment route and one activity
 * route, keyed by path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.user.collect.ui.FollowFragment;
import com.gallavan.app.user.login.FastLoginActivity;

import java.util.Map;

public class ARouter$$Group$$users implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Arguments after the path: group "users", no parameter types, priority -1 and extra flags
    // Integer.MIN_VALUE; put replaces any entry already stored under the same path.
    atlas.put("/users/collection/fragment", RouteMeta.build(RouteType.FRAGMENT, FollowFragment.class, "/users/collection/fragment", "users", null, -1, -2147483648));
    atlas.put("/users/user/login/ui", RouteMeta.build(RouteType.ACTIVITY, FastLoginActivity.class, "/users/user/login/ui", "users", null, -1, -2147483648));
  }
}
