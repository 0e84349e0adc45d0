/*
 * Holds one book chapter record, whose fields are almost all nullable, and converts it to and from
 * an Android Parcel. writeToParcel and the Parcel constructor must visit the fields in exactly the
 * same order, because a Parcel stores values by position. Before each nullable number and the
 * nested TdkInfoDetailResp it writes a 1 or 0 marker, so the reader knows whether a value follows.
 * The platform rebuilds instances through CREATOR.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

data class BookChaptersResp(
    val id: String? = null,
    val bookId: String? = null,
    val volumeId: String? = null,
    val chapterNumber: Int? = null,
    val title: String? = null,
    val content: String? = null,
    val wordCount: Long? = null,
    val isFree: String? = null,
    val payMode: String? = null,
    val price: Double? = null,
    val publishedAt: String? = null,
    val auditStatus: String? = null,
    val isVipOnly: Int? = null,
    val createdAt: String? = null,
    val createdBy: String? = null,
    val updatedAt: String? = null,
    val updatedBy: String? = null,
    val tdkInfo: TdkInfoDetailResp? = null,
    var longChapterContentString: String = ""
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; any reordering or added field must
     * change both methods together.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readLong() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readDouble() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it != 0) TdkInfoDetailResp.CREATOR.createFromParcel(parcel) else null },
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(bookId)
        parcel.writeString(volumeId)
        chapterNumber?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(title)
        parcel.writeString(content)
        wordCount?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeString(isFree)
        parcel.writeString(payMode)
        price?.let { parcel.writeInt(1); parcel.writeDouble(it) } ?: parcel.writeInt(0)
        parcel.writeString(publishedAt)
        parcel.writeString(auditStatus)
        isVipOnly?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(createdAt)
        parcel.writeString(createdBy)
        parcel.writeString(updatedAt)
        parcel.writeString(updatedBy)
        // The nested object writes its own fields inline after the marker, and is read back with
        // TdkInfoDetailResp.CREATOR at the matching position.
        tdkInfo?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        parcel.writeString(longChapterContentString)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BookChaptersResp> {
            override fun createFromParcel(parcel: Parcel): BookChaptersResp {
                return BookChaptersResp(parcel)
            }

            override fun newArray(size: Int): Array<BookChaptersResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
