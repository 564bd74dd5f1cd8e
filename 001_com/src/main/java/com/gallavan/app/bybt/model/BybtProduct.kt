/*
 * Extends QWProduct with a nullable reduceValue and carries it through a Parcel. CREATOR rebuilds
 * instances with the Parcel constructor, which reads the superclass fields first and then the
 * Double.
 */
package com.gallavan.app.bybt.model

import android.os.Parcel
import android.os.Parcelable

import com.gallavan.app.enty.QWProduct

class BybtProduct : QWProduct {

    companion object CREATOR : Parcelable.Creator<BybtProduct> {
        override fun createFromParcel(parcel: Parcel): BybtProduct {
            return BybtProduct(parcel)
        }

        override fun newArray(size: Int): Array<BybtProduct?> {
            return arrayOfNulls(size)
        }
    }

    var reduceValue: Double? = null

    constructor(id: String?) : super(id) {
    }

    constructor() : this(null as String?) {
    }

    constructor(parcel: Parcel) : super(parcel) {
        reduceValue = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        // Must stay after the super call, so the read order in the Parcel constructor matches the
        // write order.
        parcel.writeValue(reduceValue)
    }

    override fun describeContents(): Int {
        return 0
    }
}
