/*
 * Parcelable record of one follow-log entry whose getters reshape stored values when read.
 * createTime trims a full seconds timestamp to minutes, and getCreateTimeFormat turns that into a
 * short date label. logText swaps the first "元" amount for the site's currency symbol, so its
 * output depends on siteId. writeToParcel goes through these getters, so a parcel holds the
 * reshaped values, and siteId is not written.
 */
package com.gallavan.app.enty

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.GWDHelper
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.util.gson.GsonManager
import com.wg.module_core.R
import java.util.regex.Pattern

class FollowLog() : Parcelable {

    private val TAG = "FollowLog"

    var siteId: String? = null

    // Full timestamps are cut to minute precision
    var createTime: String? = null
        get() {
            if (TextUtils.isEmpty(field)) return field
            val pattern = Pattern.compile("^\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}$")
            val matcher = pattern.matcher(field)
            // A value shaped "yyyy-MM-dd HH:mm:ss" returns its first 16 characters, "yyyy-MM-dd
            // HH:mm"; any other shape, such as date only, is returned unchanged.
            return if (matcher.find()) return field?.substring(0, 16) else field
        }

    /**
     * Reads fields in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        createTime = parcel.readString()
        logText = parcel.readString()
        type = parcel.readInt()
    }

    fun getCreateTimeFormat(): String {
        if (TextUtils.isEmpty(createTime)) return ""
        // A trimmed time of 16 or more characters is parsed with minutes, anything shorter as a
        // bare date; a parse failure yields "".
        val time = if (createTime!!.length >= 16) DateUtils.dateFromString(createTime, "yyyy-MM-dd HH:mm") else DateUtils.dateFromString(createTime,"yyyy-MM-dd")
        if (time == null) return ""
        // Dates in the current year omit the year in the label.
        if (DateUtils.isThisYear(time?.time ?: 0L)) {
            return DateUtils.dateFormat(time.time, "MM月dd日") ?: ""
        }
        return DateUtils.dateFormat(time.time, "yyyy年MM月dd日") ?: ""
    }

    // For non-RMB sites, the first "元" amount is rewritten with the site's currency symbol
    var logText: String? = null
        get() {

            if (TextUtils.isEmpty(field)) return field

            // Set siteId before reading logText, because the symbol comes from it and the RMB
            // symbol returns the text unchanged.
            val symbol = GWDHelper.getSymbol(siteId)
            if (symbol == GWDHelper.rmbSymbol()) return field

            val pattern = Pattern.compile("(" + LayoutUtils.string(R.string.regex_money_pattern_new) + ")元")
            var tStr = field!!
            val matcher = pattern.matcher(tStr)
            // Only the first match is located, but replace then rewrites every occurrence of that
            // same text, e.g. with symbol "$" and a pattern matching 100, "100元 off" becomes "$100
            // off".
            if (matcher.find()) {
                val start = matcher.start()
                val end = matcher.end()
                val tMatcherStr = matcher.group()
                val oldPrice = tStr.substring(start, end)
                val newPrice = tMatcherStr.substring(0, tMatcherStr.length-1)
                tStr = tStr.replace(oldPrice, symbol + newPrice)
                return tStr
            }
            return field
        }

    var type: Int = 0

    /**
     * Values pass through the getters, so they are written already trimmed and rewritten.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createTime)
        parcel.writeString(logText)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return GsonManager.getGson().toJson(this)
    }

    companion object CREATOR : Parcelable.Creator<FollowLog> {
        override fun createFromParcel(parcel: Parcel): FollowLog {
            return FollowLog(parcel)
        }

        override fun newArray(size: Int): Array<FollowLog?> {
            return arrayOfNulls(size)
        }
    }
}
