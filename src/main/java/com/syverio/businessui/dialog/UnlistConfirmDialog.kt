/*
 * Shows a confirm dialog for taking an item down or putting it back up, and turns the view model's
 * one-off effects into the caller's callbacks. Confirming sends an UnlistConfirm intent carrying
 * id, itemType and isActive to the view model through this composable's coroutine scope. The
 * callbacks fire only when the view model emits OnRemoved or OnDismiss. Cancelling calls onDismiss
 * directly through onDismissRequest.
 */
package com.syverio.businessui.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.syverio.design.dialog.AppAlertDialog
import com.syverio.design.dialog.AppButtonStyle
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.designsys.text.AppText
import com.syverio.model.request.ItemType

/**
 * 下架 / 上架确认弹窗。
 *
 * 确认后由 [UnlistConfirmVm] 按 [itemType] 调用对应接口：[isActive] 为 true 时下架，否则上架。
 * 接口成功后回调 [onConfirm] 与 [onDismiss]；取消、或书籍下架失败时只回调 [onDismiss]。
 */
@Composable
fun UnlistConfirmDialog(
    show: Boolean,
    id: String,
    isActive: Boolean,
    itemType: ItemType,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    vm: UnlistConfirmVm = hiltViewModel(),
) {
    val scope = rememberCoroutineScope()
    // rememberUpdatedState lets the long-running collector call the newest onConfirm and onDismiss
    // without restarting when the caller passes new lambdas.
    val currentOnConfirm by rememberUpdatedState(onConfirm)
    val currentOnDismiss by rememberUpdatedState(onDismiss)

    // This effect is keyed on vm and placed before the show check. Effects are therefore still
    // collected while the dialog is hidden, and the collector restarts only if a different view
    // model is passed.
    LaunchedEffect(vm) {
        vm.uiEffectFlow.collect { effect ->
            when (effect) {
                UnlistConfirmContract.UiEffect.OnRemoved -> {
                    currentOnConfirm()
                    // OnRemoved reports success to the caller before asking it to close the
                    // dialog.
                    currentOnDismiss()
                }
                UnlistConfirmContract.UiEffect.OnDismiss -> currentOnDismiss()
            }
        }
    }

    if (!show) return

    // isActive picks the verb: true gives "下架", so the button reads "确认下架" and the prompt "确认下架吗";
    // false gives "上架".
    val action = if (isActive) "下架" else "上架"
    AppAlertDialog(
        confirmButtonStyle = AppButtonStyle.DEFAULT.copy(text = "确认$action"),
        cancelButtonStyle = AppButtonStyle.CANCEL,
        onBtnClick = {
            vm.sendUiIntent(scope) {
                UnlistConfirmContract.UiIntent.UnlistConfirm(id = id, itemType = itemType, isActive = isActive)
            }
        },
        onDismissRequest = onDismiss,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(21.dp))
            AppText(
                text = "确认${action}吗",
                color = colorThemeWhiteText,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(21.dp))
        }
    }
}
