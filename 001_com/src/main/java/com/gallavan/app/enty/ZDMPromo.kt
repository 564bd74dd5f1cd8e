/*
 * Extends ZDMProduct with four promotion text fields and carries them along when the object is
 * parceled.
 */
package com.gallavan.app.enty

import android.os.Parcel
import android.os.Parcelable

class ZDMPromo(id: String?) : ZDMProduct(id), Parcelable {

    var pinfoShort: String? = null
    var pinfo: String? = null
    var appendContent: String? = null
    var appendContentNew: String? = null

    constructor() : this(null) {
    }

    protected constructor(`in`: Parcel) : this() {
        readFromParcel(`in`)
    }

    /**
     * The parent's fields are read first and these four after, matching writeToParcel, so both
     * orders must change together.
     */
    override fun readFromParcel(`in`: Parcel) {
        super.readFromParcel(`in`)
        pinfoShort = `in`.readString()
        pinfo = `in`.readString()
        appendContent =`in`.readString()
        appendContentNew =`in`.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(pinfoShort)
        dest.writeString(pinfo)
        dest.writeString(appendContent)
        dest.writeString(appendContentNew)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so Android finds it as the static CREATOR field when it
     * rebuilds a ZDMPromo from a Parcel through the protected Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ZDMPromo> {
        override fun createFromParcel(parcel: Parcel): ZDMPromo {
            return ZDMPromo(parcel)
        }

        override fun newArray(size: Int): Array<ZDMPromo?> {
            return arrayOfNulls(size)
        }
    }

}
