/*
 * Holds one promotion line that can travel between Android components as a Parcelable and derive
 * display text from its fields. textOrPText and textWithTag both prefer ptext over text when ptext
 * is non-empty, and textWithTag adds a prefix chosen by tag and content. equals and hashCode
 * compare lines by id, then by url, and otherwise fall back to identity. getTitle, getLink,
 * getIconUrl and isClickType expose the same fields under item-style names.
 */
package com.gallavan.app.enty

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import java.util.regex.Pattern

class PromoInfo() : Parcelable {

    var tag: String? = null
    var text: String? = null
    var ptext: String? = null
    var id: String? = null
    var url: String? = null
    var atext: String? = null

    /**
     * All constructors except the Parcel one leave ptext and atext null, so callers must set those
     * fields afterwards.
     */
    constructor(tag: String? = null, text: String? = null, id: String? = null, url: String? = null) : this() {
        this.tag = tag
        this.text = text
        this.id = id
        this.url = url
    }

    constructor(tag: String? = null, text: String? = null, id: String?) : this(tag, text, id, null)

    constructor(tag: String? = null, text: String? = null) : this(tag, text, null)

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; changing either order
     * shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        tag = parcel.readString()
        text = parcel.readString()
        ptext = parcel.readString()
        id = parcel.readString()
        url = parcel.readString()
        atext = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tag)
        parcel.writeString(text)
        parcel.writeString(ptext)
        parcel.writeString(id)
        parcel.writeString(url)
        parcel.writeString(atext)
    }

    override fun describeContents(): Int {
        return 0
    }


    val isCouponTag: Boolean
        get() = "coupon" == tag

    val isGuoBuTag: Boolean
        get() = "rebate" == tag

    val textOrPText: String?
        get() = if (TextUtils.isEmpty(ptext)) {
            text
        } else {
            ptext
        }

    /**
     * Checks run in a fixed order: the coupon tag first, then a case-insensitive plus-price
     * mention anywhere in the content, then the promo tag. So a coupon line that mentions plus
     * still gets the coupon prefix. If no check matches, or promo content already starts with the
     * promo prefix, the plain text is returned rather than ptext. Example: tag "promo", empty
     * ptext and text "Spring sale" give the promo prefix followed by "Spring sale".
     */
    val textWithTag: String?
        get() {
            val content = if (TextUtils.isEmpty(ptext)) {
                text
            } else {
                ptext
            }
            // Content can only be empty when text is empty too, so this returns that empty or null
            // text.
            if (TextUtils.isEmpty(content)) {
                return text
            }
            if (this.isCouponTag) {
                return "券:$content"
            }

            val plusPattern = Pattern.compile("[pP][lL][uU][sS]价")
            if (plusPattern.matcher(content).find()) {
                return "会员优惠:$content"
            }
            if ("promo" == tag) {
                val promoPattern = Pattern.compile("^促销")
                if (!promoPattern.matcher(content).find()) {
                    return "促销:$content"
                }
            }
            return text
        }

    /**
     * Ids decide when both sides have one; urls are compared only when either side lacks an id.
     */
    override fun equals(other: Any?): Boolean {
        if (other is PromoInfo) {
            if (other.id != null && this.id != null) {
                return other.id == this.id
            }
            return if (other.url != null && this.url != null) {
                other.url == this.url
            } else {
                super.equals(other)
            }
        }
        return super.equals(other)
    }

    /**
     * A line with an id or a url can equal another through either field, so all such lines share
     * one hash; a line with neither only equals itself.
     */
    override fun hashCode(): Int {
        return if (id == null && url == null) super.hashCode() else 0
    }

    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR has it null.
     */
    var couponValue: Double? = null

    // The link screens of the older generation read the line as a promo item: its title is the
    // text, its link (and the icon that marks a clickable line) the url.
    fun getTitle(): String? = text

    fun getLink(): String? = url

    fun link(): String? = url

    fun getIconUrl(): String? = url

    fun isClickType(): Boolean {
        return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(id)
    }

    companion object CREATOR : Parcelable.Creator<PromoInfo> {
        override fun createFromParcel(parcel: Parcel): PromoInfo {
            return PromoInfo(parcel)
        }

        override fun newArray(size: Int): Array<PromoInfo?> {
            return arrayOfNulls(size)
        }
    }


}
