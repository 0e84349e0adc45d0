/*
 * Carries a set of optional filter and paging values plus a user id, and lets Android pass them
 * between components through a Parcel. writeToParcel writes the ten fields in one fixed order and
 * CREATOR.createFromParcel reads them back in that same order, so any field added, removed or
 * reordered must change on both sides together. Every field defaults to null, so
 * AccountDetailReq() is valid and round-trips as ten absent values.
 */
package com.syverio.model.request

import android.os.Parcel
import android.os.Parcelable

data class AccountDetailReq(
    val beginDate:Long? = null,
    val beginTime: Long?= null,
    val current: Long? = null,
    val endDate: Long?= null,
    val endTime:Long? = null,
    val id:Long?= null,
    val query:String? = null,
    val size: Long?= null,
    val start: Long? = null,
    val userId: Long? = null
) :Parcelable{
    override fun describeContents(): Int {
        // No file descriptors or other special objects are written, so the content flags are
        // empty.
        return 0
    }

    // Each nullable Long is written as a presence flag (0/1) followed by its value
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            if (beginDate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(beginDate)
            }
            if (beginTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(beginTime)
            }
            if (current == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(current)
            }
            if (endDate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(endDate)
            }
            if (endTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(endTime)
            }
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(id)
            }
            // query has no presence flag because writeString already encodes null, and readString
            // gives it back as null.
            writeString(query)
            if (size == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(size)
            }
            if (start == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(start)
            }
            // Example: AccountDetailReq(id = 5) writes 0,0,0,0,0 for the first five fields, then 1
            // and 5, then a null string, then 0,0,0.
            if (userId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(userId)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<AccountDetailReq> {
        override fun createFromParcel(parcel: Parcel): AccountDetailReq {
            // Named arguments are evaluated in the order written here, which makes this list the
            // read order; it must match writeToParcel or every later field reads the wrong bytes.
            return  AccountDetailReq(
                beginDate = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                beginTime = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                current = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                endDate = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                endTime = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                id = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                query = parcel.readString(),
                size = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                start = if (parcel.readInt() == 0) { null } else {parcel.readLong()},
                userId = if (parcel.readInt() == 0) { null } else {parcel.readLong()}
            )

        }

        /**
         * Gives the framework a null-filled array of the requested size to fill.
         */
        override fun newArray(size: Int): Array<AccountDetailReq?> {
            return arrayOfNulls(size)
        }
    }


}
