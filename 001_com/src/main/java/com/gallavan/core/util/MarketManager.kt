package com.gallavan.core.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log

import java.util.Locale

object MarketManager {
    private const val TAG = "MarketManager"

    /**
     * 启动应用市场
     *
     * @param context 上下文
     * @param pkgName 应用包名
     */
    fun startMarket(context: Context, pkgName: String) {
        try {
            // Lowercased with Locale.ROOT so matching does not depend on the device language, e.g.
            // "HUAWEI" matches "huawei".
            val brandName = Build.BRAND.lowercase(Locale.ROOT)
            var protocol: String
            var principalPkg: String
            when (brandName) {
                "oneplus", "oppo", "realme" -> {
                    protocol = "oppomarket://details?packagename="
                    // From Android 10 (Q) the package com.heytap.market is targeted; on earlier
                    // versions it is com.oppo.market.
                    principalPkg = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        "com.heytap.market"
                    } else {
                        "com.oppo.market"
                    }
                }
                "huawei", "honor" -> {
                    protocol = "appmarket://details?id="
                    principalPkg = "com.huawei.appmarket"
                }
                "vivo" -> {
                    protocol = "vivoMarket://details?id="
                    principalPkg = "com.bbk.appstore"
                }
                else -> {
                    protocol = ""
                    principalPkg = ""
                }
            }

            // 默认使用 market 协议；
            if (TextUtils.isEmpty(protocol)) {
                protocol = "market://details?id="
            }

            val uri = Uri.parse(protocol + pkgName)
            val pageIntent = Intent(Intent.ACTION_VIEW, uri)
            // 指定更新应用市场（主要主流应用市场）
            if (!TextUtils.isEmpty(principalPkg)) {
                pageIntent.setPackage(principalPkg)
            }
            // 非Activity调用，需要加这个FLAG
            pageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                // The resolve check runs only for URLs that RegexUtil treats as http. For
                // market-style schemes, a missing handler throws instead, and the catch below
                // turns that into the default retry.
                val isHttpUrl = RegexUtil.isHttpUrl(uri.toString())
                if (isHttpUrl) {
                    pageIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    val mgr = context.packageManager
                    if (pageIntent.resolveActivity(mgr) != null) {
                        context.startActivity(pageIntent)
                    } else {
                        openOfDefault(context, pkgName)
                    }
                } else {
                    context.startActivity(pageIntent)
                }
            } catch (e: Exception) {
                openOfDefault(context, pkgName)
            }
        } catch (e1: Exception) {
            Log.e(TAG, e1.localizedMessage)
        }
    }

    private fun openOfDefault(context: Context, pkgName: String) {
        try {
            // 如果打开对应的应用市场不成功，则尝试用默认 market 协议打开
            val uri = Uri.parse("market://details?id=$pkgName")
            val pageIntent = Intent(Intent.ACTION_VIEW, uri)
            pageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(pageIntent)
        } catch (e: Exception) {
        }
    }
}
