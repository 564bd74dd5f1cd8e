/*
 * Product type that extends QWProduct with a prefix icon URL and a lowest-day count, and is made
 * parcelable by writing both fields after the superclass's data.
 */
package com.gallavan.app.amazon.model

import android.os.Parcel
import android.os.Parcelable
import com.gallavan.app.enty.QWProduct

class AmazonProduct: QWProduct {

    var preIconUrl : String? = null
    var lowestDay : Int? = null

    /**
     * The cast selects the String? constructor, so the no-argument form creates a product with a
     * null id.
     */
    constructor() : this(null as String?)

    constructor(dpID: String?) : super(dpID)

    /**
     * Must read in the same order writeToParcel writes: superclass data, then preIconUrl, then
     * lowestDay. A null written by writeValue reads back as null.
     */
    constructor(parcel: Parcel) : super(parcel) {
        preIconUrl = parcel.readString()
        lowestDay = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(preIconUrl)
        parcel.writeValue(lowestDay)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AmazonProduct> {
        override fun createFromParcel(parcel: Parcel): AmazonProduct {
            return AmazonProduct(parcel)
        }

        override fun newArray(size: Int): Array<AmazonProduct?> {
            return arrayOfNulls(size)
        }
    }

}
