/*
 * Renders one top-level comment and its replies as the body of a single lazy-list item in the post
 * detail screen. The host list calls invoke once per index. The comment at that index is drawn
 * with style 1. Each reply is drawn further indented, with its own level as style. An expand row
 * appears only when replyShow equals 1. The handlers are action objects built from the comment or
 * reply, the view model and the coroutine scope, and for replies also the shared UI state.
 */
package com.syverio.main.postdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.Color1F6EE7
import com.syverio.designsys.text.AppText
import com.syverio.hot.comment.CommentItem
import com.syverio.model.post.ItemCommentPageResp
import com.syverio.model.post.ItemCommentReplyPageResp
import com.syverio.model.post.hasReply

import kotlinx.coroutines.CoroutineScope

/**
 * 帖子详情页-一级评论列表项
 */
class PostDetailCommentItem(
    private val items: List<ItemCommentPageResp>,
    private val vm: PostDetailVM,
    private val coroutineScope: CoroutineScope,
    private val uiState: State<PostDetailContract.UiState>
) {
	@Composable
	operator fun invoke(itemScope: LazyItemScope, index: Int) {
		// index must lie within items, or the lookup throws, so the host list's item count has to
		// match items.size.
		val itemComment = items[index]
		// Each handler is wrapped in remember keyed on its inputs, so a recomposition with the
		// same view model, scope and comment reuses the same action instance.
		CommentItem(
			modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
			avatarUrl = itemComment.user?.userImage ?: "",
			name = itemComment.user?.nickName,
			content = itemComment.content,
			time = itemComment.createdAt,
			style = 1,
			onClick = remember(vm, coroutineScope, itemComment) { ShowCommentInputAction(itemComment, vm, coroutineScope) },
			onLongClick = remember(vm, coroutineScope, itemComment) { ShowReplyDialogAction(itemComment, vm, coroutineScope) }
		)

		// 二级回复
		if (itemComment.hasReply()) {
			val replyList: List<ItemCommentReplyPageResp> = itemComment.replyList

			for (replyItem in replyList) {
				// A reply with a null level falls back to style 2. The 68dp start padding, against
				// 16dp for the parent, indents replies under it.
				CommentItem(
					modifier = Modifier.padding(start = 68.dp, top = 12.dp, end = 16.dp),
					avatarUrl = replyItem.user?.userImage ?: "",
					name = replyItem.user?.nickName,
					content = replyItem.content,
					time = replyItem.createdAt,
					style = replyItem.level ?: 2,
					onLongClick = remember(replyItem, uiState, vm, coroutineScope) {
						// Unlike the parent, replies get only a long-click handler, and it also
						// receives uiState.
						ShowOwnReplyDialogAction(replyItem, uiState, vm, coroutineScope)
					}
				)
			}

			// Any other replyShow value, null included, hides the expand row even when replies
			// exist.
			if (itemComment.replyShow == 1) {
				Row(
					modifier = Modifier
						.padding(start = 100.dp, top = 12.dp)
						.debounceClick(onClick = remember(vm, coroutineScope, itemComment) {
							ExpandReplyAction(itemComment, vm, coroutineScope)
						}),
					horizontalArrangement = Arrangement.Start,
					verticalAlignment = Alignment.CenterVertically
				) {
					AppText(
						text = "展开更多回复",
						color = Color1F6EE7,
						fontSize = 12.sp,
						letterSpacing = (-0.3).sp,
						lineHeight = 17.sp
					)
					Spacer(Modifier.width(3.dp))
					Icon(
						imageVector = Icons.Default.KeyboardArrowDown,
						contentDescription = null,
						modifier = Modifier.size(16.dp),
						tint = Color1F6EE7
					)
				}
			}
		}
	}
}
