/*
 * Holds a feedback submission and makes it Parcelable. Gson sends targetID under the JSON name
 * targetId.
 */
package com.syverio.model.request

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FeedbackReq(
        val contactWay: String? = null,
        val content: String? = null,
        val contentImages: List<String>? = null,
        val contentType: String? = null,
        @SerializedName("targetId")
        val targetID: Long? = null,
        val type: Long? = null
) : Parcelable {
    /**
     * Reads in writeToParcel's order: three strings around the image list, then each nullable Long
     * as a 0/1 flag Int, followed by the value only when the flag is 1.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(contactWay)
        parcel.writeString(content)
        parcel.writeStringList(contentImages)
        parcel.writeString(contentType)
        // A null Long is written as the flag 0 alone, and a present one, such as 42, as the flag 1
        // then 42. This keeps reading aligned.
        if (targetID == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(targetID)
        }
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(type)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeedbackReq> {
        override fun createFromParcel(parcel: Parcel): FeedbackReq {
            return FeedbackReq(parcel)
        }

        override fun newArray(size: Int): Array<FeedbackReq?> {
            return arrayOfNulls(size)
        }
    }
}
