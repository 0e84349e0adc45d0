/*
 * Shows up to visibleCount avatars in a row, each 36dp and overlapping the one before by 16dp,
 * with every avatar except the last one shown masked.
 */
package com.syverio.hot.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun StackedAvatars(avatarUrlList: List<String>, visibleCount: Int) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.spacedBy((-16).dp),
        verticalAlignment = Alignment.Top,
    ) {
        // For example, with 5 URLs and visibleCount 3, indices 0 and 1 get the mask and index 2
        // does not; minOf covers lists shorter than visibleCount.
        avatarUrlList.take(visibleCount).forEachIndexed { index, url ->
            ProfilePicture(
                size = 36.dp,
                url = url,
                applyCircleMask = index != minOf(visibleCount, avatarUrlList.size) - 1,
                circleMaskMarginDp = 1.dp,
                circleMaskNegativeSpacingDp = 8.dp
            )
        }
    }
}
