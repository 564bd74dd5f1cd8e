/* Stand-in: Banner 1.4.x (com.youth.banner, not served by any registry; its 2.x line has another API).
 * Makes a banner's image views and shows an item in one. */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {
    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
