/*
 * Holds one account record: an amount, three long codes or ids, and four text fields. Gson fills
 * it from JSON, with the keys targetId and userId mapped onto the differently cased properties. It
 * crosses Android components as a Parcel. writeToParcel emits all eight fields in declaration
 * order, with each number behind a presence flag. createFromParcel reads them by position into the
 * constructor, so the two lists must stay in step.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class UserAccountDetail(
    val chargeMoney: Double? = null,
    val chargeType: Long? = null,
    val context: String? = null,
    val createTime: String? = null,
    @SerializedName("targetId")
    val targetID: String? = null,
    val title: String? = null,
    val transType: Long? = null,
    @SerializedName("userId")
    val userID: Long? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable numbers are preceded by a presence flag
        if (chargeMoney == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(chargeMoney)
        }
        if (chargeType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(chargeType)
        }
        // Strings need no flag, because writeString records null itself and readString returns it.
        parcel.writeString(context)
        parcel.writeString(createTime)
        parcel.writeString(targetID)
        parcel.writeString(title)
        if (transType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(transType)
        }
        if (userID == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(userID)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserAccountDetail> {
        override fun createFromParcel(parcel: Parcel): UserAccountDetail {
            // Kotlin evaluates these arguments in order, matching the write order: a flagged
            // double, a flagged long, four strings, then two flagged longs.
            return UserAccountDetail(
                    if (parcel.readInt() == 0) null else parcel.readDouble(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<UserAccountDetail?> {
            return arrayOfNulls(size)
        }
    }
}
