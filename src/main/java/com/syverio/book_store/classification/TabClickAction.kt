/*
 * Handles a tap on a tab: it passes the tab's index to the callback, then logs an action event
 * with the tab's code.
 */
package com.syverio.book_store.classification

import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType

private class TabClickAction(
    private val onClickTab: (Int) -> Unit,
    private val index: Int,
    private val tab: TabType,
) : () -> Unit {
    override fun invoke() {
        // The callback runs first, so the event is logged only after the tab change has been
        // requested.
        onClickTab.invoke(index)
        // A blank code is sent as the integer 0 and any other code as its string, so the map value
        // can be either type.
        TrackManager.getInstance().track(
            CountType.Action,
            "categroy", "sex_click",
            param = mapOf(
                "bookAudienceType" to tab.code.ifBlank { 0 }
            ),
        )
    }
}
