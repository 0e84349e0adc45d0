/*
 * Holds a book's two-level tag classification and implements Parcelable by hand. writeToParcel
 * writes the twelve fields in declaration order, and CREATOR reads them back in that same order,
 * so the two must change together.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

data class TagClassification(
    val bookId: String? = null,
    val code: String? = null,
    val name: String? = null,
    val lvl: Int? = null,
    val lvl1Code: String? = null,
    val lvl1Name: String? = null,
    val lvl2Code: String? = null,
    val lvl2Name: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val queryDate: String? = null,
    val weight: Int? = null
): Parcelable {
    companion object CREATOR: Parcelable.Creator<TagClassification> {
        override fun createFromParcel(parcel: Parcel): TagClassification {
            return TagClassification(
                parcel.readString(), parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TagClassification?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bookId)
        dest.writeString(code)
        dest.writeString(name)
        // A null lvl writes only the 0 flag; otherwise it writes flag 1 and then the value,
        // matching the two reads in createFromParcel.
        if (lvl == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(lvl)
        }
        dest.writeString(lvl1Code)
        dest.writeString(lvl1Name)
        dest.writeString(lvl2Code)
        dest.writeString(lvl2Name)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        dest.writeString(queryDate)
        // Uses the same flag scheme as lvl, as the last entry in the parcel.
        if (weight == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(weight)
        }
    }
}
