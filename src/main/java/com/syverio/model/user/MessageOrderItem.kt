/*
 * Pairs an optional Boolean with a column string for transfer through a Parcel. The Boolean takes
 * two ints, a presence flag and then 1 for true or 0 for false, and the string follows.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class MessageOrderItem(
    val asc: Boolean? = null,
    val column: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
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

    companion object CREATOR : Parcelable.Creator<MessageOrderItem> {
        override fun createFromParcel(parcel: Parcel): MessageOrderItem {
            return MessageOrderItem(parcel)
        }

        override fun newArray(size: Int): Array<MessageOrderItem?> {
            return arrayOfNulls(size)
        }
    }

}
