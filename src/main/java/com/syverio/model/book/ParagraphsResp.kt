/*
 * Paragraph response data, including optional audio with timed sentences, made Parcelable so it
 * can be passed between Android components. ParagraphsResp writes its fields in declaration order,
 * with an int flag before each nullable number and before the nested AudioData, and the Parcel
 * constructor must read them back in that same order. AudioData writes its sentence count and then
 * each Sentence, whose parcel code is generated by @Parcelize.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator

/**
 * 段落内容返回数据
 *
 * @property paragraphId 段落ID
 * @property bookId 书籍ID
 * @property seqNum 段落序号
 * @property content 段落内容
 * @property briefContent 段落简短内容
 * @property isPaid 是否需要付费
 * @property price 如果需要付费，售价
 * @property createdAt 段落创建时间
 * @property updatedAt 段落更新时间
 * @constructor
 */
data class ParagraphsResp(
    val paragraphId: String? = null,
    val bookId: String? = null,
    val seqNum: Int? = null,
    val content: String? = null,
    val briefContent: String? = null,
    val isPaid: Int? = null,
    val price: Double? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val audioData: AudioData? = null
) : Parcelable {
    /**
     * A 0 flag stands for null and 1 is followed by the value, e.g. seqNum 3 is written as 1 then
     * 3, while a null seqNum is written as 0 alone.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else AudioData.createFromParcel(parcel),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(paragraphId)
        dest.writeString(bookId)
        if (this.seqNum == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(seqNum)
        }

        dest.writeString(content)
        dest.writeString(briefContent)
        if (this.isPaid == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(isPaid)
        }
        if (this.price == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(price)
        }

        dest.writeString(createdAt)
        dest.writeString(updatedAt)

        // The nested object is written inline, with no class name, to match the constructor, which
        // calls AudioData.createFromParcel directly after reading the flag.
        if (this.audioData == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            audioData.writeToParcel(dest, flags)
        }

    }


    companion object CREATOR : Parcelable.Creator<ParagraphsResp> {
        override fun createFromParcel(parcel: Parcel): ParagraphsResp {
            return ParagraphsResp(parcel)
        }

        override fun newArray(size: Int): Array<ParagraphsResp?> {
            return arrayOfNulls(size)
        }
    }

    data class AudioData(
        val audio_address: String? = null,
        val sentences: List<Sentence> = emptyList()
    ) : Parcelable {
        /**
         * The count read here was written from sentences.size, so a count of 2 rebuilds exactly
         * two Sentences in their original order, and 0 gives an empty list.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt().let { count ->
                List(count) { parcelableCreator<Sentence>().createFromParcel(parcel) }
            }
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(audio_address)
            dest.writeInt(sentences.size)
            sentences.forEach { it.writeToParcel(dest, flags) }
        }

        companion object CREATOR : Parcelable.Creator<AudioData> {
            override fun createFromParcel(parcel: Parcel): AudioData {
                return AudioData(parcel)
            }

            override fun newArray(size: Int): Array<AudioData?> {
                return arrayOfNulls(size)
            }
        }

        @Parcelize
        data class Sentence(
            val beginTime: String? = null,
            val endTime: String? = null,
            val text: String? = null
        ) : Parcelable

    }
}
