/*
 * Image metadata, a URL with optional height and width, made Parcelable; the Parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

/**
 * 文本图片
 *
 * @property imgUrl 文本图片url
 * @property height 文本图片高度
 * @property width 文本图片宽度
 * @constructor
 */
data class Img(
    val imgUrl: String? = null,
    val height: Long? = null,
    val width: Long? = null,
) : Parcelable {
    /**
     * Each nullable Long is preceded by an int flag: 0 means null and no long follows, anything
     * else means a long follows, e.g. height 480 is written as 1 then 480.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong()

    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(imgUrl)
        if (this.height == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(height)
        }
        if (this.width == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(width)
        }
    }

    companion object CREATOR : Parcelable.Creator<Img> {
        override fun createFromParcel(parcel: Parcel): Img {
            return Img(parcel)
        }

        override fun newArray(size: Int): Array<Img?> {
            return arrayOfNulls(size)
        }
    }
}
