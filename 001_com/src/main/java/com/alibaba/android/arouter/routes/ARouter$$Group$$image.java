/*
 * Fills the caller's map with the image group's four routes, three ACTIVITY targets and one
 * PROVIDER. All four keys are already in lower case, so each key equals the path stored in its
 * RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.image.ImageSameActivity;
import com.gallavan.app.image.picture.PictureActivity;
import com.gallavan.app.image.picture.crop.CropActivity;
import com.gallavan.app.image.provider.ImageSameProvider;

import java.util.Map;

public class ARouter$$Group$$image implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/image/picture/crop/ui", RouteMeta.build(RouteType.ACTIVITY, CropActivity.class, "/image/picture/crop/ui", "image", null, -1, -2147483648));
    atlas.put("/image/picture/ui", RouteMeta.build(RouteType.ACTIVITY, PictureActivity.class, "/image/picture/ui", "image", null, -1, -2147483648));
    atlas.put("/image/same/home", RouteMeta.build(RouteType.ACTIVITY, ImageSameActivity.class, "/image/same/home", "image", null, -1, -2147483648));
    // Only this entry is a PROVIDER, so it is the one route in this group resolved as a service
    // instead of being launched as a screen.
    atlas.put("/image/same/service", RouteMeta.build(RouteType.PROVIDER, ImageSameProvider.class, "/image/same/service", "image", null, -1, -2147483648));
  }
}
