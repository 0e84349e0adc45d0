/*
 * Holds the detail fields of one post item, filled from JSON by Gson and made Parcelable so it can
 * be passed through Android parcels. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in that same order. Each nullable Long and the nested
 * auto object are written behind an int flag, so that null values survive the round trip.
 */
package com.syverio.model.post

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * SerializedName maps the JSON keys authorId, bookId and itemId onto the ID-suffixed properties,
 * and the other properties use their own names as keys; feedbackLikeCount is the only non-nullable
 * field and defaults to 0.
 */
data class ItemsDetailRes(
    val abSide: String? = null,
    @SerializedName("authorId")
    val authorID: String? = null,
    val authorImg: String? = null,
    val authorName: String? = null,
    val auto: Auto? = null,
    @SerializedName("bookId")
    val bookID: Long? = null,
    val bookName: String? = null,
    val bookType: String? = null,
    val content: String? = null,
    val createdAt: String? = null,
    val createdBy: String? = null,
    val feedbackLikeCount: Int = 0,
    val isLike: Long? = null,
    @SerializedName("itemId")
    val itemID: Long? = null,
    val itemImg: String? = null,
    val itemType: String? = null,
    val likeUserAvatarList: List<String>? = null,
    val original: Long? = null,
    val platform: String? = null,
    val publishTime: String? = null,
    val readLikeCount: Long? = null,
    val recommendType: Long? = null,
    val status: String? = null,
    val tagLabel: String? = null,
    val title: String? = null,
    val updatedAt: String? = null,
    val updatedBy: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemsDetailRes> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                // Reads must match writeToParcel field by field; a flag of 0 means null with
                // nothing after it, so a null bookID takes one int while a set one takes int 1
                // plus a long, and any mismatch shifts every later read.
                ItemsDetailRes(
                    abSide = readString(),
                    authorID = readString(),
                    authorImg = readString(),
                    authorName = readString(),
                    auto = if (readInt() == 0) null else Auto.CREATOR.createFromParcel(this),
                    bookID = if (readInt() == 0) null else readLong(),
                    bookName = readString(),
                    bookType = readString(),
                    content = readString(),
                    createdAt = readString(),
                    createdBy = readString(),
                    feedbackLikeCount = readInt(),
                    isLike = if (readInt() == 0) null else readLong(),
                    itemID = if (readInt() == 0) null else readLong(),
                    itemImg = readString(),
                    itemType = readString(),
                    likeUserAvatarList = createStringArrayList(),
                    original = if (readInt() == 0) null else readLong(),
                    platform = readString(),
                    publishTime = readString(),
                    readLikeCount = if (readInt() == 0) null else readLong(),
                    recommendType = if (readInt() == 0) null else readLong(),
                    status = readString(),
                    tagLabel = readString(),
                    title = readString(),
                    updatedAt = readString(),
                    updatedBy = readString()
                )
            }

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<ItemsDetailRes?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(abSide)
        writeString(authorID)
        writeString(authorImg)
        writeString(authorName)
        // The nested object is flagged and then writes itself with the same flags; the read side
        // rebuilds it through Auto.CREATOR.
        if (auto == null) writeInt(0) else {
            writeInt(1)
            auto.writeToParcel(this, flags)
        }
        if (bookID == null) writeInt(0) else {
            writeInt(1)
            writeLong(bookID)
        }
        writeString(bookName)
        writeString(bookType)
        writeString(content)
        writeString(createdAt)
        writeString(createdBy)
        // The value is written with no flag because this Int cannot be null.
        writeInt(feedbackLikeCount)
        if (isLike == null) writeInt(0) else {
            writeInt(1)
            writeLong(isLike)
        }
        if (itemID == null) writeInt(0) else {
            writeInt(1)
            writeLong(itemID)
        }
        writeString(itemImg)
        writeString(itemType)
        // A null list is written as null by writeStringList, and createStringArrayList returns
        // null for it.
        writeStringList(likeUserAvatarList)
        if (original == null) writeInt(0) else {
            writeInt(1)
            writeLong(original)
        }
        writeString(platform)
        writeString(publishTime)
        if (readLikeCount == null) writeInt(0) else {
            writeInt(1)
            writeLong(readLikeCount)
        }
        if (recommendType == null) writeInt(0) else {
            writeInt(1)
            writeLong(recommendType)
        }
        writeString(status)
        writeString(tagLabel)
        writeString(title)
        writeString(updatedAt)
        // This is the last field, and it pairs with the final readString in createFromParcel.
        writeString(updatedBy)
    }
}
