/*
 * Carries one search feed entry that Gson builds from JSON, with serialized names mapping keys
 * such as authorId to the ID-suffixed properties. It also flattens that entry into an Android
 * Parcel and back. writeToParcel and createFromParcel must keep the same field order. Each
 * nullable long, nested object or enum is preceded by an int flag, 0 for null and 1 for present,
 * while strings and the string list are written directly.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syverio.model.commontypes.PostType

data class SearchFeedResp(
  @SerializedName("authorId")
  val authorID: Long? = null,
  val authorImg: String? = null,
  val authorName: String? = null,
  val auto: SAuto? = null,
  @SerializedName("bookId")
  val bookID: Long? = null,
  val bookName: String? = null,
  val bookType: String? = null,
  val content: String? = null,
  val extend: MapObject? = null,
  val feedbackLikeCount: Int = 0,
  val isLike: Long? = null,
  @SerializedName("itemId")
  val itemID: Long? = null,
  val itemImg: String? = null,
  val itemType: PostType? = null,
  val likeUserAvatarList: List<String>? = null,
  val original: Long? = null,
  val platform: String? = null,
  val publishTime: String? = null,
  val readLikeCount: Long? = null,
  val status: String? = null,
  val title: String? = null,
  @SerializedName("userId")
  val userID: String? = null
):Parcelable{
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    if (authorID == null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      dest.writeLong(authorID)
    }
    dest.writeString(authorImg)
    dest.writeString(authorName)
    if (auto == null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      // The nested object writes its fields inline right after the flag, and reading passes the
      // same parcel to its CREATOR, so both sides must agree on its layout; extend below works the
      // same way.
      auto.writeToParcel(dest, flags)
    }
    if (bookID == null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      dest.writeLong(bookID)
    }
    dest.writeString(bookName)
    dest.writeString(bookType)
    dest.writeString(content)
    if (extend == null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      extend.writeToParcel(dest, flags)
    }
    // feedbackLikeCount is a non-null Int defaulting to 0, so it has no presence flag.
    dest.writeInt(feedbackLikeCount)
    if (isLike == null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      dest.writeLong(isLike)
    }
    if (itemID == null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      dest.writeLong(itemID)
    }
    dest.writeString(itemImg)
    if (itemType == null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      // The enum is stored by its constant name. Reading rebuilds it with valueOf, which throws
      // IllegalArgumentException for a name that matches no constant.
      dest.writeString(itemType.name)
    }
    // Android's writeStringList records null itself, and createStringArrayList returns null for
    // it, so no flag is written.
    dest.writeStringList(likeUserAvatarList)
    if (original == null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      dest.writeLong(original)
    }
    dest.writeString(platform)
    dest.writeString(publishTime)
    if (readLikeCount == null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      dest.writeLong(readLikeCount)
    }
    dest.writeString(status)
    dest.writeString(title)
    dest.writeString(userID)
  }

  companion object CREATOR : Parcelable.Creator<SearchFeedResp> {
    override fun createFromParcel(parcel: Parcel): SearchFeedResp {
      // Kotlin evaluates named arguments in the order written, so this list drives the read
      // sequence. For example, authorID consumes a flag int, then a long only when the flag is
      // nonzero.
      return SearchFeedResp(
        authorID = if (parcel.readInt() == 0) null else parcel.readLong(),
        authorImg = parcel.readString(),
        authorName = parcel.readString(),
        auto = if (parcel.readInt() == 0) null else SAuto.CREATOR.createFromParcel(parcel),
        bookID = if (parcel.readInt() == 0) null else parcel.readLong(),
        bookName = parcel.readString(),
        bookType = parcel.readString(),
        content = parcel.readString(),
        extend = if (parcel.readInt() == 0) null else MapObject.CREATOR.createFromParcel(parcel),
        feedbackLikeCount = parcel.readInt(),
        isLike = if (parcel.readInt() == 0) null else parcel.readLong(),
        itemID = if (parcel.readInt() == 0) null else parcel.readLong(),
        itemImg = parcel.readString(),
        itemType = if (parcel.readInt() == 0) null else PostType.valueOf(parcel.readString()!!),
        likeUserAvatarList = parcel.createStringArrayList(),
        original = if (parcel.readInt() == 0) null else parcel.readLong(),
        platform = parcel.readString(),
        publishTime = parcel.readString(),
        readLikeCount = if (parcel.readInt() == 0) null else parcel.readLong(),
        status = parcel.readString(),
        title = parcel.readString(),
        userID = parcel.readString()
      )
    }

    /**
     * Allocates typed arrays when a parcel holds arrays of this type; entries start as null.
     */
    override fun newArray(size: Int): Array<SearchFeedResp?> {
      return arrayOfNulls(size)
    }
  }
}
