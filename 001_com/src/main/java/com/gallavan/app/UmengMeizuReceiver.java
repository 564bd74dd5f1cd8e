/*
 * Passes Meizu push registration on to the parent receiver, then writes the returned push ID to
 * the debug log.
 */
package com.gallavan.app;

import android.content.Context;
import android.util.Log;

import org.android.agoo.mezu.MeizuPushReceiver;

public class UmengMeizuReceiver extends MeizuPushReceiver {

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        Log.d("UmengMeizuReceiver", "PUSH ID" + s);
    }

}
