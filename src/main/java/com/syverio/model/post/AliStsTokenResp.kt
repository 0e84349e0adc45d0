/*
 * Non-null STS credential response; expireTime is kept as an unparsed String.
 */
package com.syverio.model.post

data class AliStsTokenResp(
    val accessToken: String,
    val expireTime: String,
    val accessKeyId: String,
    val accessKeySecret: String,
)
