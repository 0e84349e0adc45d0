/*
 * Carries the VIP flag, a count, and the original and current prices, and makes them Parcelable.
 * Every field is nullable and uses the same layout: an int presence flag, then the value if
 * present. The Boolean has no direct write here, so after its flag it is stored as the int 1 or 0.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

/**VIP信息统计*/
data class VipStatisticsModel(
        val isVip: Boolean? = null, // 是否是VIP
        val vipCount: Long? = null,
        val vipOrgPrice: Long? = null, // 原价
        val vipPrice: Long? = null // 现价
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VipStatisticsModel> = object : Parcelable.Creator<VipStatisticsModel> {
            // The read order must match writeToParcel. isVip is rebuilt by testing its stored int
            // against 0, so any nonzero value reads back as true.
            override fun createFromParcel(source: Parcel): VipStatisticsModel = VipStatisticsModel(
                    source.readInt().let { if (it == 0) null else source.readInt() != 0 },
                    source.readInt().let { if (it == 0) null else source.readLong() },
                    source.readInt().let { if (it == 0) null else source.readLong() },
                    source.readInt().let { if (it == 0) null else source.readLong() }
            )

            override fun newArray(size: Int): Array<VipStatisticsModel?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * isVip false writes 1 then 0, whereas a null isVip writes only 0, so false and null stay
     * distinct.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (isVip == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isVip) 1 else 0)
        }
        if (vipCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(vipCount)
        }
        if (vipOrgPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(vipOrgPrice)
        }
        if (vipPrice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(vipPrice)
        }
    }
}
