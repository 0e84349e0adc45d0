/*
 * Represents a user's sex as an enum. Through Gson its JSON form is the lowercase value, and in a
 * Parcel it is stored by constant name.
 */
package com.syverio.model.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class Sex(val value: String) : Parcelable {
    @SerializedName("boy")
    Boy("boy"),

    @SerializedName("girl")
    Girl("girl");

    override fun describeContents(): Int = 0

    /**
     * It writes the constant name, such as Boy, because CREATOR reads it back with valueOf.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sex> = object : Parcelable.Creator<Sex> {
            override fun createFromParcel(parcel: Parcel): Sex = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<Sex?> = arrayOfNulls(size)
        }
    }
}
