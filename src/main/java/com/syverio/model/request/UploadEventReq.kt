/*
 * Event record with type, page and event codes, parameter map, timestamp and device id.
 */
package com.syverio.model.request

data class UploadEventReq(
    val countType: String,
    val pageCode: String,
    val code: String,
    val param: Map<String, Any>,
    val createTime: String,
    val deviceId: String
)
