/*
 * Renders one tag from the list as a third-level classification item. A click passes the tag's
 * name and code to the callback, then tracks the click.
 */
package com.syverio.home.classification

import androidx.compose.runtime.Composable
import com.syverio.event.TrackManager
import com.syverio.model.book.TagClassificationPageResp
import com.syverio.model.commontypes.CountType

@Composable
internal fun TagItem(
    items: List<TagClassificationPageResp>,
    index: Int,
    onClickCategory: (String, String) -> Unit
) {
    val tag = items[index]
    // A null name or code becomes an empty string in both the callback and the tracking data.
    ThirdClassificationItem(
        text = tag.name.orEmpty(),
        onClick = {
            onClickCategory(tag.name.orEmpty(), tag.code.orEmpty())
            TrackManager.getInstance().track(
                CountType.Action,
                "categroy",
                "2tag_click",
                mapOf("categoryId" to (tag.code ?: ""))
            )
        }
    )
}
