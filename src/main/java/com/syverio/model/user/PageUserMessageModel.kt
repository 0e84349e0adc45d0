/*
 * Carries one page of user messages as received in JSON, with paging counters, sort orders and the
 * message records, and lets the whole page pass between Android components as a Parcel. Gson fills
 * the fields, and SerializedName maps the JSON keys whose spelling differs from the property
 * names. writeToParcel and the Parcel constructor work as a pair. Each nullable field is written
 * as a presence int followed by its value, and each list as a presence int, a count and then each
 * element. Both sides must therefore keep the same field order.
 */
package com.syverio.model.user

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class PageUserMessageModel(
        @SerializedName("countId")
        val countID: String? = null,
        val current: Long? = null,
        val maxLimit: Long? = null,
        @SerializedName("optimizeCountSql")
        val optimizeCountSQL: Boolean? = null,
        @SerializedName("optimizeJoinOfCountSql")
        val optimizeJoinOfCountSQL: Boolean? = null,
        val orders: List<MessageOrderItem>? = null,
        val records: List<UserMessageDetail>? = null,
        val searchCount: Boolean? = null,
        val size: Long? = null,
        val total: Long? = null
):Parcelable {
    /**
     * Kotlin evaluates these arguments left to right, so each read below consumes the Parcel in
     * declaration order; moving one argument or field misaligns the decoding of every later field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else {
                // The count that writeToParcel wrote sizes the list up front; each element then
                // reads its own fields from the current Parcel position.
                val count = parcel.readInt()
                val list = ArrayList<MessageOrderItem>(count)
                for (i in 0 until count) {
                    list.add(MessageOrderItem.CREATOR.createFromParcel(parcel))
                }
                list
            },
            if (parcel.readInt() == 0) null else {
                val count = parcel.readInt()
                val list = ArrayList<UserMessageDetail>(count)
                for (i in 0 until count) {
                    // Elements are built by the creator that kotlinx.parcelize looks up for
                    // UserMessageDetail.
                    list.add(parcelableCreator<UserMessageDetail>().createFromParcel(parcel))
                }
                list
            },
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readLong(),
            if (parcel.readInt() == 0) null else parcel.readLong()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // countID has no presence marker because writeString itself encodes null, and readString
        // returns it.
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
            parcel.writeInt(if (optimizeCountSQL) 1 else 0)
        }
        if (optimizeJoinOfCountSQL == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (optimizeJoinOfCountSQL) 1 else 0)
        }
        // An empty list writes [1, 0] and reads back as an empty list, which differs from null,
        // which writes only [0]; a list of two orders writes [1, 2] and then each item's own
        // fields.
        if (orders == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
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

    companion object CREATOR : Parcelable.Creator<PageUserMessageModel> {
        override fun createFromParcel(parcel: Parcel): PageUserMessageModel {
            return PageUserMessageModel(parcel)
        }

        override fun newArray(size: Int): Array<PageUserMessageModel?> {
            return arrayOfNulls(size)
        }
    }
}
