/*
 * Moves a post's optional images, string list and video through an Android Parcel, in a fixed
 * write order that its Parcel constructor reads back identically.
 */
package com.syverio.model.post

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable

data class Auto(
  val imgs: List<Img>? = null,
  val qualityScore: List<String>? = null,
  val video: Video? = null
) : Parcelable {
  // Each nullable field is preceded by a 0/1 presence flag
  constructor(parcel: Parcel) : this(
      if (parcel.readInt() == 0) null else ArrayList<Img>().apply {
        // The count written after the flag sets how many Img records are read, each via
        // Img.CREATOR.
        repeat(parcel.readInt()) { add(Img.CREATOR.createFromParcel(parcel)) }
      },
      parcel.createStringArrayList(),
      if (parcel.readInt() != 0) parcelableCreator<Video>().createFromParcel(parcel) else null)

  /**
   * Writes must mirror the constructor's read order; reordering any one shifts every later read.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    val imgList = imgs
    if (imgList == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(imgList.size)
      for (img in imgList) {
        img.writeToParcel(parcel, flags)
      }
    }
    // writeStringList marks null itself, so no presence flag is written here.
    parcel.writeStringList(qualityScore)
    val videoVal = video
    if (videoVal == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      videoVal.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<Auto> {
      override fun createFromParcel(parcel: Parcel): Auto {
        return Auto(parcel)
      }

      override fun newArray(size: Int): Array<Auto?> {
        return arrayOfNulls(size)
      }
    }
  }
}
