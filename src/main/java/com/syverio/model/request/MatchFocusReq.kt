/*
 * Gson request body with nullable focus type and schedule id.
 */
package com.syverio.model.request

import com.google.gson.annotations.SerializedName

class MatchFocusReq(
    @SerializedName("focusType")
    val focusType:Int?,
    @SerializedName("scheduleId")
    val scheduleId:Long?
) {

}
