/* Stand-in: Weibo SDK (the served core 11.11.1 loads a native library that can't load on this host). A post: text and picture. */
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;

    /** Puts the post into the extras handed to the Weibo app. */
    public Bundle writeToBundle(Bundle bundle) {
        if (textObject != null) {
            bundle.putString("_weibo_message_text", textObject.text);
        }
        if (imageObject != null) {
            bundle.putByteArray("_weibo_message_image", imageObject.imageData);
        }
        return bundle;
    }
}
