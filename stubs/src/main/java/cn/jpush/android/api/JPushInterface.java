/* Stand-in: JPush SDK, old API (cn.jpush.android.api; not served by any registry). There is no JPush
 * server here: the alias and tags are bound on the device (its preferences), with JPush's rules (null
 * leaves a value as it is, an empty alias or tag set clears it), and the callback gets code 0 with
 * what is now bound, later on the main thread. Page statistics (onResume/onPause) have no server to go
 * to and are not kept. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (alias != null) {
            editor.putString("alias", alias);
        }
        if (tags != null) {
            editor.putStringSet("tags", new HashSet<>(tags));
        }
        editor.apply();
        final String boundAlias = prefs.getString("alias", "");
        final Set<String> boundTags = new HashSet<>(prefs.getStringSet("tags", new HashSet<>()));
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, boundAlias, boundTags));
        }
    }
}
