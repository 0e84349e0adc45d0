/*
 * Parcels image dimensions and URL: each nullable Long goes out as a presence int plus value, the
 * URL as a nullable string, read back in the same order.
 */
package com.syverio.model.post

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Img(
  val height: Long? = null,
  @SerializedName("imgUrl")
  val imgURL: String? = null,
  val width: Long? = null
) : Parcelable {
  // Each nullable Long is preceded by a 0/1 presence flag
  constructor(parcel: Parcel) : this(
      if (parcel.readInt() == 0) null else parcel.readLong(),
      parcel.readString(),
      if (parcel.readInt() != 0) parcel.readLong() else null) {
  }

  /**
   * For example Img(height = 100, imgURL = null, width = null) writes int 1, long 100, a null
   * string, then int 0.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    val heightVal = height
    if (heightVal == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(heightVal)
    }
    // writeString encodes null on its own, so the URL needs no flag.
    parcel.writeString(imgURL)
    val widthVal = width
    if (widthVal == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeLong(widthVal)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Img> {
      override fun createFromParcel(parcel: Parcel): Img {
        return Img(parcel)
      }

      override fun newArray(size: Int): Array<Img?> {
        return arrayOfNulls(size)
      }
    }
  }
}
