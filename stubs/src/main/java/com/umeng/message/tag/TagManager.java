/* Stand-in: Umeng push SDK tag manager (not served by any registry). Tags are kept on the device for
 * a registered device; before registration each call reports failure. */
package com.umeng.message.tag;

import android.text.TextUtils;

import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager {
    private final PushAgent agent;
    private final Set<String> tags = new LinkedHashSet<>();

    public TagManager(PushAgent agent) {
        this.agent = agent;
    }

    public void addTags(UPushTagCallback<ITagManager.Result> callback, String... names) {
        if (agent.getRegistrationId().isEmpty()) {
            callback.onMessage(false, new ITagManager.Result());
            return;
        }
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                tags.add(name);
            }
        }
        callback.onMessage(true, new ITagManager.Result());
    }

    public void deleteTags(UPushTagCallback<ITagManager.Result> callback, String... names) {
        if (agent.getRegistrationId().isEmpty()) {
            callback.onMessage(false, new ITagManager.Result());
            return;
        }
        for (String name : names) {
            tags.remove(name);
        }
        callback.onMessage(true, new ITagManager.Result());
    }
}
