/*
 * Holds a record of five nullable strings linking a book to a column code and a query date, and
 * converts it to and from an Android Parcel.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

data class BookColumn(
    val bookId: String? = null,
    val columnCode: String? = null,
    val queryDate: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) : Parcelable {
    /**
     * Reads the strings back in the same order writeToParcel wrote them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookId)
        parcel.writeString(columnCode)
        parcel.writeString(queryDate)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR serves as the creator the platform looks up.
     */
    companion object CREATOR : Parcelable.Creator<BookColumn> {
        override fun createFromParcel(parcel: Parcel): BookColumn {
            return BookColumn(parcel)
        }

        override fun newArray(size: Int): Array<BookColumn?> {
            return arrayOfNulls(size)
        }
    }
}
