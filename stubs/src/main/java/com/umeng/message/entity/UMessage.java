/* Stand-in: Umeng push SDK message (not served by any registry). Read from the push JSON:
 * {"display_type": "notification"|"custom", "body": {"title", "text", "ticker", "after_open", "url",
 * "activity", "custom"}, ...}; the whole JSON stays available as getRaw(). */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    /** What a click does (go_app, go_url, go_activity, go_custom), and its url or activity. */
    public String after_open;
    public String url;
    public String activity;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        display_type = json.optString("display_type");
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        after_open = body.optString("after_open");
        url = body.optString("url");
        activity = body.optString("activity");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
