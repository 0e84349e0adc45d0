/*
 * Holds one post record (author, book, counters and flags) and carries it across Android Parcels
 * field by field. writeToParcel emits every field in a fixed sequence, and
 * Creator.createFromParcel reads them back in that same sequence to rebuild the object, so the two
 * lists must stay aligned. A field added, removed or reordered on one side only shifts every later
 * read onto the wrong bytes. Nullable non-String values carry an int flag ahead of the value,
 * while Strings and the avatar list rely on Parcel's own null handling.
 */
package com.syverio.model.post

import android.os.Parcel
import android.os.Parcelable
import com.syverio.model.book.Auto
import com.syverio.model.commontypes.PostType

/**
 * The var properties (like counts, favorite state, isLike, isPlayed) can change after
 * construction, and as data-class properties they still take part in equals, hashCode and copy.
 */
data class PostResp(
    val itemId: String? = null,
    val itemType: PostType? = null,
    val authorId: String? = null,
    val authorName: String? = null,
    val authorImg: String? = null,
    val title: String? = null,
    val content: String? = null,
    val bookId: String? = null,
    val itemImg: String? = null,
    val platform: String? = null,
    val publishTime: String? = null,
    val createdAt: String? = null,
    val createdBy: String? = null,
    val updatedAt: String? = null,
    val updatedBy: String? = null,
    val status: String? = null,
    val original: Int? = null,
    var feedbackLikeCount: Int = 0,
    val readLikeCount: Long? = null,
    val auto: Auto? = null,
    val extend: Map<String, String>? = null,
    val abSide: String? = null,
    val bookName: String? = null,
    var likeUserAvatarList: List<String>? = null,
    var isLike: Int? = null,
    val bookType: String? = null,
    val collectionId: String? = null,
    val sort: Int = 0,
    val aiIdentify: Int = 0,
    var isFavorite: Int = 0,
    var favoriteCount: Int = 0,
    var collectCount: Int = 0,
    val contentType: Int? = null,
    val sortOrder: Int = 0,
    val sortTotal: Int = 0,
    val isKoc: Int = 0,
    val commentCount: Int = 0,
    val id: String? = null,
    var isPlayed: Boolean = false
) : Parcelable {

    /**
     * Returns 0 because no field writes a file descriptor into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(itemId)
        // Nullable values are prefixed with a presence flag (0 = absent, 1 = present)
        if (itemType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Stores the enum constant's name, so the reader can resolve it with valueOf.
            dest.writeString(itemType.name)
        }
        dest.writeString(authorId)
        dest.writeString(authorName)
        dest.writeString(authorImg)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(bookId)
        dest.writeString(itemImg)
        dest.writeString(platform)
        dest.writeString(publishTime)
        dest.writeString(createdAt)
        dest.writeString(createdBy)
        dest.writeString(updatedAt)
        dest.writeString(updatedBy)
        dest.writeString(status)
        if (original == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(original)
        }
        // Non-null Ints and the Boolean are written bare with no presence flag, and the reader
        // must not expect one.
        dest.writeInt(feedbackLikeCount)
        if (readLikeCount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The flag is an int but the payload is a long, so readLikeCount 42 takes an int 1
            // followed by a long 42, while null takes a single int 0.
            dest.writeLong(readLikeCount)
        }
        if (auto == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Auto writes its own fields here, and Auto.CREATOR on the read side must consume
            // exactly what this writes.
            auto.writeToParcel(dest, flags)
        }
        if (extend == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The map is written as its entry count followed by alternating key and value strings
            // in iteration order, so {"a": "1"} becomes 1, 1, "a", "1".
            dest.writeInt(extend.size)
            extend.forEach {
                dest.writeString(it.key)
                dest.writeString(it.value)
            }
        }
        dest.writeString(abSide)
        dest.writeString(bookName)
        // writeStringList encodes a null list itself, which createStringArrayList turns back into
        // null, so no flag is written.
        dest.writeStringList(likeUserAvatarList)
        if (isLike == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // isLike is a var, so Kotlin cannot smart-cast it after the null check.
            dest.writeInt(isLike!!)
        }
        dest.writeString(bookType)
        dest.writeString(collectionId)
        dest.writeInt(sort)
        dest.writeInt(aiIdentify)
        dest.writeInt(isFavorite)
        dest.writeInt(favoriteCount)
        dest.writeInt(collectCount)
        if (contentType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(contentType)
        }
        dest.writeInt(sortOrder)
        dest.writeInt(sortTotal)
        dest.writeInt(isKoc)
        dest.writeInt(commentCount)
        dest.writeString(id)
        // Encoded as 1 or 0, and read back as true for any non-zero int.
        dest.writeInt(if (isPlayed) 1 else 0)
    }

    /**
     * Rebuilds a PostResp from a parcel. Named arguments are evaluated in source order, which is
     * what makes this list follow the write order above.
     */
    class Creator : Parcelable.Creator<PostResp> {

        override fun createFromParcel(parcel: Parcel): PostResp {
            return PostResp(
                itemId = parcel.readString(),
                itemType = parcel.let {
                    if (it.readInt() == 0) {
                        null
                    } else {
                        // A present flag guarantees a name follows, and valueOf throws if that
                        // name matches no PostType constant.
                        PostType.valueOf(it.readString()!!)
                    }
                },
                authorId = parcel.readString(),
                authorName = parcel.readString(),
                authorImg = parcel.readString(),
                title = parcel.readString(),
                content = parcel.readString(),
                bookId = parcel.readString(),
                itemImg = parcel.readString(),
                platform = parcel.readString(),
                publishTime = parcel.readString(),
                createdAt = parcel.readString(),
                createdBy = parcel.readString(),
                updatedAt = parcel.readString(),
                updatedBy = parcel.readString(),
                status = parcel.readString(),
                original = parcel.let { if (it.readInt() == 0) null else it.readInt() },
                feedbackLikeCount = parcel.readInt(),
                readLikeCount = parcel.let { if (it.readInt() == 0) null else it.readLong() },
                auto = parcel.let {
                    if (it.readInt() == 0) {
                        null
                    } else {
                        Auto.CREATOR.createFromParcel(it)
                    }
                },
                extend = parcel.let {
                    if (it.readInt() == 0) {
                        null
                    } else {
                        val size = it.readInt()
                        // The LinkedHashMap keeps the pairs in the order they were written, sized
                        // from the stored count.
                        val map = LinkedHashMap<String?, String?>(size)
                        for (i in 0 until size) {
                            // The index expression is evaluated before the assigned value, so the
                            // key is read before its value, matching the write order.
                            map[it.readString()] = it.readString()
                        }
                        @Suppress("UNCHECKED_CAST")
                        map as Map<String, String>
                    }
                },
                abSide = parcel.readString(),
                bookName = parcel.readString(),
                likeUserAvatarList = parcel.createStringArrayList(),
                isLike = parcel.let { if (it.readInt() == 0) null else it.readInt() },
                bookType = parcel.readString(),
                collectionId = parcel.readString(),
                sort = parcel.readInt(),
                aiIdentify = parcel.readInt(),
                isFavorite = parcel.readInt(),
                favoriteCount = parcel.readInt(),
                collectCount = parcel.readInt(),
                contentType = parcel.let { if (it.readInt() == 0) null else it.readInt() },
                sortOrder = parcel.readInt(),
                sortTotal = parcel.readInt(),
                isKoc = parcel.readInt(),
                commentCount = parcel.readInt(),
                id = parcel.readString(),
                isPlayed = parcel.readInt() != 0
            )
        }

        /**
         * The framework uses this to allocate typed arrays when unparcelling arrays of PostResp.
         */
        override fun newArray(size: Int): Array<PostResp?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PostResp> = Creator()
    }

    /**
     * True only when status equals "ACTIVE" exactly (case-sensitive), and false when status is
     * null.
     */
    val isActive: Boolean
        get() {
            return status == "ACTIVE"
        }
}
