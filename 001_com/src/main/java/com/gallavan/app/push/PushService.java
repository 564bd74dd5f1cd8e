/*
 * Implements IPushService by registering the device with each phone vendor's push channel in turn.
 * Some of the register calls are given an app id and key or an app key and secret as string
 * arguments. Every registration runs, in a fixed order, each time registerDevicePush is called.
 */
package com.gallavan.app.push;

import android.content.Context;
import android.util.Log;

import com.gallavan.core.router.IPushService;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class PushService implements IPushService {
    @Override
    public void registerDevicePush(Context context) {
        Log.d("TAG", "UMengManager registerDevicePush: ");
        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        // This registrar receives the application context instead of the context that was passed
        // in.
        HuaWeiRegister.register(context.getApplicationContext());
        MeizuRegister.register(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        OppoRegister.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        VivoRegister.register(context);
        HonorRegister.register(context);
    }

    @Override
    public void init() {

    }
}
