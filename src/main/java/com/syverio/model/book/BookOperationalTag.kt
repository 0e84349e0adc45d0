/*
 * Holds one operational tag of a book as eight nullable strings: tag code and name, code and name
 * for two attribute levels, a level and a weight. It converts to and from an Android Parcel.
 * writeToParcel writes the strings in declaration order and CREATOR reads them back in that same
 * order. Because the strings carry no field names, adding, removing or reordering a property must
 * be mirrored in both methods, or every later field shifts into the wrong slot.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

data class BookOperationalTag(
    /**
     * 运营编码
     */
    val tagCode: String? = null,
    /**
     * 运营名称
     */
    val tagName: String? = null,
    /**
     * 一级属性编码
     */
    val level1Code: String? = null,
    /**
     * 一级属性名
     */
    val level1Name: String? = null,
    /**
     * 二级属性编码
     */
    val level2Code: String? = null,
    /**
     * 二级属性名
     */
    val level2Name: String? = null,
    /**
     * 层级
     */
    val level: String? = null,
    /**
     * 权重
     */
    val weight: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.tagCode)
        dest.writeString(this.tagName)
        dest.writeString(this.level1Code)
        dest.writeString(this.level1Name)
        dest.writeString(this.level2Code)
        dest.writeString(this.level2Name)
        dest.writeString(this.level)
        // writeString accepts null, so unlike a nullable long no presence flag is needed here.
        dest.writeString(this.weight)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookOperationalTag> =
            object : Parcelable.Creator<BookOperationalTag> {
                override fun createFromParcel(parcel: Parcel): BookOperationalTag {
                    // The arguments are positional: the nth read fills the nth constructor
                    // parameter, matching the write order above.
                    return BookOperationalTag(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<BookOperationalTag?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
