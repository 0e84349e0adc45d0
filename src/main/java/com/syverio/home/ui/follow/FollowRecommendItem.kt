/*
 * Renders one recommended-KOC card per index for a lazy list. The follow and open actions are
 * bound to that card's user.
 */
package com.syverio.home.ui.follow

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.syverio.home.components.RecommendedFollowCardV2
import com.syverio.model.post.UserKocResp

/**
 * This is a composable lambda over LazyItemScope and an index. The scope argument is not used.
 */
internal class FollowRecommendItem(
    private val items: List<UserKocResp>,
    private val onVisible: (String) -> Unit,
    private val onFollowClick: (UserKocResp) -> Unit,
    private val onClick: (UserKocResp) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, idx: Int) {
        // idx must be inside items; an out-of-range index throws.
        val resp = items[idx]
        RecommendedFollowCardV2(
            item = resp,
            onVisible = onVisible,
            onFollowClick = { onFollowClick(resp) },
            onClick = { onClick(resp) }
        )
    }
}
