/*
 * Holds a share's title, description, URL and optional secret.
 */
package com.syverio.businessui.dialog

data class ShareParams(
    val title: String,
    val desc: String,
    val url: String,
    val wxSecret: String?
)
