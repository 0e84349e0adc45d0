/*
 * Makes a Gson JsonObject parcelable by writing it as JSON text and parsing that text back on
 * read.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class JSONObject(
    val key: JsonObject? = null
) : Parcelable {
    /**
     * readValue matches the writeValue call, so a null key comes back as null; text that is not a
     * JSON object would make asJsonObject throw.
     */
    constructor(parcel: Parcel) : this(
        (parcel.readValue(JSONObject::class.java.classLoader) as String?)?.let { JsonParser().parse(it).asJsonObject },
        ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(key?.toString())
    }

    companion object CREATOR : Parcelable.Creator<JSONObject> {
        override fun createFromParcel(parcel: Parcel): JSONObject {
            return JSONObject(parcel)
        }

        override fun newArray(size: Int): Array<JSONObject?> {
            return arrayOfNulls(size)
        }
    }
}
