/*
 * Carries a font size and line height as a Parcelable, so these reading settings can pass between
 * Android components.
 */
package com.syverio.model.book

import android.os.Parcel
import android.os.Parcelable

class ChangeSettingBean(val fontSize: Float,val lineHeight:Float):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(fontSize)
        parcel.writeFloat(lineHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChangeSettingBean> {
        /**
         * The two floats are read in the same order writeToParcel writes them, and swapping either
         * side would silently exchange font size and line height.
         */
        override fun createFromParcel(parcel: Parcel): ChangeSettingBean {
            return ChangeSettingBean(
                parcel.readFloat(),
                parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<ChangeSettingBean?> {
            return arrayOfNulls(size)
        }
    }
}
