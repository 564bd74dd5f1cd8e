/* Stand-in: WeChat SDK, old package (not served by any registry). Each call goes to the served
 * opensdk's IWXAPI; an old share request is turned into the opensdk's SendMessageToWX.Req with a web
 * page object. WeChat supports the API when it reports an API level at all. */
package com.tencent.mm.sdk.openapi;

class WXApi implements IWXAPI {
    private final com.tencent.mm.opensdk.openapi.IWXAPI api;

    WXApi(com.tencent.mm.opensdk.openapi.IWXAPI api) {
        this.api = api;
    }

    @Override
    public boolean registerApp(String appId) {
        return api.registerApp(appId);
    }

    @Override
    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0;
    }

    @Override
    public int getWXAppSupportAPI() {
        return api.getWXAppSupportAPI();
    }

    /** Only web-page shares are sent; any other request is refused. */
    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof SendMessageToWX.Req)) {
            return false;
        }
        SendMessageToWX.Req old = (SendMessageToWX.Req) req;
        if (old.message == null || !(old.message.mediaObject instanceof WXWebpageObject)) {
            return false;
        }
        com.tencent.mm.opensdk.modelmsg.WXMediaMessage message = new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(
                new com.tencent.mm.opensdk.modelmsg.WXWebpageObject(((WXWebpageObject) old.message.mediaObject).webpageUrl));
        message.title = old.message.title;
        message.description = old.message.description;
        if (old.message.thumb != null) {
            message.setThumbImage(old.message.thumb);
        }
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req request = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        request.transaction = old.transaction;
        request.message = message;
        request.scene = old.scene;
        return api.sendReq(request);
    }
}
