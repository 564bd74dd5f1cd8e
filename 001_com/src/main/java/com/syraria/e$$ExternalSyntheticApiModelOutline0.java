/*
 * Static helpers that each make one platform call: building a
 * Notification.DecoratedCustomViewStyle, registering a receiver on an AssistActivity with a flags
 * argument, reading EXIF data from a stream, and opening a ZipFile whose entry names are decoded
 * with a given charset. The overloads of m differ only in their parameter lists, while m_3 and m$1
 * have empty bodies.
 */
package com.syraria;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.ExifInterface;

import com.tencent.connect.common.AssistActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.ZipFile;

public final class e$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ Notification.DecoratedCustomViewStyle m(){
        return new Notification.DecoratedCustomViewStyle();
    }

    public static /* synthetic */ Intent m(AssistActivity assistActivity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int i){
        // Returns what registerReceiver returns, which is the first matching sticky Intent, or
        // null when none matches.
        return assistActivity.registerReceiver(broadcastReceiver, intentFilter, i);
    }

    public static /* synthetic */ ExifInterface m(InputStream inputStream) throws IOException {
        return new ExifInterface(inputStream);
    }

    public static /* synthetic */ ZipFile m(File file, Charset charset) throws IOException {
        return new ZipFile(file, charset);
    }

    public static /* synthetic */ ZipFile m(String str, Charset charset) throws IOException {
        return new ZipFile(str, charset);
    }

    public static /* synthetic */ void m_3(){
    }

    public static /* synthetic */ void m$1(){
    }
}
