/*
 * Holds one VIP purchase item with its id, name, price, description, external goods id, sort
 * order, day count and product type, and lets it pass through a Parcel. The two halves of the
 * Parcelable code must match field for field and in the same order. Each nullable number is
 * written as an int flag, 0 for null and 1 for present, followed by the value only when it is
 * present. Strings are written directly. Adding, removing or reordering a field on one side only
 * shifts every later read.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class VipProductResp(
        val id: Long? = null,
        val itemName: String? = null,
        val itemPrice: Double? = null,
        val details: String? = null,
        val thirdGoodsId: String? = null,
        val sort: Int? = null,
        val vipDays: Int? = null,
        /**商品类型，0:普通商品，1:挽留商品*/
        val productType: Int? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipProductResp> = object : Parcelable.Creator<VipProductResp> {
            // The reads mirror writeToParcel exactly. For example, a null id arrives as a single
            // 0, so the next read is itemName and no long is consumed.
            override fun createFromParcel(source: Parcel): VipProductResp = VipProductResp(
                    source.readInt().let { if (it == 0) null else source.readLong() },
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readDouble() },
                    source.readString(),
                    source.readString(),
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readInt().let { if (it == 0) null else source.readInt() },
                    source.readInt().let { if (it == 0) null else source.readInt() }
            )

            override fun newArray(size: Int): Array<VipProductResp?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * productType 1 writes the ints 1 then 1, while a null productType writes a lone 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(id)
        }
        dest.writeString(itemName)
        if (itemPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(itemPrice)
        }
        dest.writeString(details)
        dest.writeString(thirdGoodsId)
        if (sort == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(sort)
        }
        if (vipDays == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(vipDays)
        }
        if (productType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(productType)
        }
    }
}
