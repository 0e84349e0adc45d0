/*
 * Carries a user's profile as an immutable value that Android can pass between components through
 * a Parcel. A Parcel holds no field names, so writeToParcel and CREATOR.createFromParcel must walk
 * the fields in the same order. Each nullable non-string field is preceded by an int flag, 0 for
 * null and 1 for present. Strings rely on writeString and readString carrying null themselves. Sex
 * and UserVip are nested by calling their own writers and creators, so their formats must also
 * stay matched.
 */
package com.syverio.model.auth

import android.os.Parcel
import android.os.Parcelable

/**
 * 用户信息
 */
data class UserDetail(
    val id: String,
    val userPhone: String? = null,
    val userImage: String? = null,
    val nickName: String? = null,
    val userType: String? = null,
    val creator: Int? = null,
    val enable: Int? = null,
    val hasThreeCert: Int? = null,
    val createTime: String? = null,
    val status: String? = null,
    val day: Int? = null,
    val lastLoginTime: String? = null,
    val updateTime: String? = null,
    val deviceId: String? = null,
    val sex: Sex? = null,
    val vipExpiredTime: String? = null,
    val loginType: Int? = null,
    val giftVipExpiredTime: String? = null,
    val newUserAwardEffectiveState: Int? = null,
    val userVip: UserVip? = null,
    val likeCount: Long? = 0,
    val followCount: Long? = 0,
    val fanCount: Long? = 0,
    val adminRole: Int = 0
) : Parcelable {

    /**
     * Only an adminRole of exactly 1 counts as admin; the default 0 or any other value gives
     * false.
     */
    val isAdmin: Boolean
        get() = adminRole == 1

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userPhone)
        dest.writeString(userImage)
        dest.writeString(nickName)
        dest.writeString(userType)

        // Example: creator = 5 writes 1 then 5, while a null creator writes only 0, and the reader
        // then skips the value read.
        if (creator == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(creator)
        }

        if (enable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(enable)
        }

        if (hasThreeCert == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(hasThreeCert)
        }

        dest.writeString(createTime)
        dest.writeString(status)

        if (day == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(day)
        }

        dest.writeString(lastLoginTime)
        dest.writeString(updateTime)
        dest.writeString(deviceId)

        // After the flag, Sex writes its constant name as a string, which Sex.CREATOR reads back
        // by name.
        if (sex == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            sex.writeToParcel(dest, flags)
        }

        dest.writeString(vipExpiredTime)

        if (loginType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(loginType)
        }

        dest.writeString(giftVipExpiredTime)

        if (newUserAwardEffectiveState == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(newUserAwardEffectiveState)
        }

        if (userVip == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            userVip.writeToParcel(dest, flags)
        }

        // The counts default to 0 but are typed nullable, so they still need the flag, and their
        // values go through writeLong rather than writeInt.
        if (likeCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(likeCount)
        }

        if (followCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(followCount)
        }

        if (fanCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(fanCount)
        }

        // adminRole is non-null, so it is written bare with no flag, and it must stay the last
        // value read.
        dest.writeInt(adminRole)
    }

    /**
     * The companion object is itself the Creator named CREATOR, which Android looks up by that
     * name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<UserDetail> {
        /**
         * Arguments are positional, so each read must match the write order above. Each flagged
         * line reads the flag first and reads the value only when the flag is not 0. The !! throws
         * if the id string comes back null.
         */
        override fun createFromParcel(parcel: Parcel): UserDetail = UserDetail(
            parcel.readString()!!, // id
            parcel.readString(), // userPhone
            parcel.readString(), // userImage
            parcel.readString(), // nickName
            parcel.readString(), // userType
            if (parcel.readInt() == 0) null else parcel.readInt(), // creator
            if (parcel.readInt() == 0) null else parcel.readInt(), // enable
            if (parcel.readInt() == 0) null else parcel.readInt(), // hasThreeCert
            parcel.readString(), // createTime
            parcel.readString(), // status
            if (parcel.readInt() == 0) null else parcel.readInt(), // day
            parcel.readString(), // lastLoginTime
            parcel.readString(), // updateTime
            parcel.readString(), // deviceId
            if (parcel.readInt() == 0) null else Sex.CREATOR.createFromParcel(parcel), // sex
            parcel.readString(), // vipExpiredTime
            if (parcel.readInt() == 0) null else parcel.readInt(), // loginType
            parcel.readString(), // giftVipExpiredTime
            if (parcel.readInt() == 0) null else parcel.readInt(), // newUserAwardEffectiveState
            if (parcel.readInt() == 0) null else UserVip.CREATOR.createFromParcel(parcel), // userVip
            if (parcel.readInt() == 0) null else parcel.readLong(), // likeCount
            if (parcel.readInt() == 0) null else parcel.readLong(), // followCount
            if (parcel.readInt() == 0) null else parcel.readLong(), // fanCount
            parcel.readInt() // adminRole
        )

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<UserDetail?> = arrayOfNulls(size)
    }
}
