/*
 * Holds string tests used around the app: URL and deep-link prefixes, money and date shapes, a
 * product's from tag, and coupon URLs checked against regex lists read as JSON arrays from
 * ConfigManager. getPidOfFrom also scans a JSON array from StringUtils.getPidJson for a rule whose
 * regex matches a from value. Every test uses find, so a pattern may match anywhere in the text
 * unless it is anchored with ^.
 */
package com.gallavan.core.util

import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.gallavan.app.enty.Product
import com.gallavan.core.AppManager
import com.gallavan.core.ConfigManager
import com.wg.module_core.R

import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

object RegexUtil {

    @JvmStatic
    fun isHttpUrl(text: String?): Boolean {
        if (text.isNullOrEmpty())  return false
        return Pattern.compile("^http[s]?://").matcher(text).find()
    }


    @JvmStatic
    fun isMoney(text: String?): Boolean {
        if (text.isNullOrEmpty())  return false

        // The money pattern comes from a string resource read through the shared app context, so
        // its shape is set there.
        val regex = ContextCompat.getString(AppManager.shared().sharedContext(), R.string.regex_money_pattern)
        return Pattern.compile(regex).matcher(text).find()
    }

    fun isFromSearchProduct(product: Product?): Boolean {
        val pattern = Pattern.compile("search")
        // A null product or from becomes the empty string and gives false; any from containing
        // search gives true.
        val matcher = pattern.matcher(product?.from ?: "");
        return matcher.find()
    }

    fun isFromUrlProduct(product: Product?): Boolean {
        return product?.from == "default" || product?.from == "url"
    }

    @JvmStatic
    fun isGWDDeepLink(text: String?): Boolean {
        if (text.isNullOrEmpty())  return false
        return Pattern.compile("^gallavan?://").matcher(text).find()
    }

    @JvmStatic
    fun isDateFormatOfDefault(text: String?): Boolean {
        if (text.isNullOrEmpty()) return false
        // \w accepts letters, digits and underscore, so even the literal text yyyy-MM-dd HH:mm:ss
        // matches, not only numeric timestamps.
        return Pattern.compile("\\w{4}-\\w{2}-\\w{2} \\w{2}:\\w{2}:\\w{2}").matcher(text).find()
    }

    @JvmStatic
    fun isDateFormatOfYMD(text: String?): Boolean {
        if (text.isNullOrEmpty()) return false
        // Text that already has the full date-time shape is excluded, so only a bare date part
        // counts.
        return !isDateFormatOfDefault(text) && Pattern.compile("\\w{4}-\\w{2}-\\w{2}").matcher(text).find()
    }

    @JvmStatic
    fun isCouponUrlWhite(couponUrl: String?): Boolean {
        // An empty URL and an unset config both count as whitelisted; once a list is set, the URL
        // must match one of its regexes, and a parse or regex error gives false.
        if (couponUrl.isNullOrEmpty()) return true
        val whiteUrls = ConfigManager.shared().valueOfConfig(ConfigManager.Config.JDCouponWhiteRegexList)
        if (!TextUtils.isEmpty(whiteUrls)) {
            try {
                val array = JSONArray(whiteUrls)
                var isCouponWhite = false
                for (i in 0 until array.length()) {
                    // Each entry compiles as a regex; for a list holding one pattern foo, any URL
                    // containing foo is whitelisted.
                    val matcher = Pattern.compile(array.get(i).toString()).matcher(couponUrl)
                    if (matcher.find()) {
                        isCouponWhite = true
                        break
                    }
                }
                return isCouponWhite
            } catch (e: Throwable) {

            }
            return false
        }
        return true
    }

    /**
     * 判断券链接是否匹配 CouponOutRegexList 中的正则
     */
    @JvmStatic
    fun couponUrlHasM(couponUrl: String?): Boolean {
        // Unlike isCouponUrlWhite, an empty URL, an unset list, a parse error or no match all give
        // false.
        if (couponUrl.isNullOrEmpty()) return false
        val whiteUrls = ConfigManager.shared().valueOfConfig(ConfigManager.Config.CouponOutRegexList)
        if (!TextUtils.isEmpty(whiteUrls)) {
            try {
                val array = JSONArray(whiteUrls)
                var isCouponOut = false
                for (i in 0 until array.length()) {
                    val matcher = Pattern.compile(array.get(i).toString()).matcher(couponUrl)
                    if (matcher.find()) {
                        isCouponOut = true
                        break
                    }
                }
                return isCouponOut
            } catch (e: Throwable) {

            }
        }
        return false
    }

    @JvmStatic
    fun getPidOfFrom(from: String?, siteId: Int): String? {
        // A null from returns null at once.
        from?: return null

        val couluomb = StringUtils.getPidJson(AppManager.shared().sharedContext())
        // Rules apply only when siteId is 3 and the JSON is non-empty; any other siteId returns
        // null.
        if (!couluomb.isNullOrEmpty() && siteId == 3) {
            try {
                val couluombArray = JSONArray(couluomb)

                for (i in 0 until couluombArray.length()) {
                    val couluombObj = couluombArray.getJSONObject(i)
                    val type = couluombObj.getInt("type")
                    var dict: JSONObject? = null
                    // Types 1 and 2 are handled the same way; other types are skipped.
                    when (type) {
                        2 -> {
                            dict = couluombObj
                            val reg = couluombObj.getString("regx")
                            val isMatch2 = !TextUtils.isEmpty(reg) && Pattern.compile(reg).matcher(from).find()
                            if (isMatch2) {
                                val pid = dict.getJSONObject("pids")
                                // The first rule in array order whose non-empty regx finds a match
                                // supplies pids.default_fail; a missing key throws, and the catch
                                // turns that into null.
                                val defaultMsg = pid?.getString("default_fail")
                                return defaultMsg
                            }
                        }
                        1 -> {
                            dict = couluombObj
                            val reg = couluombObj.getString("regx")
                            val isMatch1 = !TextUtils.isEmpty(reg) && Pattern.compile(reg).matcher(from).find()
                            if (isMatch1) {
                                val pid = dict.getJSONObject("pids")
                                val defaultMsg = pid?.getString("default_fail")
                                return defaultMsg
                            }
                        }
                        else -> {
                            continue
                        }
                    }
                }
                // No matching rule gives null, as does any parse error caught below.
                return null

            } catch (e: Exception) {

            }
        }
        return null
    }
}
