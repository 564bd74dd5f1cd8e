/* Stand-in: Weibo SDK (the served core 11.11.1 loads a native library that can't load on this host). The text of a post. */
package com.sina.weibo.sdk.api;

public class TextObject extends MediaObject {
    public String text;
}
