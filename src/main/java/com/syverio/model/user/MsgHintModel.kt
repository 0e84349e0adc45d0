/*
 * Combines an optional Long with an optional MsgType and flattens both into a Parcel, with each
 * field preceded by an int presence flag. The MsgType is written by its own writeToParcel and read
 * back through MsgType.CREATOR, so those two must agree on format.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class MsgHintModel(
    val isRead: Long? = null,
    val msgType: MsgType? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() != 0) MsgType.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (isRead == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(isRead)
        }
        if (msgType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Delegates to MsgType, which writes the constant's name as a string right after the
            // flag.
            msgType.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MsgHintModel> {
        override fun createFromParcel(parcel: Parcel): MsgHintModel {
            return MsgHintModel(parcel)
        }

        override fun newArray(size: Int): Array<MsgHintModel?> {
            return arrayOfNulls(size)
        }
    }

}
