/* Stand-in: Banner 1.4.x (com.youth.banner, not served by any registry; its 2.x line has another API). */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
