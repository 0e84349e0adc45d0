/*
 * Forwards the clicked tab's index, then records a tracking event.
 */
package com.syverio.home.classification

import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType

private fun TabClickAction(
    onClickTab: (Int) -> Unit,
    index: Int,
    tab: TabType
) {
    onClickTab(index)
    // Logs the tab's audience code, or 0 when that code is blank.
    TrackManager.getInstance().track(
        CountType.Action,
        "categroy",
        "sex_click",
        mapOf(
            "bookAudienceType" to tab.code.ifBlank { 0 }
        )
    )
}
