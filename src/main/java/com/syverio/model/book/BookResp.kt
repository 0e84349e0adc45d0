/*
 * BookResp holds one book record, with nearly every field optional, and lets it be passed between
 * Android components as a Parcel. writeToParcel writes the fields in one fixed order, and the
 * Parcel constructor reads them back in exactly that order, so any added, removed or reordered
 * field must change both together. Nullable numbers, nested objects, the map and both lists are
 * each preceded by an int flag: 0 means null, 1 means a value follows. Strings go through
 * writeString and readString directly. The CREATOR companion turns a parcel into an instance
 * through that constructor.
 */
package com.syverio.model.book

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.syverio.model.commontypes.BookContentLoadState

/**
 * Every parameter has a default, so a record can be built from any subset of fields. The var
 * fields (isFavorite and the four short-content fields) can change after construction; they are
 * part of the generated equals, hashCode and copy, and they are parceled like the rest.
 */
data class BookResp(
    val bookId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val authorId: Long? = null,
    val serialStatus: String? = null,
    val updateFrequency: String? = null,
    val bookType: String? = null,
    val totalWords: Long? = null,
    val chapterCount: Int? = null,
    val publishedAt: String? = null,
    val auto: Auto? = null,
    val latestChapterId: Long? = null,
    val manualWeight: Double? = null,
    val riskLevel: Int? = null,
    val isExclusive: Int? = null,
    val authorizedStart: String? = null,
    val authorizedEnd: String? = null,
    val aiAssistedLevel: Int? = null,
    @SerializedName("extend")
    val extend: Map<String, String>? = null,
    val status: String? = null,
    val payMode: Int? = null,
    val queryDate: String? = null,
    val createdAt: String? = null,
    val createdBy: String? = null,
    val updatedAt: String? = null,
    val updatedBy: String? = null,
    val del: Int? = null,
    val bookAudienceType: String? = null,
    val isShelf: Int? = null,
    val tdkInfo: TdkInfoDetailResp? = null,
    val volumeRespList: List<VolumeResp>? = null,
    val paragraphsResList: List<ParagraphsResp>? = null,
    val sourceCode: String? = null,
    val hotCount: Long = 0L,
    val feedbackLikeCount: Int = 0,
    val lastChapter: Boolean? = null,
    val introduction: String? = null,
    val isLike: Int? = null,
    var isFavorite: Int? = null,
    var shortContentString: String = "",
    var shortFreeContentString: String = "",
    var shortContentLoadState: BookContentLoadState = BookContentLoadState.Idle,
    var shortAdUnlockProgress: Int = 0
) : Parcelable {
    // True only for the exact string "ACTIVE"; a null status, or any other spelling or letter
    // case, gives false.
    val isActive: Boolean
        get() = status == "ACTIVE"

    // Reads the fields in the same order writeToParcel writes them
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Auto.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else {
            // After the non-null flag comes the entry count, then that many key and value strings
            // in pairs. LinkedHashMap keeps the order they were written in. orEmpty turns any null
            // string read here into "".
            val parcelSize = parcel.readInt()
            val ret = LinkedHashMap<String, String>(parcelSize)
            for (i in 0 until parcelSize) {
                ret[parcel.readString().orEmpty()] = parcel.readString().orEmpty()
            }
            ret
        },
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else TdkInfoDetailResp.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else {
            // The volume list is count-prefixed like the map. Each element is rebuilt through the
            // parcelize creator for VolumeResp, because writeToParcel writes each element inline
            // with no class name.
            val parcelSize = parcel.readInt()
            val ret = ArrayList<VolumeResp>(parcelSize)
            for (i in 0 until parcelSize) {
                ret.add(parcelableCreator<VolumeResp>().createFromParcel(parcel))
            }
            ret
        },
        if (parcel.readInt() == 0) null else {
            // Same count-prefixed layout as the volume list, rebuilt with ParagraphsResp.CREATOR.
            val parcelSize = parcel.readInt()
            val ret = ArrayList<ParagraphsResp>(parcelSize)
            for (i in 0 until parcelSize) {
                ret.add(ParagraphsResp.CREATOR.createFromParcel(parcel))
            }
            ret
        },
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        BookContentLoadState.valueOf(parcel.readString()!!),
        parcel.readInt()
    )

    // The write order here is the read order of the Parcel constructor; a mismatch shifts every
    // later read onto the wrong bytes.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookId)
        parcel.writeString(title)
        parcel.writeString(description)
        // Flag pattern for a nullable number: authorId = 42 writes int 1 then long 42, while null
        // writes only int 0 and nothing else.
        if (authorId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(authorId)
        }
        parcel.writeString(serialStatus)
        parcel.writeString(updateFrequency)
        parcel.writeString(bookType)
        if (totalWords == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(totalWords)
        }
        if (chapterCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(chapterCount)
        }
        parcel.writeString(publishedAt)
        // Auto is written inline through its own writeToParcel rather than writeParcelable. That
        // is why the constructor calls Auto.CREATOR directly instead of looking up a class name.
        if (auto == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            auto.writeToParcel(parcel, flags)
        }
        if (latestChapterId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(latestChapterId)
        }
        if (manualWeight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(manualWeight)
        }
        if (riskLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(riskLevel)
        }
        if (isExclusive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isExclusive)
        }
        parcel.writeString(authorizedStart)
        parcel.writeString(authorizedEnd)
        if (aiAssistedLevel == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(aiAssistedLevel)
        }
        // Layout for a map: flag, size, then key/value pairs. For example, {"a":"b"} writes 1, 1,
        // "a", "b".
        if (extend == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extend.size)
            extend.forEach {
                parcel.writeString(it.key)
                parcel.writeString(it.value)
            }
        }
        parcel.writeString(status)
        if (payMode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payMode)
        }
        parcel.writeString(queryDate)
        parcel.writeString(createdAt)
        parcel.writeString(createdBy)
        parcel.writeString(updatedAt)
        parcel.writeString(updatedBy)
        if (del == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(del)
        }
        parcel.writeString(bookAudienceType)
        if (isShelf == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isShelf)
        }
        if (tdkInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            tdkInfo.writeToParcel(parcel, flags)
        }
        // Flag, element count, then each volume written inline in list order.
        if (volumeRespList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(volumeRespList.size)
            volumeRespList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (paragraphsResList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paragraphsResList.size)
            paragraphsResList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(sourceCode)
        // hotCount and feedbackLikeCount are non-null, so they are written with no flag, and the
        // constructor reads them raw.
        parcel.writeLong(hotCount)
        parcel.writeInt(feedbackLikeCount)
        // A Boolean is stored as an int after the flag: true writes 1, 1; false writes 1, 0; null
        // writes 0.
        if (lastChapter == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (lastChapter) 1 else 0)
        }
        parcel.writeString(introduction)
        if (isLike == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isLike)
        }
        // isFavorite is a var property, so the compiler cannot smart-cast it after the null check,
        // and !! is used to read its value.
        if (isFavorite == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(isFavorite!!)
        }
        // These last four fields are non-null. The constructor reads the two strings with !!. The
        // load state is written by enum name and read back with valueOf, which throws if that name
        // no longer exists in BookContentLoadState.
        parcel.writeString(shortContentString)
        parcel.writeString(shortFreeContentString)
        parcel.writeString(shortContentLoadState.name)
        parcel.writeInt(shortAdUnlockProgress)
    }

    // Returns 0, so no special contents such as file descriptors are declared for this parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Named CREATOR so Android's Parcelable lookup finds it. createFromParcel delegates to the
    // Parcel constructor, and newArray returns an array of nulls of the requested size.
    companion object CREATOR : Parcelable.Creator<BookResp> {
        override fun createFromParcel(parcel: Parcel): BookResp {
            return BookResp(parcel)
        }

        override fun newArray(size: Int): Array<BookResp?> {
            return arrayOfNulls(size)
        }
    }
}
