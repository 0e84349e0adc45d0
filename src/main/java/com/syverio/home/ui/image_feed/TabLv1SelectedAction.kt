/*
 * Click action that passes the given tab's level-one code to handleIntent as OnTabLv1Selected.
 */
package com.syverio.home.ui.image_feed

import com.syverio.model.book.TagClassificationPageResp

internal class TabLv1SelectedAction(
    private val handleIntent: (ImageFeedContract.UiIntent) -> Unit,
    private val tab: TagClassificationPageResp,
) : () -> Unit {
    override fun invoke() {
        // A null lvl1Code is sent as an empty string.
        handleIntent(ImageFeedContract.UiIntent.OnTabLv1Selected(tab.lvl1Code.orEmpty()))
    }
}
