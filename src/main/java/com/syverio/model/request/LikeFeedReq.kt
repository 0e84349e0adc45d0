/*
 * Like request for a feed item, with the like type as a String.
 */
package com.syverio.model.request

data class LikeFeedReq(val itemId:String, val likeType:String)
