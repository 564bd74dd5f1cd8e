/* Stand-in: Umeng push SDK, UPush API (not served by any registry: the served com.umeng.umsdk:push:6.0.1
 * lacks it). There is no push server here. register() makes this install's device token (kept in the
 * app's preferences) and hands it to the callback; tags and aliases are kept on the device. A test
 * delivers a push with deliver(Context, String) and a click on its notification with click(Context,
 * String); they reach the push-intent service, message handler and click handler the app registered,
 * as the real channel would. */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static final String PREFS = "umeng_push_standin";
    private static final String KEY_TOKEN = "device_token";
    private static PushAgent instance;

    private final Context context;
    private final TagManager tagManager = new TagManager(this);
    /** Alias type to alias, as the push server would bind them to this device. */
    private final Map<String, String> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private Class<? extends UmengMessageService> serviceClass;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application; a new application (a new test) gets a new one. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /** Launch statistics go to Umeng's server, which this build has not: nothing to record. */
    public void onAppStart() {
    }

    /** Makes the device token once per install and reports it, later on the main thread, as the SDK does. */
    public void register(final UPushRegisterCallback callback) {
        String token = getRegistrationId();
        if (token.isEmpty()) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").substring(0, 44);
            prefs().edit().putString(KEY_TOKEN, token).apply();
        }
        final String deviceToken = token;
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(deviceToken));
    }

    /** The device token, or "" before the first register(). */
    public String getRegistrationId() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        if (getRegistrationId().isEmpty()) {
            callback.onMessage(false, "device not registered");
            return;
        }
        aliases.put(type, alias);
        callback.onMessage(true, "alias " + alias + " bound as " + type);
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        if (alias == null || !alias.equals(aliases.get(type))) {
            callback.onMessage(false, "no alias " + alias + " of type " + type);
            return;
        }
        aliases.remove(type);
        callback.onMessage(true, "alias " + alias + " removed");
    }

    /** How many push notifications may stand at once (0: any); this stand-in shows each one it is given. */
    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public <U extends UmengMessageService> void setPushIntentServiceClass(Class<U> serviceClass) {
        this.serviceClass = serviceClass;
    }

    /**
     * A push arriving on the Umeng channel (a test's entry point). With a push-intent service set, the
     * service is started with the message as extra "body"; otherwise the message handler gets it.
     */
    public static void deliver(Context context, String message) throws JSONException {
        PushAgent agent = getInstance(context);
        UMessage msg = new UMessage(new JSONObject(message));
        if (agent.serviceClass != null) {
            agent.context.startService(new Intent(agent.context, agent.serviceClass).putExtra("body", message));
        } else {
            agent.messageHandler.handle(agent.context, msg);
        }
    }

    /** A click on a push notification (a test's entry point): the click handler gets it. */
    public static void click(Context context, String message) throws JSONException {
        PushAgent agent = getInstance(context);
        agent.clickHandler.handleMessage(agent.context, new UMessage(new JSONObject(message)));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
