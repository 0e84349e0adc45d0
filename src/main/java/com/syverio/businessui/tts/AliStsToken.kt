/*
 * Bundles an app key with an access key pair and security token.
 */
package com.syverio.businessui.tts

data class AliStsToken(
    val appKey: String = "YOUR_ALIYUN_APP_KEY",
    val akId: String,
    val akSecret: String,
    val stsToken: String
)
