/*
 * Holds a nullable violation flag and a string, and parcels them with the flag written before the
 * string and read back in that order.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class ViolateKeyWordModel(val isViolate: Boolean? = null, val validate: String? = null) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The Boolean goes out as two ints, 0 for null, or 1 followed by 1 for true or 0 for
            // false, so true becomes 1, 1.
            if (isViolate == null) writeInt(0) else { writeInt(1);writeInt((if (isViolate) 1 else 0)) }
            writeString(validate)
        }
    }

    companion object CREATOR : Parcelable.Creator<ViolateKeyWordModel> {
        /**
         * Any nonzero second int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel) = ViolateKeyWordModel(
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
                , parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ViolateKeyWordModel?>(size)
    }
}
