/*
 * Pairs an invite code with a url and flattens both into a Parcel as two strings, inviteCode
 * first. The Parcel constructor reads them back in that same order, so reordering either side
 * would swap the two values.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class InviteCodeUrlModel(
    val inviteCode: String? = null,
    val url: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inviteCode)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InviteCodeUrlModel> {
        override fun createFromParcel(parcel: Parcel): InviteCodeUrlModel {
            return InviteCodeUrlModel(parcel)
        }

        override fun newArray(size: Int): Array<InviteCodeUrlModel?> {
            return arrayOfNulls(size)
        }
    }

}
