/*
 * Holds one revealed record: its time, poster, prices, discount lines and snapshot images, plus
 * keyed snapshot entries in dkeys. Derived getters format the time, pick the image to show and
 * report flags based on whether strings are empty. dkeyItem lazily builds and caches a single
 * RevealedDKey, either from dkeys or from dkey and snapshotUrl. toString serializes the whole
 * object to JSON through GsonManager.
 */
package com.gallavan.app.enty

import android.text.TextUtils
import com.gallavan.core.util.DateUtils
import com.gallavan.core.util.gson.GsonManager

class Revealed() {
    companion object{
        const val STATE_SUCCESS = 1
        val STATE_Failure = -1
        const val STATE_LOADING = 2
    }

    var type: Int = 0

    var time: Long = 0

    var unick: String? = null

    var personHeadImageUrl: String? = null

    var tip: String? = null

    var price: Double? = null

    var dkey: String? = null

    var snapshotUrl :String? = null

    var thumbnailSnapShot :String? = null

    var address: String? = null

    var lock: String? = null

    var orgPrice: Double? = null

    var currentPrice: Double? = null

    var disList: ArrayList<Dis>? = null

    var hkey: String? = null

    var isBuild: Boolean = false

    var state: Int = STATE_SUCCESS

    /**
     * Once a non-null value is found it is cached, so later changes to dkeys or dkey do not alter
     * it. While dkeys and dkey are both empty it stays null and is recomputed on each read.
     */
    var dkeyItem: RevealedDKey? = null
        get() {
            if (field != null) {
                return field
            }
            if (dkeys?.isNotEmpty() == true) {
                field = dkeys?.get(0)
            } else if (!dkey.isNullOrEmpty()) {
                field = RevealedDKey()
                field?.snapshot = snapshotUrl
                field?.dkey = dkey
            }
            return field
        }

    var dkeys: ArrayList<RevealedDKey>? = null

    var suf: String? = null

    var listPreLoad: Boolean = false

    var imageBase64: String? = null

   /**
    * Prefers a non-empty imageBase64, then snapshotUrl when it is not null (even if empty), then
    * thumbnailSnapShot. For example, an empty imageBase64 with a null snapshotUrl yields the
    * thumbnail.
    */
   fun getImageData():String?{
       return if (imageBase64.isNullOrEmpty()) {
           if(snapshotUrl != null){
               snapshotUrl
           }
           else{
               thumbnailSnapShot
           }
       } else{
           imageBase64
       }

    }

    fun isTypeOfSystem(): Boolean {
        return type == 2
    }

    fun isTypeOfSystemWithList(): Boolean {
        return !TextUtils.isEmpty(suf)
    }

    fun isTypeOfPerson(): Boolean {
        return !TextUtils.isEmpty(snapshotUrl)
    }

    /**
     * Returns an empty string for zero or negative times. Dates in the current year use the
     * update-time format, and older ones a full year-month-day pattern.
     */
    val timeOfString: String
        get() {
        if (this.time <= 0) {
            return ""
        }
        return if (DateUtils.isThisYear(this.time)) {
            DateUtils.formatUpdatetime(time)
        } else {
            DateUtils.dateFormat(time, "yyyy年MM月dd日")
        }
    }

    /**
     * Copies only the snapshot url, the address and the two prices; every other field keeps its
     * value.
     */
    fun setItem(revealed2: Revealed) {
        this.snapshotUrl = revealed2.snapshotUrl
        this.address = revealed2.address
        this.orgPrice = revealed2.orgPrice
        this.currentPrice = revealed2.currentPrice

    }

    fun getTimeOfStringYMDHMS(): String {
        if (time <= 0) {
            return ""
        }
        return DateUtils.dateFormat(time, "yyyy-MM-dd HH:mm:ss")

    }


    fun getTimeOfStringYMD(): String {
        if (time <= 0) {
            return ""
        }
        return DateUtils.dateFormat(time, "yyyy-MM-dd")
    }

    val isLock: Boolean
        get() {
        return !TextUtils.isEmpty(lock)
    }

    val isPriceEdit: Boolean
        get() {
        return !TextUtils.isEmpty(hkey)
    }

    /**
     * tag sits outside the primary constructor, so the generated equals and hashCode ignore it.
     */
    data class Dis(val text: String?, val discount: Double?) {
        var tag: String? = null
    }

    override fun toString(): String {
        return GsonManager.getGson().toJson(this)
    }



}
