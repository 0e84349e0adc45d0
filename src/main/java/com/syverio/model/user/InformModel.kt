/*
 * Carries two optional Long values across a Parcel. Each field is written as an int presence flag,
 * followed by the value only when it is present. The Parcel constructor reads the fields back in
 * the same order.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class InformModel(
    val informType: Long? = null,
    val isOpen: Long? = null
) : Parcelable {
    /**
     * The order must match writeToParcel: informType's flag and value come first, then isOpen's.
     * Reading out of order would misalign every later value.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (informType == null) {
            parcel.writeInt(0)
        } else {
            // For example, informType = 3 writes 1 and then 3, while null writes only 0.
            parcel.writeInt(1)
            parcel.writeLong(informType)
        }
        if (isOpen == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(isOpen)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InformModel> {
        override fun createFromParcel(parcel: Parcel): InformModel {
            return InformModel(parcel)
        }

        override fun newArray(size: Int): Array<InformModel?> {
            return arrayOfNulls(size)
        }
    }

}
