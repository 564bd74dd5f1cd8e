/*
 * Registers the app group's routes by putting one RouteMeta per path into the map the caller
 * passes in. The class keeps no state of its own, so calling loadInto again just rewrites the same
 * ten entries. Seven routes target activities and three target providers, which are looked up as
 * services rather than opened as screens. Each entry pairs a key with a path argument, the "app"
 * group, no parameter map, priority -1 and extra -2147483648, which is Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.gallavan.app.floatball.services.FloatBallProvider;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.gallavan.app.floatball.ui.UserHelpActivity;
import com.gallavan.app.guide.GuideActivity;
import com.gallavan.app.home.ui.HomeActivity;
import com.gallavan.app.mine.ui.FeedbackActivity;
import com.gallavan.app.mine.ui.password.ForgetPasswordActivity;
import com.gallavan.app.mine.ui.person.PersonInfoActivity;
import com.gallavan.app.overseas.OverseasHomeActivity;

import java.util.Map;

import com.gallavan.app.mine.model.ScanCodeLogin;
import com.gallavan.app.config.MainService;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/app/feedback", "app", null, -1, -2147483648));
    // The key keeps the mixed case "floatBall/Service" while the path stored in the RouteMeta is
    // all lower case, so a map lookup must use the key exactly as written here.
    atlas.put("/app/floatBall/Service", RouteMeta.build(RouteType.PROVIDER, FloatBallProvider.class, "/app/floatball/service", "app", null, -1, -2147483648));
    atlas.put("/app/floatBall/UserHelper/Activity", RouteMeta.build(RouteType.ACTIVITY, UserHelpActivity.class, "/app/floatball/userhelper/activity", "app", null, -1, -2147483648));
    atlas.put("/app/forgetPwd/ui", RouteMeta.build(RouteType.ACTIVITY, ForgetPasswordActivity.class, "/app/forgetpwd/ui", "app", null, -1, -2147483648));
    atlas.put("/app/guide/activity", RouteMeta.build(RouteType.ACTIVITY, GuideActivity.class, "/app/guide/activity", "app", null, -1, -2147483648));
    atlas.put("/app/home", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app/home", "app", null, -1, -2147483648));
    atlas.put("/app/infoSetting", RouteMeta.build(RouteType.ACTIVITY, PersonInfoActivity.class, "/app/infosetting", "app", null, -1, -2147483648));
    atlas.put("/app/login/scan/service", RouteMeta.build(RouteType.PROVIDER, ScanCodeLogin.class, "/app/login/scan/service", "app", null, -1, -2147483648));
    atlas.put("/app/main/service", RouteMeta.build(RouteType.PROVIDER, MainService.class, "/app/main/service", "app", null, -1, -2147483648));
    atlas.put("/app/over_seas/home", RouteMeta.build(RouteType.ACTIVITY, OverseasHomeActivity.class, "/app/over_seas/home", "app", null, -1, -2147483648));
  }
}
