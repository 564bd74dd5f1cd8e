/* Stand-in: vivo push SDK (com.vivo.push; not served by any registry; six SDK files of it sit in the
 * app tree and this is what they call). Adds (op 1), deletes (2) or clears (3) this device's push profile
 * ids through the vivo push service; with no service here, the callback gets its error. The SDK's
 * task files (in the app tree) call it. */
package com.vivo.push.profile;

import com.vivo.push.restructure.request.IPushRequestCallback;
import com.vivo.push.restructure.request.RequestDispatcher;
import com.vivo.push.restructure.request.RequestTask;

public class ProfileManager {

    @SuppressWarnings({"rawtypes", "unchecked"})
    static void requestProfile(ProfileManager manager, String profileId, IPushRequestCallback callback, int op) {
        RequestDispatcher.getInstance().submit(new RequestTask(new String[]{"", "add", "delete", "delete all"}[op] + " profile " + profileId, callback, 3000L));
    }
}
