/*
 * Parcelable holder for one optional JSONObject, writing a presence flag followed by the nested
 * object's own parcel data.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

data class MapObject(
    val key: JSONObject? = null
) : Parcelable {
    /**
     * The flag must be read before delegating to JSONObject.createFromParcel, mirroring the write
     * order; otherwise the flag would be read as the JSON value.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            JSONObject.createFromParcel(parcel)
        },
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (this.key == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            key.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<MapObject> {
        override fun createFromParcel(parcel: Parcel): MapObject {
            return MapObject(parcel)
        }

        override fun newArray(size: Int): Array<MapObject?> {
            return arrayOfNulls(size)
        }
    }
}
