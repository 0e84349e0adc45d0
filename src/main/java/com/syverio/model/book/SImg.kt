/*
 * Holds an image URL with optional height and width and carries it through an Android Parcel. Each
 * nullable number is written as an int presence flag, then its value.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

data class SImg(
  val imgUrl: String? = null,
  val height: Long? = null,
  val width: Long? = null
):Parcelable{
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(imgUrl)
    if (height==null) dest.writeInt(0)
    else {
      dest.writeInt(1)
      dest.writeLong(height)
    }
    if (width==null) dest.writeInt(0)
    else{
      dest.writeInt(1)
      dest.writeLong(width)
    }
  }

  companion object CREATOR : Parcelable.Creator<SImg> {
    override fun createFromParcel(parcel: Parcel): SImg {
      // Reads must match the write order: URL, height flag and value, then width flag and value. A
      // flag of 0 means no long follows, so the next read is the next field.
      return SImg(
        imgUrl = parcel.readString(),
        height = if (parcel.readInt()==0) null else parcel.readLong(),
        width = if (parcel.readInt()==0) null else parcel.readLong(),
      )
    }

    override fun newArray(size: Int): Array<SImg?> {
      return arrayOfNulls(size)
    }
  }
}
