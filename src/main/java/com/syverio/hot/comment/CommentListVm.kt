package com.syverio.hot.comment

import androidx.lifecycle.viewModelScope
import com.syverio.data.repo.PostRepository
import com.syverio.model.request.CommentEnum
import javax.inject.Inject
import kotlinx.coroutines.launch

private const val TAG = "CommentListVm"

/**
 * 评论列表页面 ViewModel。
 *
 * 依赖：
 *   + [PostRepository]：帖子相关数据仓库（提交评论）
 */
class CommentListVm @Inject constructor(
    internal val postRepository: PostRepository,
) : BaseMviViewModel<CommentListContract.UiState, CommentListContract.UiEffect>(
    CommentListContract.UiState(),
) {

    // 评论提交事件

    /**
     * 处理评论提交事件。
     *
     * 成功后将新评论插入列表顶部，失败时 Toast 提示失败原因并记录日志。
     *
     * @param itemId   目标 ID
     * @param itemType 目标类型
     * @param content  评论内容
     */
    fun submitComment(itemId: String, itemType: CommentEnum, content: String) {
        viewModelScope.launch {
            // 未登录：跳转登录页
            if (!UserInfoClient.isLogin) {
                // The login check runs before any request, so a logged-out user never reaches the
                // repository and gets only the GoToLogin effect.
                setUiEffectSilently(SubmitCommentLoginEffect())
                return@launch
            }
            // On success the returned comment is prepended to the list; on failure the message is
            // only shown and logged.
            flowRequestAndCollect(
                onSuccess = SubmitCommentSuccessHandler(this@CommentListVm),
                onFail = SubmitCommentErrorHandler,
            ) {
                requestComment(itemId, itemType, content)
            }
        }
    }
}
