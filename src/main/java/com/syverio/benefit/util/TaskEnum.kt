/*
 * Lists task keys whose value strings equal the JsEvent keys, except for TOKEN_EXPIRED.
 */
package com.syverio.benefit.util

enum class TaskEnum(val value: String) {
    COMPLETE_PROFILE("COMPLETE_PROFILE"),
    FIRST_LOGIN("FIRST_LOGIN"),
    DAYLY_LOGIN("DAYLY_LOGIN"),
    VIEW_BOOK("VIEW_BOOK"),
    VIEW_VIDEOPOST("VIEW_VIDEOPOST"),
    VIEW_POST("VIEW_POST"),
    COMPLETE_LIKE("COMPLETE_LIKE"),
    ADS_REWARD_COMPLETE("ADS_REWARD_COMPLETE"),
    EXCHANGE_PRIZES("EXCHANGE_PRIZES"),
}
