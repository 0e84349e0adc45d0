/*
 * Holds the id and order number returned when an order is created, made Parcelable by writing each
 * nullable Long behind an int presence flag.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class CreateOrderResp(
    val id: Long? = null,
    val orderSn: Long? = null
) : Parcelable {
    // Each value is preceded by a presence flag (0 = null, 1 = present)
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
    )

    /**
     * Order must match the Parcel constructor: id first, then orderSn. Example: id = null and
     * orderSn = 7 writes 0, then 1, then 7.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(id)
        }
        if (orderSn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(orderSn)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreateOrderResp> {
            override fun newArray(size: Int): Array<CreateOrderResp?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(
                source: Parcel
            ): CreateOrderResp {
                return CreateOrderResp(source)
            }
        }
    }
}
