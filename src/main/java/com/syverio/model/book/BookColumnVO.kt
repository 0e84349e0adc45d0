/*
 * Carries one column record for a book (book id, column code and three date-style strings) and
 * converts it to and from an Android Parcel. CREATOR must read the fields in exactly the order
 * writeToParcel writes them, so any change to the properties has to be made in both places.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BookColumnVO(
    /**
     * 书籍ID
     */
    @SerializedName("bookId")
    val bookID: String? = null,
    /**
     * 栏目编号
     */
    val columnCode: Long? = null,
    /**
     * 创建时间
     */
    val createdAt: String? = null,
    /**
     * 查询日期
     */
    val queryDate: String? = null,
    /**
     * 更新时间
     */
    val updatedAt: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.bookID)
        // A Parcel cannot hold a null long, so a 0/1 presence int is written first: columnCode 5
        // writes 1 and then 5, while null writes only 0.
        if (this.columnCode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.columnCode)
        }
        dest.writeString(this.createdAt)
        dest.writeString(this.queryDate)
        dest.writeString(this.updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookColumnVO> = object : Parcelable.Creator<BookColumnVO> {
            override fun createFromParcel(parcel: Parcel): BookColumnVO {
                // The presence int decides whether a long follows, which keeps the three trailing
                // strings aligned with what was written.
                return BookColumnVO(parcel.readString(), if (parcel.readInt() == 0) null else parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<BookColumnVO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
