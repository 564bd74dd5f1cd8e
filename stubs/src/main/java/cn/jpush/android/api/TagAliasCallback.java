/* Stand-in: JPush SDK, old API (not served by any registry). Result of binding alias and tags. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
