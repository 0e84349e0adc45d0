/*
 * Renders a 48 dp bottom-sheet header with a cancel label on the left, the title in the center and
 * a confirm label on the right, above a divider. Each label launches its suspend callback in a
 * coroutine scope tied to this composable. It calls the receiver's dismiss only when the callback
 * returns true, so a callback can finish async work such as validation and keep the sheet open by
 * returning false. Both callbacks default to returning true.
 */
package com.syverio.designsys.appui.sheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syverio.designsys.theme.AppColor
import com.syverio.designsys.theme.AppTextStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 底部弹窗标题栏：左取消、中标题、右确定。
 * 回调在协程中执行，返回 true 时关闭当前弹窗。
 */
@Composable
fun AppSheetBuilder.TitleBar(
    title: String,
    cancelText: String = "取消",
    confirmText: String = "确定",
    onCancelClick: suspend CoroutineScope.() -> Boolean = { true },
    onConfirmClick: suspend CoroutineScope.() -> Boolean = { true },
) {
    // This scope is cancelled when the bar leaves composition, so a callback still running at that
    // point is cancelled and never reaches dismiss.
    val scope = rememberCoroutineScope()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
    ) {
        // clickable comes before padding, so the touch area includes the 16 dp by 12 dp padding
        // around the text.
        Text(
            text = cancelText,
            style = AppTextStyle.normal.tips.default,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .clickable {
                    // Each tap launches its own coroutine, so two quick taps run the callback
                    // twice.
                    scope.launch { if (onCancelClick()) dismiss() }
                }
                .padding(horizontal = 16.dp, vertical = 12.dp)
        )
        Text(
            text = title,
            style = AppTextStyle.normal.title.default,
            modifier = Modifier.align(Alignment.Center)
        )
        // The confirm label reuses the title style, recolored to the primary color.
        Text(
            text = confirmText,
            style = AppTextStyle.normal.title.default.copy(color = AppColor.Main.primary),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable {
                    scope.launch { if (onConfirmClick()) dismiss() }
                }
                .padding(horizontal = 16.dp, vertical = 12.dp)
        )
        HorizontalDivider(
            modifier = Modifier.align(Alignment.BottomCenter),
            color = AppColor.Neutral.line
        )
    }
}
