/*
 * Wraps an optional URL string so it can cross an Android Parcel as a single written string, which
 * CREATOR reads back.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class UploadImageResp(
        val url: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UploadImageResp> {
        override fun createFromParcel(parcel: Parcel): UploadImageResp {
            // The single string is read back as written, null included.
            return UploadImageResp(parcel.readString())
        }

        override fun newArray(size: Int): Array<UploadImageResp?> {
            return arrayOfNulls(size)
        }
    }
}
