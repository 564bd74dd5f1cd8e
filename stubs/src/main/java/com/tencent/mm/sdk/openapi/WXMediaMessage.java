/* Stand-in: WeChat SDK, old package (not served by any registry). A shared message; its thumbnail is
 * compressed by the served opensdk when the message is sent. A null thumbnail sends none. */
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    final IMediaObject mediaObject;
    Bitmap thumb;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }

    public interface IMediaObject {
    }
}
