/*
 * Builds the shared array nav type, backed by a parcelable serializer bound to TagParcelizeBean's
 * class.
 */
package com.ramcosta.composedestinations.generated.bookstore.navtype

import com.syverio.model.book.TagParcelizeBean
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer

public val tagParcelizeBeanArrayNavType: TagParcelizeBeanArrayNavType =
    TagParcelizeBeanArrayNavType(DefaultParcelableNavTypeSerializer(TagParcelizeBean::class.java))
