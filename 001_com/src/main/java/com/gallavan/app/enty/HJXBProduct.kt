/*
 * Extends the base product with a price tag, buy text, list title, price suffix, ordered purchase
 * steps and labels, and carries them across a Parcel. Each step and label is its own Parcelable,
 * nested inside the product's parcel through writeList and readList, so the outer write and read
 * methods must keep the same field order. The two title methods turn the tag into a leading icon
 * span placed before the title text.
 */
package com.gallavan.app.enty

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableString
import com.gallavan.core.AppManager
import com.gallavan.core.util.LayoutUtils
import com.gallavan.core.view.spans.CenterAlignImageSpan
import com.wg.module_core.R
import java.util.regex.Pattern

class HJXBProduct: ZDMProduct {

    /**
     * Only "new_lowest" and "shenjia" change behaviour here; they pick the icon drawn by the two
     * title methods.
     */
    var ptag: String? = null
    var buyText: String? = null
    /**
     * Text used by getListShowTitle; getDetailShowTitle uses the inherited title instead.
     */
    var showTitle: String? = null
    var priceSuf: String? = null
    var _buySteps: ArrayList<_BuyStep>? = null
    var _labels: ArrayList<_Label>? = null

    /**
     * One purchase step keyed by its header text; desc holds several lines joined by ";" and items
     * holds the actions within the step.
     */
    data class _BuyStep(val header: String): Parcelable {
        var desc: String? = null
        var items: ArrayList<Item>? = null

        data class Item(val text: String?, val btnText: String?, val clickUrl: String?): Parcelable {

            /**
             * A button is shown only when there is a link to open, so both null and "" hide it.
             */
            fun showClickButton(): Boolean {
                return !clickUrl.isNullOrEmpty()
            }

            /**
             * Fields go out in constructor order, so CREATOR can pass its three reads straight to
             * the constructor.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(text)
                parcel.writeString(btnText)
                parcel.writeString(clickUrl)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
                    override fun createFromParcel(parcel: Parcel): Item {
                        return Item(
                                parcel.readString(),
                                parcel.readString(),
                                parcel.readString())
                    }

                    override fun newArray(size: Int): Array<Item?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }

        /**
         * Splits desc on ";" and keeps empty pieces: "a;;b" gives ["a", "", "b"] and "a;" gives
         * ["a", ""]. A null or empty desc yields null rather than an empty list.
         */
        fun getDescList(): ArrayList<String>? {
            if (desc.isNullOrEmpty()) return null
            val ls = ArrayList<String>()
            desc?.split(";")?.forEach {
                ls.add(it)
            }
            return ls
        }

        /**
         * Exact match on header; any other text, including "下单" or an unrecognised header, falls
         * to TYPE_PLACE_ORDER.
         */
        fun getHeaderTag(): Int {
            return when (header) {
                "叠加优惠" -> {
                    TYPE_DIEJIAYOUHUI
                }
                "领券" -> {
                    TYPE_COUPON
                }
                "购买" -> {
                    TYPE_BUY
                }
                else -> {
                    TYPE_PLACE_ORDER
                }
            }
        }

        fun isPlaceOrderTag(): Boolean {
            return "下单" == header
        }

        fun isDieJiaYHTag(): Boolean {
            return "叠加优惠" == header
        }

        /**
         * Matches "券" anywhere in the header, so it is true for "领券" and for any other header
         * containing that character, unlike the exact comparison in getHeaderTag.
         */
        fun isCouponTag(): Boolean {
            return Pattern.compile("券").matcher(header).find()
        }

        fun isBuyTag(): Boolean {
            return "购买" == header
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(header)
            parcel.writeString(desc)
            // CREATOR reads these back in the same order and always assigns items a list, which is
            // empty when nothing was read.
            parcel.writeList(items)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            const val TYPE_DIEJIAYOUHUI = 1
            const val TYPE_COUPON = 2
            const val TYPE_BUY = 3
            const val TYPE_PLACE_ORDER = 4

            @JvmField
            val CREATOR: Parcelable.Creator<_BuyStep> = object : Parcelable.Creator<_BuyStep> {
                override fun createFromParcel(parcel: Parcel): _BuyStep {
                    // A null header is read back as "" because the constructor needs a non-null
                    // String.
                    val header = parcel.readString() ?: ""
                    val desc = parcel.readString()
                    val list = ArrayList<Item>()
                    parcel.readList(list, Item::class.java.classLoader)
                    val step = _BuyStep(header)
                    step.desc = desc
                    step.items = list
                    return step
                }

                override fun newArray(size: Int): Array<_BuyStep?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Label text with a placement in show and a colour spec in attr_colors.
     */
    data class _Label(val text: String): Parcelable {
        var show: String? = null
        var attr_colors: String? = null

        /**
         * When attr_colors holds two or more ";"-separated parts, the second one is parsed;
         * otherwise the whole string is. For example, "x;#FF0000" gives red and "#00FF00" gives
         * green. Empty, null or unparseable input returns the fixed fallback colour instead of
         * throwing.
         */
        fun getListAttrColor(): Int {
            if (!attr_colors.isNullOrEmpty()) {
                return try {
                    if ((attr_colors?.split(";")?.count() ?: 0) > 1) {
                        Color.parseColor(attr_colors!!.split(";")[1])
                    } else Color.parseColor(attr_colors)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Color.parseColor("#FFFF463D")
                }
            } else return Color.parseColor("#FFFF463D")
        }

        fun isCouponTag(): Boolean {
            return Pattern.compile("券").matcher(text).find()
        }

        /**
         * An unset show places the label on both list and detail; "list" or "detail" limits it to
         * that one.
         */
        fun showOnList(): Boolean {
            return show.isNullOrEmpty() || "list" == show
        }

        fun showOnDetail(): Boolean {
            return show.isNullOrEmpty() || "detail" == show
        }

        /**
         * Writes text then show, the order CREATOR reads them back in.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeString(show)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<_Label> = object : Parcelable.Creator<_Label> {
                override fun createFromParcel(parcel: Parcel): _Label {
                    val text = parcel.readString() ?: ""
                    val show = parcel.readString()
                    val label = _Label(text)
                    label.show = show
                    return label
                }

                override fun newArray(size: Int): Array<_Label?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    constructor(id: String) : super(id)

    protected constructor(parcel: Parcel) : super(parcel)

    /**
     * Fixed source value for every product of this type, overriding the base class.
     */
    override fun getFrom(): String {
        return "hot_alert"
    }

    /**
     * For the two tags, a space is prepended and covered by an image span over index 0 to 1, so
     * the icon takes that character's place before the text; the new-lowest check runs first.
     * Inside the initializer, showTitle still names the field, since the local of the same name is
     * not yet in scope. Other tags give the plain text, or "" when it is null.
     */
    fun getListShowTitle(): SpannableString {
        val showTitle = if (isNewLowest() || isShenJia()) {
            val string = SpannableString(" ${showTitle ?: ""}")
            if (isNewLowest()) {
                val drawable = R.drawable.hjxb_list_title_newlowest_icon
                val span = CenterAlignImageSpan(drawable, 0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4f))
                string.setSpan(span, 0, 1, 1)
            } else if (isShenJia()) {
                val drawable = R.drawable.hjxb_list_title_shenjia_icon
                val span = CenterAlignImageSpan(drawable, 0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4f))
                string.setSpan(span, 0, 1, 1)
            }
            string
        } else {
            SpannableString(showTitle ?: "")
        }

        return showTitle
    }

    /**
     * Same icon logic as getListShowTitle, but built from the inherited title.
     */
    fun getDetailShowTitle(): SpannableString {
        val showTitle = if (isNewLowest() || isShenJia()) {
            val string = SpannableString(" ${title ?: ""}")
            if (isNewLowest()) {
                val drawable = R.drawable.hjxb_list_title_newlowest_icon
                val span = CenterAlignImageSpan(drawable, 0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4f))
                string.setSpan(span, 0, 1, 1)
            } else if (isShenJia()) {
                val drawable = R.drawable.hjxb_list_title_shenjia_icon
                val span = CenterAlignImageSpan(drawable, 0, LayoutUtils.dpToPx(AppManager.shared().sharedContext(), 4f))
                string.setSpan(span, 0, 1, 1)
            }
            string
        } else {
            SpannableString(title ?: "")
        }

        return showTitle
    }

    fun isNewLowest(): Boolean {
        return "new_lowest" == ptag
    }

    fun isShenJia(): Boolean {
        return "shenjia" == ptag
    }

    /**
     * Reads in exactly the order writeToParcel writes, after the base fields. Both lists are
     * created here so readList has a target, and both are non-null afterwards.
     */
    override fun readFromParcel(parcel: Parcel) {
        super.readFromParcel(parcel)
        ptag = parcel.readString()
        buyText = parcel.readString()
        _buySteps = ArrayList()
        parcel.readList(_buySteps!!, _BuyStep::class.java.classLoader)
        _labels = ArrayList()
        parcel.readList(_labels!!, _Label::class.java.classLoader)
        showTitle = parcel.readString()
        priceSuf = parcel.readString()
    }

    /**
     * Subclass fields follow the base fields; changing this order needs the same change in
     * readFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(ptag)
        parcel.writeString(buyText)
        parcel.writeList(_buySteps)
        parcel.writeList(_labels)
        parcel.writeString(showTitle)
        parcel.writeString(priceSuf)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HJXBProduct> = object : Parcelable.Creator<HJXBProduct> {
            override fun createFromParcel(parcel: Parcel): HJXBProduct {
                return HJXBProduct(parcel)
            }

            override fun newArray(size: Int): Array<HJXBProduct?> {
                return arrayOfNulls(size)
            }
        }
    }

}
