/*
 * Holds a string, an optional Double and an optional Long, and moves them through a Parcel. The
 * string is written directly. The two nullable numbers each get an int flag before their value, so
 * null can be told apart from zero.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class LoadPayResp(
    val data: String? = null,
    val amount: Double? = null,
    val paySn: Long? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() != 0) parcel.readLong() else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data)
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        if (paySn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(paySn)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoadPayResp> {
        override fun createFromParcel(parcel: Parcel): LoadPayResp {
            return LoadPayResp(parcel)
        }

        override fun newArray(size: Int): Array<LoadPayResp?> {
            return arrayOfNulls(size)
        }
    }

}
