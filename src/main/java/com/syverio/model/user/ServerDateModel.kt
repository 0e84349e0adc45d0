/*
 * Holds a date string and two optional longs, and round-trips them through an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order. Each
 * nullable long is preceded by an int flag.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class ServerDateModel(
        val currentDate: String? = null,
        val currentDateLong: Long? = null,
        val dayOfWeek: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentDate)
        // Nullable values are preceded by a presence flag
        if (currentDateLong == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(currentDateLong)
        }
        if (dayOfWeek == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(dayOfWeek)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServerDateModel> {
        override fun createFromParcel(parcel: Parcel): ServerDateModel {
            return ServerDateModel(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() != 0) parcel.readLong() else null
            )
        }

        override fun newArray(size: Int): Array<ServerDateModel?> {
            return arrayOfNulls(size)
        }
    }
}
