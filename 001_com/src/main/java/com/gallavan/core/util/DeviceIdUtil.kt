/*
 * Produces a device identifier by trying three sources in order and returning the first non-empty
 * one: the MediaDrm deviceUniqueId property, the Android ID setting, and a random UUID kept in a
 * file in the app's files directory. Each source is hashed with Md5Utils.getVal_UTF8 before it is
 * returned, so callers get the same format whichever source won. A null context short-circuits to
 * a fixed fallback string.
 */
package com.gallavan.core.util

import android.content.Context
import android.media.MediaDrm
import android.provider.Settings
import android.util.Base64

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.util.UUID

object DeviceIdUtil {
    private const val TAG = "DeviceIdUtil"
    private const val DEVICE_ID_FILE_NAME = ".device_id"
    
    /**
     * 获取唯一的设备ID
     * 优先级：
     * 1. Widevine Device ID
     * 2. Android ID
     * 3. 自定义UUID（存储在应用私有目录）
     * 
     * @param context 上下文
     * @return 设备ID字符串
     */
    fun getDeviceId(context: Context?): String {
        if (context == null) {
            return "gwd0000000000"
        }
        
        // 首先尝试Widevine Device ID
        val widevineId = getUUID()
        // On a device where MediaDrm answers, the call returns here, so the Android ID and the
        // file are reached only when MediaDrm fails or yields nothing.
        if (!widevineId.isNullOrEmpty()) {
            return widevineId
        }
        
        // 其次尝试获取Android ID
        val androidId = getAndroidId(context)
        if (!androidId.isNullOrEmpty()) {
            return androidId
        }
        
        // 最后获取或创建自定义UUID
        val customDeviceId = getOrCreateUuid(context)
        // getOrCreateUuid returns a value even when file access throws, so code past this check
        // runs only if the hash is null or empty. An empty hash is returned as it is, and only
        // null falls back to the fixed string.
        if (!customDeviceId.isNullOrEmpty()) {
            return customDeviceId
        }
        
        // 如果所有方法都失败，返回默认值
        return customDeviceId ?: "gwd0000000000"
    }

    /**
     * 获取 UUID (Widevine Device ID)
     */
    private fun getUUID(): String? {
        var mMediaDrm: MediaDrm? = null
        return try {
            // Scheme UUID handed to MediaDrm; constructing MediaDrm throws on devices without that
            // scheme, which lands in the catch below and yields null.
            val widevineUuid = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
            mMediaDrm = MediaDrm(widevineUuid)
            val mDeviceUniqueId = mMediaDrm.getPropertyByteArray("deviceUniqueId")
            // NO_WRAP keeps the Base64 text on one line before hashing, so the same device bytes
            // always hash to the same id.
            val deviceId = Base64.encodeToString(mDeviceUniqueId, Base64.NO_WRAP)
            Md5Utils.getVal_UTF8(deviceId)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            try {
                // Errors from release are swallowed so they cannot replace the value or the null
                // already chosen.
                mMediaDrm?.release()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * 获取 Android ID（设备唯一标识符）
     */
    private fun getAndroidId(context: Context): String? {
        try {
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // Android ID可能为null或"9774d56d682e549c"（某些设备）
            if (androidId.isNullOrEmpty() || androidId == "9774d56d682e549c") {
                return null
            }
            // 对Android ID也进行MD5，保持格式一致
            return Md5Utils.getVal_UTF8(androidId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 获取或创建自定义UUID
     * UUID存储在应用私有目录
     */
    private fun getOrCreateUuid(context: Context): String? {
        try {
            // The file sits in internal storage, so it survives restarts but is removed when app
            // data is cleared or the app is uninstalled.
            val file = File(context.filesDir, DEVICE_ID_FILE_NAME)
            
            // 如果文件存在，读取已保存的UUID
            if (file.exists()) {
                val fileInputStream = FileInputStream(file)
                val reader = BufferedReader(InputStreamReader(fileInputStream))
                // Only the first line is read; the writer below stores the UUID without a newline,
                // so that line holds the whole value.
                val savedUuid = reader.readLine()
                reader.close()
                fileInputStream.close()
                
                // The file keeps the raw UUID and the hash is recomputed on each read, so repeated
                // calls return the same id.
                if (!savedUuid.isNullOrEmpty()) {
                    // 对保存的UUID也进行MD5，保持格式一致
                    return Md5Utils.getVal_UTF8(savedUuid)
                }
            }
            
            // 文件不存在或内容为空，生成新的UUID
            val newUuid = UUID.randomUUID().toString().replace("-", "") // 去掉横线
            
            // 保存到文件
            val fileOutputStream = FileOutputStream(file)
            // Replaces a missing or empty file. The stored value is the raw 32-character hex UUID
            // (36 characters minus 4 dashes), not its hash.
            fileOutputStream.write(newUuid.toByteArray(Charsets.UTF_8))
            fileOutputStream.close()
            
            // 对新生成的UUID也进行MD5
            return Md5Utils.getVal_UTF8(newUuid)
        } catch (e: Exception) {
            // Each failing call yields a new random id, so the id is not stable while the file
            // cannot be read or written.
            e.printStackTrace()
            // 即使失败，也生成一个UUID返回（但不会保存）
            return UUID.randomUUID().toString().replace("-", "").let { uuid ->
                Md5Utils.getVal_UTF8(uuid)
            }
        }
    }
}
