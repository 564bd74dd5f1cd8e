/*
 * Holds a group of searched products under one tab title, with the word used to open more results.
 * The group and each Item are Parcelable, and each parcel constructor reads fields in the order
 * writeToParcel writes them. Item also converts into the shared product type.
 */
package com.gallavan.app.search.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.gallavan.app.enty.QWProduct
import com.gallavan.core.util.gson.GsonManager

/// 爆级订分组
class HotBJGroup: Parcelable {
    companion object CREATOR : Parcelable.Creator<HotBJGroup> {
        override fun createFromParcel(parcel: Parcel): HotBJGroup {
            return HotBJGroup(parcel)
        }

        override fun newArray(size: Int): Array<HotBJGroup?> {
            return arrayOfNulls(size)
        }
    }

    constructor()

    /**
     * Reads head, then wordKey, in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        head = parcel.readString()
        wordKey = parcel.readString()
    }

    /// 搜索获得的 tab title
    var head: String? = null

    /// 词条
    var wordKey: String? = null

    /// 当次搜索词条的 商品 信息
    var list: ArrayList<Item>? = null

    /// 是否显示搜索更多
    val hasMore: Boolean
        get() {
            // A non-null, non-empty wordKey gives true; null or "" gives false.
            return !TextUtils.isEmpty(wordKey)
        }

    /// 爆级订的单个产品
    data class Item(val id: String?,
                    val title: String?,
                    val imageUrl: String?,
                    val label: String?,
                    val price: Double?,
                    val tkey: String? = null):Parcelable {

        /**
         * The six primary-constructor values come first, then reviewCount and shopCount, matching
         * the order in writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Double::class.java.classLoader) as? Double,
            parcel.readString()) {
            reviewCount = parcel.readValue(Long::class.java.classLoader) as? Long
            shopCount = parcel.readValue(Long::class.java.classLoader) as? Long
        }

        var reviewCount: Long? = null
        var shopCount: Long? = null

        /**
         * Copies id, title and imageUrl, plus price as listPrice and reviewCount as commentsCount;
         * label, tkey and shopCount are not carried over.
         */
        fun toQWProduct(): QWProduct {
            val product = QWProduct(id)
            product.title = title
            product.imageUrl = imageUrl
            product.listPrice = price
            product.commentsCount = reviewCount
            return product
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(title)
            parcel.writeString(imageUrl)
            parcel.writeString(label)
            // writeValue is used so that a null price comes back as null.
            parcel.writeValue(price)
            parcel.writeString(tkey)
            parcel.writeValue(reviewCount)
            parcel.writeValue(shopCount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(head)
        parcel.writeString(wordKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Serialises the object to JSON through the shared Gson instance.
        return GsonManager.getGson().toJson(this)
    }
}
