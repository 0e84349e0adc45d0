/*
 * Bundles the payment entries and the available payment ways into one Parcelable object, so both
 * lists can pass together between Android components. Each list is flattened as a presence int, a
 * count and then each element's own fields. The constructor reads them back in the same order,
 * with payList first.
 */
package com.syverio.model.user

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class PayDataModel(
        val payList: List<PayListModel>? = null,
        val payWays: List<PayWays>? = null
):Parcelable {
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else {
                // This is the size that writeToParcel wrote; if the Parcel position were off, this
                // count and every later read would be misaligned.
                val count = parcel.readInt()
                val list = ArrayList<PayListModel>(count)
                for (i in 0 until count) {
                    list.add(PayListModel.CREATOR.createFromParcel(parcel))
                }
                list
            },
            if (parcel.readInt() == 0) null else {
                val count = parcel.readInt()
                val list = ArrayList<PayWays>(count)
                for (i in 0 until count) {
                    list.add(PayWays.CREATOR.createFromParcel(parcel))
                }
                list
            }) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Null writes only [0]; a list of three writes [1, 3] and then the three elements.
        if (payList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payList.size)
            for (model in payList) {
                model.writeToParcel(parcel, flags)
            }
        }
        if (payWays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(payWays.size)
            for (ways in payWays) {
                ways.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayDataModel> {
        override fun createFromParcel(parcel: Parcel): PayDataModel {
            return PayDataModel(parcel)
        }

        override fun newArray(size: Int): Array<PayDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
