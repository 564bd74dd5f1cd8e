/* Stand-in: Aliyun one-key login SDK (not served by any registry). Clicks on the auth page's own
 * controls, by code (700002 login button, 700003 privacy box), with a JSON detail. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
