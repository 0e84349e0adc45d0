/*
 * Wraps an optional payment status code so it can travel in an Android Parcel, with a presence
 * marker so that null survives the round trip.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class OrderPayStatusResp(
        val payStatus: Int? = null
):Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A status of 5 is written as [1, 5] and null as [0]; the constructor reads the marker
        // first and reads the value only when the marker is not 0.
        if (payStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payStatus)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderPayStatusResp> {
        override fun createFromParcel(parcel: Parcel): OrderPayStatusResp {
            return OrderPayStatusResp(parcel)
        }

        override fun newArray(size: Int): Array<OrderPayStatusResp?> {
            return arrayOfNulls(size)
        }
    }
}
