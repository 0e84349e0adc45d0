/*
 * Derives read-only views of PostResp by turning integer flags and type codes into Booleans, a
 * label and an image list. The getXxxOf functions return the same values to Java callers, and
 * their @JvmName keeps them from clashing with the property getters.
 */
@file:JvmName("PostRespKt")

package com.syverio.model.post

import com.syverio.model.commontypes.PostType

val PostResp.isVideoPost: Boolean
    get() = itemType == PostType.VIDEO

/**
 * Returns an empty string when auto or tagClassifications is null or the list is empty.
 */
val PostResp.label: String
    get() = auto?.tagClassifications?.firstOrNull()?.name ?: ""

/**
 * Only the value 1 counts as true.
 */
val PostResp.like: Boolean
    get() = isLike == 1

val PostResp.favorite: Boolean
    get() = isFavorite == 1

/**
 * A null post gives an empty list, and images without a URL are dropped.
 */
val PostResp?.imgList: List<String>
    get() = this?.auto
        ?.imgs
        ?.mapNotNull { it.imgUrl }
        ?: emptyList()

val PostResp?.isLong: Boolean
    get() = this?.bookType == "LONG"

val PostResp.isVideoCollection: Boolean
    get() = contentType == 4

val PostResp.koc: Boolean
    get() = isKoc == 1

// 函数写法，与上面的属性相同
@JvmName("getLabelOf") fun PostResp.getLabel(): String = label
@JvmName("getLikeOf") fun PostResp.getLike(): Boolean = like
@JvmName("getFavoriteOf") fun PostResp.getFavorite(): Boolean = favorite
@JvmName("getKocOf") fun PostResp.getKoc(): Boolean = koc
