/*
 * Carries optional book-related lists and an optional video between Android components as a
 * Parcelable. writeToParcel emits the six fields in declaration order, and the nested Creator
 * reads them back in exactly that order, so both sides must change together. The Parcel's read
 * position alone ties each read to its write.
 */
package com.syverio.model.book

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

data class Auto(
    val bookColumns: List<BookColumn>? = null,
    val bookOperationalTag: List<BookOperationalTag>? = null,
    val imgs: List<Img>? = null,
    val tagClassifications: List<TagClassification>? = null,
    val qualityScore: List<String>? = null,
    val video: Video? = null
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag; lists then store their size and the elements.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, a null list writes a single 0, while a two-item list writes 1, then 2, then
        // the two element records.
        if (bookColumns == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bookColumns.size)
            for (column in bookColumns) {
                column.writeToParcel(parcel, flags)
            }
        }
        if (bookOperationalTag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bookOperationalTag.size)
            for (tag in bookOperationalTag) {
                tag.writeToParcel(parcel, flags)
            }
        }
        if (imgs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imgs.size)
            for (img in imgs) {
                img.writeToParcel(parcel, flags)
            }
        }
        if (tagClassifications == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tagClassifications.size)
            for (classification in tagClassifications) {
                classification.writeToParcel(parcel, flags)
            }
        }
        // No presence flag is needed here because writeStringList records a null list itself, and
        // createStringArrayList reads it back as null.
        parcel.writeStringList(qualityScore)
        if (video == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            video.writeToParcel(parcel, flags)
        }
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Auto> {
        override fun createFromParcel(parcel: Parcel): Auto {
            // Arguments are evaluated left to right, so each readInt takes the flag, then the
            // size, then the elements. A flag of 0 makes takeIf yield null, so the size and
            // element reads are skipped.
            return Auto(
                parcel.readInt().takeIf { it != 0 }?.let { List(parcel.readInt()) { BookColumn.CREATOR.createFromParcel(parcel) } },
                parcel.readInt().takeIf { it != 0 }?.let { List(parcel.readInt()) { BookOperationalTag.CREATOR.createFromParcel(parcel) } },
                parcel.readInt().takeIf { it != 0 }?.let { List(parcel.readInt()) { Img.CREATOR.createFromParcel(parcel) } },
                parcel.readInt().takeIf { it != 0 }?.let { List(parcel.readInt()) { TagClassification.CREATOR.createFromParcel(parcel) } },
                parcel.createStringArrayList(),
                parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<Video>().createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<Auto?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Auto> = Creator()
    }
}
