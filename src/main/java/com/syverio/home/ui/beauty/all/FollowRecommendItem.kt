/*
 * Renders one row of a lazy list as a recommended-follow card. invoke picks the user at the given
 * index and converts it to the card's model. The follow and click callbacks are wrapped so that
 * they receive the original UserBaseDetailResp, while onVisible is passed through as it is.
 */
package com.syverio.home.ui.beauty.all

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syverio.home.components.RecommendedFollowCard
import com.syverio.model.user.UserFollowRelationsResp.UserBaseDetailResp
import com.syverio.model.user.toUserKocResp

internal class FollowRecommendItem(
    private val items: List<UserBaseDetailResp>,
    private val isShowFollow: Boolean,
    private val onVisible: (String) -> Unit,
    private val onFollowClick: (UserBaseDetailResp) -> Unit,
    private val onClick: (UserBaseDetailResp) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        RecommendedFollowCard(
            item = item.toUserKocResp(),
            isShowFollow = isShowFollow,
            onVisible = onVisible,
            onFollowClick = { onFollowClick(item) },
            onClick = { onClick(item) }
        )
    }
}
