/*
 * Request with site, status, codes and phone; businessType defaults to MSG_BIND_PHONE.
 */
package com.syverio.model.request

data class TeenagerReq(
    val siteId: String,
    val status: String,
    val passwdCode: String,
    val code: String,
    val phone: String,
    val businessType: String = "MSG_BIND_PHONE",
)
