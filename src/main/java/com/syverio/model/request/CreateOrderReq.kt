/*
 * Carries an order request with its products, order type and site id, and makes it Parcelable. The
 * product count is written before the products so that the reading constructor knows how many to
 * rebuild.
 */
package com.syverio.model.request

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

data class CreateOrderReq(val productList: List<ProductReq>, val orderType: Int, val siteId: Int) :Parcelable{
    /**
     * Reads the values in the order writeToParcel writes them. For example, two products read as
     * count 2, then two ProductReq, then orderType, then siteId.
     */
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { parcelableCreator<ProductReq>().createFromParcel(parcel) },
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(productList.size)
        for (product in productList) {
            product.writeToParcel(parcel, flags)
        }
        parcel.writeInt(orderType)
        parcel.writeInt(siteId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CreateOrderReq> {
        override fun createFromParcel(parcel: Parcel): CreateOrderReq {
            return CreateOrderReq(parcel)
        }

        override fun newArray(size: Int): Array<CreateOrderReq?> {
            return arrayOfNulls(size)
        }
    }
}
