package com.weibo.ssosdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host (Robolectric) can't load the served Weibo SDK's native library, which its visitor
 * sign-in loads when the first screen registers Weibo; here it loads nothing, and the visitor
 * sign-in is not made.
 */
@Implements(WeiboSsoSdk.class)
public class ShadowWeiboSsoSdk {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected void visitorLogin(VisitorLoginListener listener) {
    }
}
