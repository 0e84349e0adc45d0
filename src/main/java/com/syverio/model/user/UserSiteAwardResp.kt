/*
 * Carries an award record of nullable strings and integers so Android can pass it between
 * components as a Parcel. writeToParcel flattens all eleven fields in declaration order, and
 * CREATOR.createFromParcel reads them back in exactly that order. Adding, removing or moving a
 * field therefore needs the same change in both methods.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

data class UserSiteAwardResp(
        val id: String? = null,
        val siteId: Int? = null,
        val awardStrategy: Int? = null,
        val awardName: String? = null,
        val awardType: Int? = null,
        val awardNum: Int? = null,
        val startTime: String? = null,
        val endTime: String? = null,
        val description: String? = null,
        val displayContent: String? = null,
        val receiveNum: Int? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            // Each nullable Int is written as a presence flag, 0 for null, or 1 followed by the
            // value: siteId 7 becomes 1, 7 and a null siteId becomes just 0. Strings need no flag
            // because writeString accepts null.
            if(siteId == null) writeInt(0) else { writeInt(1);writeInt(siteId)}
            if(awardStrategy == null) writeInt(0) else { writeInt(1);writeInt(awardStrategy)}
            writeString(awardName)
            if(awardType == null) writeInt(0) else { writeInt(1);writeInt(awardType)}
            if(awardNum == null) writeInt(0) else { writeInt(1);writeInt(awardNum)}
            writeString(startTime)
            writeString(endTime)
            writeString(description)
            writeString(displayContent)
            if (receiveNum == null) writeInt(0) else { writeInt(1);writeInt(receiveNum)}
        }
    }

    companion object CREATOR : Parcelable.Creator<UserSiteAwardResp> {
        /**
         * Each flag is read first, and the value is read only when the flag is nonzero, mirroring
         * the writer. Arguments are evaluated left to right, so the read order follows the
         * constructor's parameter order.
         */
        override fun createFromParcel(parcel: Parcel) = UserSiteAwardResp(
                parcel.readString()
                , if(parcel.readInt() == 0) null else parcel.readInt()
                , if(parcel.readInt() == 0) null else parcel.readInt()
                , parcel.readString()
                , if(parcel.readInt() == 0) null else  parcel.readInt()
                , if(parcel.readInt() == 0) null else  parcel.readInt()
                , parcel.readString()
                , parcel.readString()
                , parcel.readString()
                , parcel.readString()
                , if(parcel.readInt() == 0) null else  parcel.readInt()
        )

        override fun newArray(size: Int) = arrayOfNulls<UserSiteAwardResp?>(size)
    }
}
