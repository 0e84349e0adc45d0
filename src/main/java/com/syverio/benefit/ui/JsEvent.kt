/*
 * Gives each event key string its own singleton subtype, and from turns a raw key back into the
 * matching object.
 */
package com.syverio.benefit.ui

sealed class JsEvent(val key: String) {
    object CompleteProfile : JsEvent("COMPLETE_PROFILE")
    object FirstLogin : JsEvent("FIRST_LOGIN")
    /**
     * The key is matched verbatim, so it must keep exactly this spelling.
     */
    object DailyLogin : JsEvent("DAYLY_LOGIN")
    object ViewBook : JsEvent("VIEW_BOOK")
    object ViewVideoPost : JsEvent("VIEW_VIDEOPOST")
    object ViewPost : JsEvent("VIEW_POST")
    object CompleteLike : JsEvent("COMPLETE_LIKE")
    object AdsRewardComplete : JsEvent("ADS_REWARD_COMPLETE")
    object ExchangePrizes : JsEvent("EXCHANGE_PRIZES")
    object TokenExpired : JsEvent("TOKEN_EXPIRED")
    companion object {
        /**
         * Compares keys exactly and case-sensitively, and returns null for an unknown or empty
         * key. A new subtype must also be added to this list, or from can never return it.
         */
        fun from(key: String): JsEvent? {
            return listOf(
                CompleteProfile,
                FirstLogin,
                DailyLogin,
                ViewBook,
                ViewVideoPost,
                ViewPost,
                CompleteLike,
                AdsRewardComplete,
                ExchangePrizes,
                TokenExpired,
            ).firstOrNull { it.key == key }
        }
    }
}
