/*
 * Lists four message kinds, which Gson maps from JSON strings through their SerializedName values.
 * Each constant is made parcelable by writing its name.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

enum class MsgType(val value: String) : Parcelable {

    @SerializedName("COMMENT")
    Comment("COMMENT"),

    @SerializedName("LIKE")
    Like("LIKE"),

    @SerializedName("SUBSCRIBE")
    Subscribe("SUBSCRIBE"),

    @SerializedName("SYSTEM_MESSAGE")
    SystemMessage("SYSTEM_MESSAGE");

    companion object CREATOR : Parcelable.Creator<MsgType> {
        override fun createFromParcel(parcel: Parcel): MsgType {
            // valueOf matches the constant name, such as Comment, not the value string COMMENT. A
            // null string throws at !!, and an unknown name makes valueOf throw.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<MsgType?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
