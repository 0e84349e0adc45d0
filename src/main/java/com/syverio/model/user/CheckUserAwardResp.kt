/*
 * Holds the award list and new-user award state, and writes them to and reads them from a Parcel
 * for passing between Android components. writeToParcel and the private constructor must keep the
 * same field order: list, expiry time, state, message.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class CheckUserAwardResp(
    val list: List<UserSiteAwardResp>? = null,
    val newUserAwardEffectiveExpiredTime: String? = null,
    val newUserAwardEffectiveState: Int? = null,
    val message: String? = null,
): Parcelable {
    // Nullable list and number are preceded by a presence flag (0 = null, 1 = present)
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let {
            // The count follows the presence flag; each UserSiteAwardResp then reads its own
            // fields in sequence from the same parcel.
            val count = parcel.readInt()
            ArrayList<UserSiteAwardResp>(count).apply {
                repeat(count) { add(UserSiteAwardResp.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (resp in list) {
                resp.writeToParcel(parcel, flags)
            }
        }
        // Strings need no presence flag, since writeString preserves null.
        parcel.writeString(newUserAwardEffectiveExpiredTime)
        if (newUserAwardEffectiveState == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: state 2 writes int 1 then int 2; null writes only int 0, which the reader
            // maps back to null.
            parcel.writeInt(newUserAwardEffectiveState)
        }
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckUserAwardResp> {
            override fun newArray(size: Int): Array<CheckUserAwardResp?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(
                source: Parcel
            ): CheckUserAwardResp {
                return CheckUserAwardResp(source)
            }
        }
    }
}
