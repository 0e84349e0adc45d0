/*
 * Submits a comment with a loading dialog, using SubmitCommentRequest for the call,
 * SubmitCommentSuccess on success and SubmitCommentErrorHandler on failure.
 */
package com.syverio.main.postdetail

import com.syverio.model.request.CommentEnum

internal suspend fun PostDetailVM.submitCommentOnIo(
    itemId: String,
    itemType: CommentEnum,
    content :String,
){
    flowRequestAndCollect(
        showDialogLoading = true,
        onSuccess = SubmitCommentSuccess(this),
        onError = SubmitCommentErrorHandler,
        request = SubmitCommentRequest(this,itemId,itemType,content)
    )
}
