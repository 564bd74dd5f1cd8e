/* Stand-in: QQ open SDK (not served by any registry). The SDK's bridge activity; the app only calls
 * platform methods on it. */
package com.tencent.connect.common;

import android.app.Activity;

public class AssistActivity extends Activity {
}
