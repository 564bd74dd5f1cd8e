/* Stand-in: Weibo SDK (the served core 11.11.1 loads a native library that can't load on this host). Base of a message part. */
package com.sina.weibo.sdk.api;

public class MediaObject {
    public String title;
    public String description;
}
