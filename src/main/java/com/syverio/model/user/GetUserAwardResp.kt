/*
 * Holds one optional string and lets Android pass it between components through a Parcel, where
 * writeToParcel and the Parcel constructor handle that single string in matching form.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class GetUserAwardResp(
    val newUserAwardEffectiveExpiredTime: String? = null
) : Parcelable {
    /**
     * Reads back the string that writeToParcel wrote, so a null written there comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(newUserAwardEffectiveExpiredTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetUserAwardResp> {
        override fun createFromParcel(parcel: Parcel): GetUserAwardResp {
            return GetUserAwardResp(parcel)
        }

        override fun newArray(size: Int): Array<GetUserAwardResp?> {
            return arrayOfNulls(size)
        }
    }

}
