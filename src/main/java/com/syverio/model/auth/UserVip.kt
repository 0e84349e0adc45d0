/*
 * Describes a user's VIP record, which Gson fills from JSON and which is passed between Android
 * components as a Parcel. Strings go straight through writeString, which accepts null. Each
 * nullable number is written as an int marker (0 for null, 1 for present), followed by the value
 * when present. Creator.createFromParcel reads these values back by position, in constructor
 * order, so the writer, the reader and the parameter list must change together.
 */
package com.syverio.model.auth

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserVip(
    val adsVipExpiredTime: String? = null,
    val adsVipStatus: Int? = null,
    val createTime: String? = null,
    val giftVipExpiredTime: String? = null,
    val giftVipStatus: Long? = null,
    val id: Long? = null,
    @SerializedName("orderId")
    val orderID: Long? = null,
    val renewalStatus: Long? = null,
    @SerializedName("srcOrderId")
    val srcOrderID: Long? = null,
    val updateTime: String? = null,
    @SerializedName("userId")
    val userID: Long? = null,
    val vipExpiredTime: String? = null,
    val vipStatus: Int? = null,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Example: adsVipStatus = 2 writes 1 then 2, while null writes only 0, so the reader skips the
     * value read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(adsVipExpiredTime)
        if (adsVipStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(adsVipStatus)
        }
        dest.writeString(createTime)
        dest.writeString(giftVipExpiredTime)
        if (giftVipStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // giftVipStatus is a Long, so this writeLong pairs with readLong at the fifth
            // constructor argument, unlike the Int statuses that use writeInt and readInt.
            dest.writeLong(giftVipStatus)
        }
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        if (orderID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(orderID)
        }
        if (renewalStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(renewalStatus)
        }
        if (srcOrderID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(srcOrderID)
        }
        dest.writeString(updateTime)
        if (userID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(userID)
        }
        dest.writeString(vipExpiredTime)
        if (vipStatus == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(vipStatus)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserVip> = Creator()
    }

    class Creator : Parcelable.Creator<UserVip> {
        override fun createFromParcel(parcel: Parcel): UserVip {
            // Arguments are evaluated left to right, and each value is read only when its marker
            // is non-zero; any mismatch with writeToParcel shifts every later field.
            return UserVip(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<UserVip?> = arrayOfNulls(size)
    }
}
