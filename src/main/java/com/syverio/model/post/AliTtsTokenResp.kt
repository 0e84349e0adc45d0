/*
 * TTS token response whose two fields are nullable and default to null.
 */
package com.syverio.model.post

data class AliTtsTokenResp(
    val accessToken: String? = null,
    val expireTime: String? = null
)
