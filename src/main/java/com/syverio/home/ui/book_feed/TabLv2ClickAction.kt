/*
 * Wraps a second-level tab tap as a no-argument callback that sends OnTabLv2Selected to the feed's
 * intent handler.
 */
package com.syverio.home.ui.book_feed

import com.syverio.model.book.TagClassificationPageResp

class TabLv2ClickAction(
    private val handleIntent: (BookFeedContract.UiIntent) -> Unit,
    private val tab: TagClassificationPageResp,
) : () -> Unit {
    override operator fun invoke() {
        // A null lvl2Code is sent as an empty tag code rather than skipped.
        handleIntent(
            BookFeedContract.UiIntent.OnTabLv2Selected(tagCode = tab.lvl2Code.orEmpty())
        )
    }
}
