/*
 * Describes one box of search results: a tab title, a key, a tag, a word for more results, and
 * sub-items. Its getters put the box into one kind: isBJ when tag matches, isBrand when tab
 * matches, and isDefault otherwise. toHotBJGroup turns it into the group model. The box and its
 * Item are Parcelable, and each reads its fields in the order it writes them.
 */
package com.gallavan.app.search.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.util.regex.Pattern

data class SearchResultBox(val tab: String?, val tkey: String?): Parcelable {
    /**
     * Reads tab and tkey, then the list. subItems is always a list after unparcelling and is empty
     * when nothing was in it. tag and wstd are read last, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
        subItems = ArrayList()
        parcel.readList(subItems!!,Item::class.java.classLoader)
        tag = parcel.readString()
        wstd = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<SearchResultBox> {
        override fun createFromParcel(parcel: Parcel): SearchResultBox {
            return SearchResultBox(parcel)
        }

        override fun newArray(size: Int): Array<SearchResultBox?> {
            return arrayOfNulls(size)
        }
    }

    var subItems: ArrayList<Item>? = null

    var tag: String? = null
    var wstd: String? = null

    /**
     * Maps tab to head and wstd to wordKey. A null or empty subItems gives a null list; otherwise
     * each sub-item is converted in order, so two sub-items give a two-item list.
     */
    fun toHotBJGroup(): HotBJGroup {
        val group = HotBJGroup()
        group.head = tab
        group.wordKey = wstd
        group.list = if (subItems.isNullOrEmpty()) {
            null
        } else {
            val list = ArrayList<HotBJGroup.Item>()
            subItems?.forEach { subItem ->
                list.add(subItem.toGroupItem())
            }
            list
        }
        return group
    }

    // 是否显示搜索更多
    fun hasMoreTag(): Boolean {
        // This is the same test as HotBJGroup.hasMore, applied to wstd, which toHotBJGroup copies
        // into wordKey.
        return !TextUtils.isEmpty(wstd)
    }

    // 是否是爆级订
    val isBJ: Boolean
        get() {
            // A new Pattern is compiled on every read. find() matches anywhere in tag, so
            // "supermarket" gives true, while a null tag is matched as empty text and gives false.
            return Pattern.compile("market").matcher(tag ?: "").find()
        }

    // 是否是品牌
    val isBrand: Boolean
        get() {
            // Works like isBJ but searches tab; a null tab gives false.
            return Pattern.compile("品牌").matcher(tab ?: "").find()
        }

    // 默认搜索类型
    val isDefault: Boolean
        get() { return !isBJ && !isBrand }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tab)
        parcel.writeString(tkey)
        // writeList stores each Item through its own writeToParcel, and the constructor reads them
        // back with Item's class loader.
        parcel.writeList(subItems)
        parcel.writeString(tag)
        parcel.writeString(wstd)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Item(val tag: String?,
                    val tkey: String?,
                    ):Parcelable  {
        /**
         * Reads tag and tkey first, then id, img, label, price and reviewCount, the order
         * writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
            id = parcel.readString()
            img = parcel.readString()
            label = parcel.readString()
            price = parcel.readValue(Double::class.java.classLoader) as? Double
            reviewCount = parcel.readValue(Long::class.java.classLoader) as? Long
        }

        var img: String? = null
        var id: String? = null
        var label: String? = null
        var price: Double? = null
        var reviewCount: Long? = null

        fun toGroupItem(): HotBJGroup.Item {
            // Arguments are positional, so tag becomes the group item's title and img its
            // imageUrl. reviewCount is not passed, so the new item's reviewCount stays null.
            return HotBJGroup.Item(id, tag, img, label, price, tkey)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(tag)
            parcel.writeString(tkey)
            parcel.writeString(id)
            parcel.writeString(img)
            parcel.writeString(label)
            parcel.writeValue(price)
            parcel.writeValue(reviewCount)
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
}
