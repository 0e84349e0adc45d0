/*
 * Renders app-wide overlays from the controller that AppUIManager supplies, collecting each of its
 * flows as Compose state so that any emission recomposes this function. Sheets are drawn first,
 * then the notification, toast and loading indicator, each only when its state is set.
 */
package com.syverio.designsys.appui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.syverio.designsys.appui.notify.AppNotify
import com.syverio.designsys.appui.sheet.AppSheet
import com.syverio.designsys.appui.toast.AppLoadingToast
import com.syverio.designsys.appui.toast.AppToast

/**
 * 用于显示应用用户界面组件（如底部弹出菜单、通知、Toast 和加载提示）的顶级组件。根据控制器的状态动态显示这些组件。
 *
 */
@Composable
fun AppUIComponents() {
    val controller = AppUIManager.getController()

    val sheetBuilderList by controller.sheetBuilderListFlow.collectAsState()
    // One AppSheet is composed per builder, in list order, so several sheets can be shown at once.
    sheetBuilderList.forEach { builder ->
        AppSheet(builder)
    }

    // 对话框状态仅被收集，此处不渲染
    val dialogBuilderMap by controller.dialogBuilderMapFlow.collectAsState()

    val notify by controller.notifyFlow.collectAsState()
    val notifyType by controller.notifyTypeFlow.collectAsState()
    // An empty notify string hides the notification, whatever notifyType holds.
    if (notify.isNotEmpty()) {
        AppNotify(notifyType, notify)
    }

    val toast by controller.toastFlow.collectAsState()
    val position by controller.positionFlow.collectAsState()
    val toastType by controller.toastTypeFlow.collectAsState()
    if (toast.isNotEmpty()) {
        AppToast(toast, position, type = toastType)
    }

    val loading by controller.loadingFlow.collectAsState()
    val loadingText by controller.loadingTextFlow.collectAsState()
    // loadingText is shown only while the loading flag is true.
    if (loading) {
        AppLoadingToast(loadingText)
    }
}
