/*
 * Registers one ACTIVITY route in group "copy". Its key "/copy/url/helper" is already lower case,
 * so it matches the path kept in the RouteMeta character for character.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.home.ui.CopyUrlHelpActivity;

import java.util.Map;

public class ARouter$$Group$$copy implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/copy/url/helper", RouteMeta.build(RouteType.ACTIVITY, CopyUrlHelpActivity.class, "/copy/url/helper", "copy", null, -1, -2147483648));
  }
}
