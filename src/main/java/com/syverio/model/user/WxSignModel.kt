/*
 * Holds the appId, nonce string, signature and timestamp, and makes them Parcelable. The three
 * strings are written and read directly in order, and only the nullable timestamp uses the 0/1
 * presence-flag layout.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON key "appId" onto the appID property.
 */
data class WxSignModel(
        @SerializedName(value = "appId") val appID: String? = null,
        val nonceStr: String? = null,
        val signature: String? = null,
        val timestamp: Long? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WxSignModel> = object : Parcelable.Creator<WxSignModel> {
            override fun createFromParcel(source: Parcel): WxSignModel = WxSignModel(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readLong() }
            )

            override fun newArray(size: Int): Array<WxSignModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appID)
        dest.writeString(nonceStr)
        dest.writeString(signature)
        // A null timestamp adds a single 0 after the three strings; a present one adds 1 and then
        // the long.
        if (timestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(timestamp)
        }
    }
}
