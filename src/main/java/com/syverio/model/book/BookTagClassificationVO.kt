/*
 * Holds one tag classification record for a book, filled by Gson from JSON (the "bookId" key maps
 * to bookID) and passable between Android components as a Parcelable. writeToParcel and
 * createFromParcel must stay in step, because the reader takes the values back in exactly the
 * order the writer put them in. Adding, removing or reordering a field means changing both methods
 * together.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class  BookTagClassificationVO(
    @SerializedName("bookId")
    val bookID: String? = null,
    val code: String? = null,
    val createdAt: String? = null,
    val lvl: Long? = null,
    val lvl1Code: String? = null,
    val lvl1Name: String? = null,
    val lvl2Code: String? = null,
    val lvl2Name: String? = null,
    val name: String? = null,
    val queryDate: String? = null,
    val updatedAt: String? = null,
    val weight: Long? = null
): Parcelable {

    // Nullable longs are written as a presence flag followed by the value
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order follows the constructor's parameter order, because createFromParcel
        // passes each read value to the constructor by position.
        parcel.writeString(bookID)
        parcel.writeString(code)
        parcel.writeString(createdAt)
        if (lvl == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(lvl)
        }
        parcel.writeString(lvl1Code)
        parcel.writeString(lvl1Name)
        parcel.writeString(lvl2Code)
        parcel.writeString(lvl2Name)
        parcel.writeString(name)
        parcel.writeString(queryDate)
        parcel.writeString(updatedAt)
        if (weight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(weight)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, and naming the
     * companion object CREATOR supplies that field.
     */
    companion object CREATOR : Parcelable.Creator<BookTagClassificationVO> {
        override fun createFromParcel(parcel: Parcel): BookTagClassificationVO {
            // Each readInt() check consumes the presence flag first; a 0 gives null and reads no
            // long, so a null lvl or weight comes back as null.
            return BookTagClassificationVO(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        /**
         * The returned array has the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<BookTagClassificationVO?> {
            return arrayOfNulls(size)
        }
    }
}
