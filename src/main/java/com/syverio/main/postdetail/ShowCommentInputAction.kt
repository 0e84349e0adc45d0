/*
 * Click handler that sends the view model an intent to show the comment input, carrying the
 * clicked comment, through handleIntent.
 */
package com.syverio.main.postdetail

import com.syverio.model.post.ItemCommentPageResp
import kotlinx.coroutines.CoroutineScope

internal class ShowCommentInputAction(
    private val comment: ItemCommentPageResp,
    private val vm: PostDetailVM,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        handleIntent(vm, scope, PostDetailContract.UiIntent.OnShowCommentInput(true, comment))
    }
}
