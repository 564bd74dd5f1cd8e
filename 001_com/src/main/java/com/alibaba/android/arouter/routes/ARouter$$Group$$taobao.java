package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.taobaosdkv4.TaoBaoService;

import java.util.Map;

/**
 * Group "taobao" maps "/taobao/sdk/provider/v4" to TaoBaoService as a PROVIDER. The "v4"
 * segment is part of the key.
 */
public class ARouter$$Group$$taobao implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/taobao/sdk/provider/v4", RouteMeta.build(RouteType.PROVIDER, TaoBaoService.class, "/taobao/sdk/provider/v4", "taobao", null, -1, -2147483648));
  }
}
