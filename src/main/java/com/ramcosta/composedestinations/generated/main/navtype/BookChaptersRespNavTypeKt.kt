/*
 * Supplies the shared BookChaptersRespNavType instance, built with the default Parcelable
 * serializer for BookChaptersResp.
 */
@file:JvmName("BookChaptersRespNavTypeKt")

package com.ramcosta.composedestinations.generated.main.navtype

import com.syverio.model.book.BookChaptersResp
import com.ramcosta.composedestinations.navargs.parcelable.DefaultParcelableNavTypeSerializer

public val bookChaptersRespNavType: BookChaptersRespNavType =
    BookChaptersRespNavType(DefaultParcelableNavTypeSerializer(BookChaptersResp::class.java))
