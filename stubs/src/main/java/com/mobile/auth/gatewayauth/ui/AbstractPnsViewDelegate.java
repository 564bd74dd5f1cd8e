/* Stand-in: Aliyun one-key login SDK (not served by any registry). Binds a custom auth-page layout
 * once it is inflated. */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
