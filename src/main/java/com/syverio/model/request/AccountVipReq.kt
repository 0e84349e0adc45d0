/*
 * Carries optional filter and paging values plus a required vipType, parcelled so Android can pass
 * it between components. writeToParcel and CREATOR.createFromParcel share one fixed field order,
 * so both must change together. Unlike the nullable fields, vipType has no default and no presence
 * flag, so every instance must be built with it.
 */
package com.syverio.model.request

import android.os.Parcel
import android.os.Parcelable

data class AccountVipReq (
    val beginDate: Long? = null,
    val beginTime: Long? = null,
    val current: Long? = null,
    val endDate: Long? = null,
    val endTime: Long? = null,
    val id:Long? = null,
    val query: String? = null,
    val size: Long? = null,
    val start: Long? = null,
    val vipType: Long
) : Parcelable {
    /**
     * Returns 0 because nothing such as a file descriptor needs special handling.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable Long is written as a presence flag (0/1) followed by its value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (beginDate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(beginDate!!)
            }
            if (beginTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(beginTime!!)
            }
            if (current == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(current!!)
            }
            if (endDate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(endDate!!)
            }
            if (endTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(endTime!!)
            }
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id!!)
            }
            // A null query needs no flag since writeString encodes null itself.
            writeString(query)
            if (size == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(size!!)
            }
            if (start == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(start!!)
            }
            // vipType is non-null, so it is written as a bare long in the last slot; the reader
            // must take it with readLong and no preceding flag.
            writeLong(vipType)
        }
    }

    companion object CREATOR : Parcelable.Creator<AccountVipReq> {
        override fun createFromParcel(parcel: Parcel): AccountVipReq {
            // Arguments are evaluated in the order listed, so this list is the read order.
            // Example: AccountVipReq(vipType = 2) reads nine absent values, eight zero flags and a
            // null string, and then 2.
            return  AccountVipReq(
                beginDate = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                beginTime = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                current = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                endDate = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                endTime = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                id = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                query = parcel.readString(),
                size = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                start = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                vipType = parcel.readLong()
            )

        }

        override fun newArray(size: Int): Array<AccountVipReq?> {
            return arrayOfNulls(size)
        }
    }
}
