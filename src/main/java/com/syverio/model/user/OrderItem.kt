/*
 * Holds one sort instruction, a column name plus an optional ascending flag, and moves it through
 * an Android Parcel; the Parcel constructor must read values in the exact order writeToParcel
 * wrote them.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class OrderItem(
        val asc: Boolean? = null,
        val column: String? = null
):Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The nullable Boolean becomes a presence int and then a 0/1 int: null writes [0], true
        // writes [1, 1], false writes [1, 0].
        if (asc == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (asc) 1 else 0)
        }
        parcel.writeString(column)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel): OrderItem {
            return OrderItem(parcel)
        }

        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
