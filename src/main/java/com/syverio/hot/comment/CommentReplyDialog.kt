/*
 * Draws a bottom sheet of action rows in which the two flags decide whether reply and delete
 * appear, while cancel is always shown below a thick divider. Tapping cancel and dismissing the
 * sheet by tapping outside or swiping both call onDismiss, so the caller handles them the same
 * way. The callbacks only report the choice, and the sheet stays on screen until the caller stops
 * composing it.
 */
package com.syverio.hot.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syverio.design.modifier.debounceClick
import com.syverio.design.theme.colorD6
import com.syverio.design.theme.colorF6
import com.syverio.design.theme.colorFF3535
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText

/**
 * 评论回复对话框 - 底部弹出菜单。
 *
 * 提供以下选项：
 *   - 回复：isShowReply 为 true 时显示
 *   - 删除：isShowDelete 为 true 时显示
 *   - 取消：关闭对话框
 *
 * @param onReply   点击"回复"回调
 * @param onDelete   点击"删除"回调
 * @param onDismiss  点击"取消"或点击遮罩层时回调
 */
@Composable
fun CommentReplyDialog(
    isShowReply: Boolean = true,
    isShowDelete: Boolean = false,
    onReply: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    // true skips the partially expanded state, so the sheet opens straight to full height for
    // these few rows.
    val sheetState = rememberModalBottomSheetState(true)

    // With dragHandle null nothing is drawn above the first row; the 18dp top corners shape the
    // sheet itself.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp),
        containerColor = Color.White,
        dragHandle = null,
    ) {
        // The column's own 10dp rounded white background sits inside the sheet's 18dp shape and
        // white container.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Reply and delete are independent; with both flags false only the thick divider and
            // cancel remain.
            if (isShowReply) {
                // 回复
                AppText(
                    text = "回复",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 20.dp)
                        .debounceClick(onClick = onReply),
                    color = colorThemeWhiteText,
                    fontSize = 18.sp,
                    letterSpacing = (-0.3).sp,
                    textAlign = TextAlign.Center,
                )
            }
            if (isShowDelete) {
                // Padding comes before fillMaxWidth and background, so the 0.5dp line is inset
                // 16dp on each side instead of spanning the sheet.
                Spacer(
                    modifier = Modifier.padding(horizontal = 16.dp)
                        .fillMaxWidth().height(0.5.dp)
                        .background(colorD6),
                )
                // 删除
                AppText(
                    text = "删除",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 20.dp)
                        .debounceClick(onClick = onDelete),
                    color = colorFF3535,
                    fontSize = 18.sp,
                    letterSpacing = (-0.3).sp,
                    textAlign = TextAlign.Center,
                )
            }

            // 分隔线
            HorizontalDivider(thickness = 8.dp, color = colorF6)
            // 取消
            AppText(
                text = "取消",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp)
                    .debounceClick(onClick = onDismiss),
                color = colorThemeWhiteText,
                fontSize = 18.sp,
                letterSpacing = (-0.3).sp,
                textAlign = TextAlign.Center,
            )

        }
    }
}
