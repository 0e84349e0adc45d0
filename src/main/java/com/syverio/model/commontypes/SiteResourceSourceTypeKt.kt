/*
 * Maps a nullable Int to its SiteResourceSourceType; null or an unmatched value gives null, while
 * 2 gives Url.
 */
@file:JvmName("SiteResourceSourceTypeKt")

package com.syverio.model.commontypes

fun Int?.valueToType(): SiteResourceSourceType? {
    return SiteResourceSourceType.entries.find {
        this != null && it.sourceType == this
    }
}
