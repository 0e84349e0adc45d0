/*
 * Key pair response holding an access key id and secret, both required.
 */
package com.syverio.model.post

data class AliTtsKeyResp(
    val accessKeyId: String,
    val accessKeySecret: String
)
