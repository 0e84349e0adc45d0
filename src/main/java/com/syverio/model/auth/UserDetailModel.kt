/*
 * Holds an auth token, an optional nested UserDetail and an optional new-user flag, and passes
 * them through an Android Parcel. writeToParcel and Creator.createFromParcel must handle the same
 * fields in the same order. Each nullable field is preceded by an int marker: 0 for null, 1 for
 * present.
 */
package com.syverio.model.auth

import android.os.Parcel
import android.os.Parcelable

data class UserDetailModel(
    val token: String = "",
    val userDetail: UserDetail? = null,
    val isNewUser: Int? = null,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        if (userDetail == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested object is written inline by its own writeToParcel, so the reader must
            // call UserDetail.CREATOR at this same position.
            userDetail.writeToParcel(dest, flags)
        }

        if (isNewUser == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(isNewUser)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDetailModel> = Creator()
    }

    class Creator : Parcelable.Creator<UserDetailModel> {
        override fun createFromParcel(parcel: Parcel): UserDetailModel {
            // Kotlin evaluates arguments left to right, so the reads follow the write order;
            // readString()!! throws if token comes back null.
            return UserDetailModel(
                parcel.readString()!!, if (parcel.readInt() == 0) null else UserDetail.CREATOR.createFromParcel(
                    parcel
                ), if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
