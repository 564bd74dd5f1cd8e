package com.gallavan.app.user.task.model;

import androidx.annotation.Keep;

/**
 * One activity of the points page, as the MeiRiBiLing configuration lists it: its name, its image
 * and the link it opens.
 */
@Keep
public class GWDActivity {
    private String name;
    private String url;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
