/*
 * Declares three route path strings as interface constants, which Java makes implicitly public,
 * static and final.
 */
package com.gallavan.router.user.collect;

public interface CollectRouterPath {
  String COLLECT_SERVICE = "/users/collection/service";
  /** 关注降价 */
  String COLLECT_FRAGMENT = "/users/collection/fragment";
  /** 帮我关注辅助类 */
  String FollowHelper = "/users/follow/helper";
}
