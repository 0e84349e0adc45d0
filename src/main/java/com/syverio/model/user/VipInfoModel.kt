/*
 * Holds nullable membership fields (an end time, two Boolean flags and a day count) and parcels
 * them in declaration order. createFromParcel must read the same sequence that writeToParcel
 * writes.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class VipInfoModel(
        val endTime: String? = null,
        val isRenew: Boolean? = null,
        val isVip: Boolean? = null,
        val leftDay: Long? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(endTime)
            if (isRenew == null) writeInt(0) else {writeInt(1); writeInt((if (isRenew) 1 else 0))}
            if (isVip == null) writeInt(0) else {writeInt(1); writeInt((if (isVip) 1 else 0))}
            // The presence flag is an int even though the value is a Long, so the reader calls
            // readInt before readLong. A leftDay of 30 is written as int 1, then long 30.
            if(leftDay == null) writeInt(0) else {writeInt(1);writeLong(leftDay)}
        }
    }

    companion object CREATOR : Parcelable.Creator<VipInfoModel> {
        /**
         * Each Boolean decodes from a presence int followed by a value int, and any nonzero value
         * means true.
         */
        override fun createFromParcel(parcel: Parcel) = VipInfoModel(
                parcel.readString()
                , if (parcel.readInt() == 0) null else parcel.readInt() != 0
                , if (parcel.readInt() == 0) null else parcel.readInt() != 0
                , if(parcel.readInt() == 0) null else parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<VipInfoModel?>(size)
    }
}
