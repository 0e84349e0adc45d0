/*
 * Records one user's like on an item, with the like's id and type and, optionally, the liked
 * post's detail and a book. It is filled from JSON through the serialized names and passed between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * six fields in the same order with the same flag-then-value layout, because a parcel holds no
 * field names and any mismatch shifts every later read.
 */
package com.syverio.model.post

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syverio.model.book.BookResp
import com.syverio.model.commontypes.PostType

data class LikePostResp(
    @SerializedName("itemId")
    val itemID: Long? = null,
    @SerializedName("likeId")
    val likeID: Long? = null,
    val likeType: PostType? = null,
    @SerializedName("userId")
    val userID: Long? = null,

    val item: ItemsDetailRes? = null,
    val book: BookResp? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LikePostResp> = object : Parcelable.Creator<LikePostResp> {
            // Each field is preceded by a presence flag: 0 means null
            override fun createFromParcel(parcel: Parcel): LikePostResp = LikePostResp(
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else PostType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else ItemsDetailRes.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) BookResp.CREATOR.createFromParcel(parcel) else null
            )
            override fun newArray(size: Int): Array<LikePostResp?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (itemID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(itemID)
        }
        if (likeID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(likeID)
        }
        if (likeType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(likeType.name)
        }
        if (userID == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(userID)
        }

        if (item == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            item.writeToParcel(dest, flags)
        }
        if (book == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            book.writeToParcel(dest, flags)
        }

    }

    override fun describeContents(): Int = 0
}
