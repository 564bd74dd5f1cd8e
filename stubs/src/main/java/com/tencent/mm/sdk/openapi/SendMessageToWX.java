/* Stand-in: WeChat SDK, old package (not served by any registry). A share to a chat or to Moments. */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneSession;
        public static final int WXSceneTimeline = com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req.WXSceneTimeline;
        public WXMediaMessage message;
        public int scene;

        public Req() {
        }
    }
}
