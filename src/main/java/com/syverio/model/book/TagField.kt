/*
 * Carries one tag's level, level-one and level-two codes and names, own code and name, and weight,
 * and flattens it into an Android Parcel and back. writeToParcel and the Parcel constructor must
 * handle fields in the same order, and CREATOR hands rebuilding to that constructor.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

data class TagField(val level: Long? = null,
                    val level1Code: String? = null,
                    val level1Name: String? = null,
                    val level2Code: String? = null,
                    val level2Name: String? = null,
                    val tagCode: String? = null,
                    val tagName: String? = null,
                    val weight: Long? = null) : Parcelable {
    // Nullable longs are stored as a presence flag followed by the value
    constructor(source: Parcel) : this(
            if (source.readInt() == 0) null else source.readLong(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readLong()
    )

    /**
     * Zero because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    /**
     * Writes must mirror the constructor's reads, and swapping two writeString calls would
     * silently swap their values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // A null level writes only 0, while level 3 writes 1 then 3.
        if (level == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(level)
        }
        writeString(level1Code)
        writeString(level1Name)
        writeString(level2Code)
        writeString(level2Name)
        writeString(tagCode)
        writeString(tagName)
        if (weight == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(weight)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagField> = object : Parcelable.Creator<TagField> {
            override fun createFromParcel(source: Parcel): TagField = TagField(source)
            override fun newArray(size: Int): Array<TagField?> = arrayOfNulls(size)
        }
    }
}
