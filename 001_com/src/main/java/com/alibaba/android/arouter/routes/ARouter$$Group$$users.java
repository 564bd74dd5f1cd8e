package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.user.login.FastLoginActivity;

import java.util.Map;

public class ARouter$$Group$$users implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/users/user/login/ui", RouteMeta.build(RouteType.ACTIVITY, FastLoginActivity.class, "/users/user/login/ui", "users", null, -1, -2147483648));
  }
}
