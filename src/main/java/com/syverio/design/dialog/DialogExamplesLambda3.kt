/*
 * Lays out a vertically scrolling column of full-width buttons. Each button's click passes fixed
 * sample text, button styles and callbacks to one of this package's dialog helpers: alert, action
 * sheet, multi-choice, input or loading. The only remembered Compose state is the scroll position,
 * and the dialogs are driven entirely by the helper calls. The loading case also schedules its own
 * close through AppDialogManager three seconds after the click.
 */
package com.syverio.design.dialog

import android.os.Handler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Stateless holder for one composable entry point, so callers reach the screen through invoke
 * without creating an instance.
 */
internal object DialogExamplesLambda3 {

    /**
     * Applies the caller-supplied padding first and then a further 16 dp, so the two offsets add
     * up on every edge.
     */
    @Composable
    fun invoke(paddingValues: PaddingValues) {
        // Modifier order matters: fillMaxSize claims the whole space first, both paddings shrink
        // it, and verticalScroll comes last, so only the inner area scrolls while the padding
        // stays put. spacedBy puts 16 dp between each pair of buttons, so the eight buttons here
        // get seven gaps.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // 1. 基础双选弹窗
            // 使用Alert样式，支持标题和多行文本
            Button(
                onClick = {
                    showAppAlertDialog(
                        title = "提示",
                        message = "缓存大小为43.5MB，确定要清理缓存吗？",
                        confirmText = "确定",
                        confirmStyle = AppButtonStyle.DEFAULT,
                        cancelText = "取消",
                        cancelStyle = AppButtonStyle.CANCEL,
                        onConfirm = { /* 处理确定点击事件 */ },
                        onCancel = { /* 处理取消点击事件 */ }
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Label for the button whose click opens an alert pairing a DEFAULT confirm with a
                // CANCEL-styled cancel; every label on this screen is drawn in gray.
                Text("场景一：基础双选弹窗", color = Color.Gray)
            }

            // 2. 确认弹窗（危险操作）
            // 使用Alert样式，确认按钮使用DESTRUCTIVE样式
            Button(
                onClick = {
                    showAppAlertDialog(
                        title = "提示",
                        message = "退出后有些功能将无法使用",
                        confirmText = "确定退出",
                        confirmStyle = AppButtonStyle.DESTRUCTIVE,
                        cancelText = "取消",
                        cancelStyle = AppButtonStyle.DEFAULT,
                        onConfirm = { /* 处理确定退出事件 */ },
                        onCancel = { /* 处理取消点击事件 */ }
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Apart from its text, this alert differs from the first only in styling: confirm
                // takes DESTRUCTIVE and cancel takes DEFAULT instead of CANCEL.
                Text("场景二：确认弹窗（危险操作）", color = Color.Gray)
            }

            // 3. 风险说明弹窗（二选一）
            // 使用ActionSheet样式，适合多个操作选项
            Button(
                onClick = {
                    showAppActionSheet(
                        title = "注销风险说明",
                        message = "1、账号注销是一项不可逆的操作，请您谨慎一旦完成账号注销流程，您在重新注操作，册前，将无法再次使用本账号。\n" +
                                "2、注销后，本账号及本账号中所有您的个人资料、历史信息等都将被删除且无法恢复。\n" +
                                "3、本账号注销前，请您务必确认已清空或使用完毕本账号全部虚拟资产。\n" +
                                "4、注销后，基于本账号所获得的全部虚拟权益均视为您自行放弃且无法恢复使用。",
                        actions = listOf(
                            AppAction("狠心注销", AppButtonStyle.DESTRUCTIVE) {
                                // 处理狠心注销事件
                            }
                        ),
                        cancelText = "我再想想",
                        onCancel = { /* 处理取消点击事件 */ }
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // The action-sheet call takes a list of AppAction entries instead of a confirm
                // pair, so the single destructive choice is the list's only element. Cancel is
                // given as text and a callback alone, with no style argument. The multi-line
                // message joins four strings, each ending in \n except the last.
                Text("场景三：风险说明弹窗（二选一）- ActionSheet样式", color = Color.Gray)
            }

            // 4. 风险说明弹窗（二选一）- Alert样式
            // 使用Alert样式，确认按钮使用DESTRUCTIVE样式
            Button(
                onClick = {
                    showAppAlertDialog(
                        title = "注销风险说明",
                        message = "1、账号注销是一项不可逆的操作，请您谨慎一旦完成账号注销流程，您在重新注操作，册前，将无法再次使用本账号。\n" +
                                "2、注销后，本账号及本账号中所有您的个人资料、历史信息等都将被删除且无法恢复。\n" +
                                "3、本账号注销前，请您务必确认已清空或使用完毕本账号全部虚拟资产。\n" +
                                "4、注销后，基于本账号所获得的全部虚拟权益均视为您自行放弃且无法恢复使用。",
                        confirmText = "狠心注销",
                        confirmStyle = AppButtonStyle.DESTRUCTIVE,
                        cancelText = "我再想想",
                        cancelStyle = AppButtonStyle.DEFAULT,
                        onConfirm = { /* 处理狠心注销事件 */ },
                        onCancel = { /* 处理取消点击事件 */ }
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Passes the same four-line message and button texts as the sheet above, but
                // through the alert helper with explicit confirm and cancel styles.
                Text("场景四：风险说明弹窗（二选一）- Alert样式", color = Color.Gray)
            }

            // 5. 列表多选弹窗
            // 使用多选列表弹窗
            Button(
                onClick = {
                    showAppMultiChoiceDialog(
                        title = "选择语言",
                        message = "请选择您偏好的应用语言",
                        items = listOf(
                            MultiChoiceItem("简体中文", true),
                            MultiChoiceItem("繁體中文", false),
                            MultiChoiceItem("English", false),
                            MultiChoiceItem("日本語", false),
                            MultiChoiceItem("한국어", false)
                        ),
                        confirmText = "确定",
                        confirmStyle = AppButtonStyle.DEFAULT,
                        onConfirm = { selectedIndices ->
                            // 处理选中项
                        },
                        cancelText = "取消",
                        cancelStyle = AppButtonStyle.CANCEL,
                        onCancel = { /* 处理取消点击事件 */ }
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // The multi-choice helper receives five MultiChoiceItem entries, and only the
                // first is built with true as its second argument. The confirm callback is handed
                // a value named selectedIndices, which it does not read.
                Text("场景五：列表多选弹窗", color = Color.Gray)
            }

            // 6. Input输入弹窗（用于修改用户名称等）
            // 使用输入弹窗
            Button(
                onClick = {
                    showAppInputDialog(
                        title = "修改用户名",
                        message = "请输入新的用户名",
                        placeholder = "用户名",
                        initialValue = "",
                        confirmText = "确定",
                        confirmStyle = AppButtonStyle.DEFAULT,
                        onConfirm = { newUsername ->
                            // 处理修改后的用户名
                        },
                        cancelText = "取消",
                        cancelStyle = AppButtonStyle.CANCEL,
                        onCancel = { /* 处理取消点击事件 */ }
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // The input helper's confirm callback receives a value named newUsername, while
                // placeholder and initialValue are passed as separate arguments alongside title
                // and message.
                Text("场景六：Input输入弹窗（用于修改用户名称等）", color = Color.Gray)
            }

            // 分享底部弹窗
            Button(
                onClick = {
                    showAppActionSheet(
                        title = "分享到",
                        actions = listOf(
                            AppAction("微信") { /* 分享到微信 */ },
                            AppAction("朋友圈") { /* 分享到朋友圈 */ },
                            AppAction("QQ") { /* 分享到QQ */ },
                            AppAction("微博") { /* 分享到微博 */ },
                            AppAction("复制链接") { /* 复制链接 */ }
                        ),
                        cancelText = "取消",
                        onCancel = { /* 处理取消点击事件 */ }
                    )
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Each of the five share actions passes only a label and a lambda, so its style is
                // whatever AppAction uses when none is given, unlike the DESTRUCTIVE action in
                // scenario three.
                Text("分享底部弹窗", color = Color.Gray)
            }

            // 加载弹窗
            Button(
                onClick = {
                    showAppLoadingDialog("正在处理，请稍候...")
                    // 模拟加载完成后关闭弹窗
                    Handler().postDelayed({
                        // Runs 3000 ms after the click on the Looper of the thread that created
                        // the Handler, which here is the click-handling thread. The dismiss call
                        // carries no reference to the loading dialog opened just before.
                        AppDialogManager.dismiss()
                    }, 3000)
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                // Each tap shows a new loading dialog and posts its own delayed dismiss, so rapid
                // taps queue several dismiss calls.
                Text("加载弹窗", color = Color.Gray)
            }
        }
    }
}
