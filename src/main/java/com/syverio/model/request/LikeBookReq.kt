/*
 * Request pairing a book id with an Int like type.
 */
package com.syverio.model.request

data class LikeBookReq(val bookId:String, val likeType:Int)
