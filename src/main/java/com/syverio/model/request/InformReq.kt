/*
 * Holds three Long codes for an inform request and makes them Parcelable as three plain Longs.
 */
package com.syverio.model.request

import android.os.Parcel
import android.os.Parcelable

data class InformReq(val focusType: Long, val informType: Long, val matchType: Long):Parcelable {
    /**
     * Reads focusType, informType and matchType in the order writeToParcel writes them. Reordering
     * either side would swap the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(focusType)
        parcel.writeLong(informType)
        parcel.writeLong(matchType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<InformReq> {
        override fun createFromParcel(parcel: Parcel): InformReq {
            return InformReq(parcel)
        }

        override fun newArray(size: Int): Array<InformReq?> {
            return arrayOfNulls(size)
        }
    }
}
