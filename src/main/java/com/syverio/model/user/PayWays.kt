/*
 * Wraps a string-keyed map of arbitrary values so it can pass through an Android Parcel.
 * writeToParcel writes the entry count, then each key followed by its value. CREATOR reads them
 * back in that same order into an insertion-ordered map.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class PayWays(
        val key : Map<String, Any> = mapOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(key.size)
        for((k, v) in key) {
            parcel.writeString(k)
            parcel.writeValue(v)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayWays> {
        override fun createFromParcel(parcel: Parcel): PayWays {
            val size = parcel.readInt()
            val m = LinkedHashMap<String?, Any?>(size)
            for(i in 0 until size) {
                // LinkedHashMap keeps the pairs in parcel order, and readValue is given a class
                // loader so it can rebuild value types outside the framework.
                m.put(parcel.readString(), parcel.readValue(PayWays::class.java.classLoader))
            }
            @Suppress("UNCHECKED_CAST")
            return PayWays(
                key = m as Map<String, Any>
            )
        }

        override fun newArray(size: Int): Array<PayWays?> {
            return arrayOfNulls(size)
        }
    }
}
