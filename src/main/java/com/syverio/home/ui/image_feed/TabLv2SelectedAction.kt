/*
 * Click action that passes the given tab's level-two code to handleIntent as OnTabLv2Selected.
 */
package com.syverio.home.ui.image_feed

import com.syverio.model.book.TagClassificationPageResp

internal class TabLv2SelectedAction(
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
    private val tab: TagClassificationPageResp,
) : () -> Unit {
    override fun invoke() {
        // A null lvl2Code is sent as an empty string.
        handleIntent(ImageFeedContract.UiIntent.OnTabLv2Selected(tab.lvl2Code.orEmpty()))
    }
}
