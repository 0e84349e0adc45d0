/*
 * Finds the SiteResourceInnerType whose path equals the receiver exactly, else null; e.g.
 * "page_login" gives Login.
 */
@file:JvmName("SiteResourceInnerTypeKt")

package com.syverio.model.commontypes

fun String.pathToType(): SiteResourceInnerType? {
    return SiteResourceInnerType.entries.find {
        it.path == this
    }
}
