/*
 * Holds a nullable title, keywords and description, made Parcelable by hand so the object can be
 * written to and read back from a Parcel.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

/**
 * TDK 信息（页面标题、关键词、描述）
 */
data class TdkInfoDetailResp(
    val title: String? = null,
    val keywords: String? = null,
    val description: String? = null,
) : Parcelable {
    /**
     * Reads the three strings in the same order that writeToParcel writes them; changing one order
     * without the other would swap the fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(keywords)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TdkInfoDetailResp> {
            override fun createFromParcel(parcel: Parcel): TdkInfoDetailResp {
                return TdkInfoDetailResp(parcel)
            }

            override fun newArray(size: Int): Array<TdkInfoDetailResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
