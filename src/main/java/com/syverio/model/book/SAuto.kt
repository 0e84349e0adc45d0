/*
 * Holds optional lists of columns, tags, images, quality scores and tag classifications, plus an
 * optional video, and moves them through Android Parcels by hand. writeToParcel writes the fields
 * in a fixed order, marking each nullable object list or video with a 0 or 1 flag.
 * Creator.createFromParcel reads them back in exactly that order, so any change to one method's
 * sequence must be mirrored in the other.
 */
package com.syverio.model.book

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

data class SAuto(
    val bookColumns: List<BookColumnVO>? = null,
    val bookOperationalTag: List<TagField>? = null,
    val imgs: List<SImg>? = null,
    val qualityScore: List<String>? = null,
    val tagClassifications: List<BookTagClassificationVO>? = null,
    val video: Video? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each list is written as a flag (0 for null, 1 for present), then its size, then each
        // element; an empty list writes 1 and 0 and reads back as an empty list, not null.
        bookColumns?.let { bookColumns ->
            dest.writeInt(1)
            dest.writeInt(bookColumns.size)
            bookColumns.forEach {
                it.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)

        bookOperationalTag?.let { bookOperationalTag ->
            dest.writeInt(1)
            dest.writeInt(bookOperationalTag.size)
            bookOperationalTag.forEach {
                it.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)

        imgs?.let { imgs ->
            dest.writeInt(1)
            dest.writeInt(imgs.size)
            imgs.forEach {
                it.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)

        // writeStringList encodes null by itself, so no flag precedes qualityScore, and
        // createStringArrayList must read it at this same position.
        dest.writeStringList(qualityScore)

        tagClassifications?.let { tagClassifications ->
            dest.writeInt(1)
            dest.writeInt(tagClassifications.size)
            tagClassifications.forEach {
                it.writeToParcel(dest, flags)
            }
        } ?: dest.writeInt(0)

        // The video has no size prefix, so flag 1 is followed directly by the video's own parcel
        // data.
        video?.let { video ->
            dest.writeInt(1)
            video.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    class Creator : Parcelable.Creator<SAuto> {
        override fun createFromParcel(parcel: Parcel): SAuto {
            // The flag is read even when it is 0, which keeps the read position aligned with the
            // writer's layout.
            val bookColumns = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                (0 until size).toList().map {
                    BookColumnVO.CREATOR.createFromParcel(parcel)
                }
            }
            val bookOperationalTag = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                (0 until size).toList().map {
                    TagField.CREATOR.createFromParcel(parcel)
                }
            }
            val imgs = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                (0 until size).toList().map {
                    SImg.CREATOR.createFromParcel(parcel)
                }
            }
            val qualityScore = parcel.createStringArrayList()
            val tagClassifications = if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                (0 until size).toList().map {
                    BookTagClassificationVO.CREATOR.createFromParcel(parcel)
                }
            }
            val video = if (parcel.readInt() == 0) null else {
                // Video's creator is looked up with parcelableCreator instead of a direct CREATOR
                // reference.
                parcelableCreator<Video>().createFromParcel(parcel)
            }
            return SAuto(bookColumns,bookOperationalTag,imgs,qualityScore,tagClassifications,video)
        }

        override fun newArray(size: Int): Array<SAuto?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<SAuto> = Creator()
    }
}
