/*
 * Request carrying only the award id for a user-award request.
 */
package com.syverio.model.request

data class GetUserAwardReq(val awardId:String)
