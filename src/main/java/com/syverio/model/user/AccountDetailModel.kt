/*
 * Carries one page of account detail records plus paging fields, read from JSON through Gson field
 * names and passed between Android components as a Parcelable. writeToParcel writes every field in
 * declaration order, and the private Parcel constructor reads them back in exactly that order, so
 * the two must change together. Nullable numbers, booleans and lists carry an int presence flag,
 * while the string relies on Parcel's own null handling.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AccountDetailModel(
    @SerializedName("countId")
    val countID: String? = null,
    val current: Long? = null,
    val maxLimit: Long? = null,
    @SerializedName("optimizeCountSql")
    val optimizeCountSQL: Boolean? = null,
    @SerializedName("optimizeJoinOfCountSql")
    val optimizeJoinOfCountSQL: Boolean? = null,
    val orders: List<OrderItem>? = null,
    val records: List<UserAccountDetail>? = null,
    val searchCount: Boolean? = null,
    val size: Long? = null,
    val total: Long? = null
) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let {
            // The element count comes right after the flag; an empty list is written as flag 1 and
            // count 0, so it comes back as an empty list rather than null.
            val count = parcel.readInt()
            ArrayList<OrderItem>(count).apply {
                repeat(count) { add(OrderItem.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readInt().takeIf { it != 0 }?.let {
            val count = parcel.readInt()
            ArrayList<UserAccountDetail>(count).apply {
                repeat(count) { add(UserAccountDetail.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() }
    )

    /**
     * Writes fields in constructor-argument order; adding, removing or reordering a field here
     * without mirroring it in the Parcel constructor shifts every later read. Example: current = 5
     * writes int 1 then long 5, while current = null writes only int 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag here, because writeString and readString carry null themselves.
        parcel.writeString(countID)
        if (current == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(current)
        }
        if (maxLimit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(maxLimit)
        }
        if (optimizeCountSQL == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans are stored as int 1 or 0 and decoded by comparing the read int with 0.
            parcel.writeInt(if (optimizeCountSQL) 1 else 0)
        }
        if (optimizeJoinOfCountSQL == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (optimizeJoinOfCountSQL) 1 else 0)
        }
        if (orders == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Size goes before the elements so the reader knows how many items to rebuild from the
            // shared parcel.
            parcel.writeInt(orders.size)
            for (item in orders) {
                item.writeToParcel(parcel, flags)
            }
        }
        if (records == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(records.size)
            for (detail in records) {
                detail.writeToParcel(parcel, flags)
            }
        }
        if (searchCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (searchCount) 1 else 0)
        }
        if (size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(size)
        }
        if (total == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(total)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountDetailModel> {
            override fun newArray(size: Int): Array<AccountDetailModel?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(
                source: Parcel
            ): AccountDetailModel {
                return AccountDetailModel(source)
            }
        }
    }
}
