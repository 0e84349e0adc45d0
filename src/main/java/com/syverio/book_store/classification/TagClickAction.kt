/*
 * Handles a tap on a second-level tag: it reports the tag's name and code to the callback, then
 * logs a click event that carries the code.
 */
package com.syverio.book_store.classification

import com.syverio.event.TrackManager
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.commontypes.CountType

internal class TagClickAction(
    private val onClickCategory: (String, String) -> Unit,
    private val secondCategory: TagClassificationPageResp,
) : () -> Unit {
    override fun invoke() {
        // A null name or code becomes an empty string, so the callback always receives two
        // non-null values.
        onClickCategory.invoke(secondCategory.name ?: "", secondCategory.code ?: "")
        // Tracking runs after the callback and uses the same empty-string fallback when the code
        // is null.
        TrackManager.getInstance().track(
            CountType.Action,
            "categroy", "2tag_click",
            param = mapOf(
                "categoryId" to (secondCategory.code ?: ""),
            ),
        )
    }
}
