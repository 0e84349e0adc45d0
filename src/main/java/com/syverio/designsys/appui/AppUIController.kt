/*
 * Holds app-wide transient UI state in StateFlows: one toast (text, position, type), a loading
 * flag with its text, one notification (text, type), an ordered list of bottom-sheet builders and
 * a map of dialog builders keyed by integer id. Public methods write only the private mutable
 * flows, while observers read the read-only views. Toasts and notifications are cleared by a
 * delayed coroutine in viewModelScope. Each new one cancels the previous timer, so an older timer
 * cannot blank a newer message. The empty string is the hidden value for both text flows.
 */
package com.syverio.designsys.appui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syverio.designsys.appui.dialog.AppDialogBuilder
import com.syverio.designsys.appui.notify.AppNotifyType
import com.syverio.designsys.appui.sheet.AppSheetBuilder
import com.syverio.designsys.appui.toast.AppToastPosition
import com.syverio.designsys.appui.toast.AppToastType
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 全局 UI 控制器：以状态流保存当前的 Toast、加载框、通知、底部弹窗和对话框，
 * 由 [AppUIComponents] 收集并显示。Toast 与通知在 duration 毫秒后自动清空。
 */
class AppUIController : ViewModel(), IAppUIController {

    /**
     * Toast text: an empty string means no toast, and this is also the value the auto-hide timer
     * writes back.
     */
    private val _toastFlow = MutableStateFlow("")
    val toastFlow: StateFlow<String> = _toastFlow.asStateFlow()

    private val _positionFlow = MutableStateFlow(AppToastPosition.Center)
    val positionFlow: StateFlow<AppToastPosition> = _positionFlow.asStateFlow()

    private val _toastTypeFlow = MutableStateFlow(AppToastType.Normal)
    val toastTypeFlow: StateFlow<AppToastType> = _toastTypeFlow.asStateFlow()

    private val _loadingFlow = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _loadingFlow.asStateFlow()

    private val _loadingTextFlow = MutableStateFlow("")
    val loadingTextFlow: StateFlow<String> = _loadingTextFlow.asStateFlow()

    private val _notifyFlow = MutableStateFlow("")
    val notifyFlow: StateFlow<String> = _notifyFlow.asStateFlow()

    private val _notifyTypeFlow = MutableStateFlow(AppNotifyType.Primary)
    val notifyTypeFlow: StateFlow<AppNotifyType> = _notifyTypeFlow.asStateFlow()

    private val _sheetBuilderListFlow = MutableStateFlow<List<AppSheetBuilder>>(emptyList())
    val sheetBuilderListFlow: StateFlow<List<AppSheetBuilder>> = _sheetBuilderListFlow.asStateFlow()

    private val _dialogBuilderMapFlow = MutableStateFlow<Map<Int, AppDialogBuilder>>(emptyMap())
    val dialogBuilderMapFlow: StateFlow<Map<Int, AppDialogBuilder>> = _dialogBuilderMapFlow.asStateFlow()

    // 新的 Toast / 通知会取消上一个的自动隐藏
    private var toastJob: Job? = null
    private var notifyJob: Job? = null

    override fun showToast(msg: String, duration: Long, position: AppToastPosition) {
        showTypedToast(msg, duration, position, AppToastType.Normal)
    }

    override fun showSuccessToast(msg: String, duration: Long) {
        showTypedToast(msg, duration, AppToastPosition.Center, AppToastType.Success)
    }

    override fun showFailToast(msg: String, duration: Long) {
        showTypedToast(msg, duration, AppToastPosition.Center, AppToastType.Fail)
    }

    /**
     * Shared path for all three toast kinds. Position and type are set before the text so they
     * already match when the text changes. Example: showSuccessToast("ok", 2000) sets Center and
     * Success, shows "ok", and clears it after 2000 ms. A second toast at 1500 ms cancels that
     * timer and then stays for its own full duration.
     */
    private fun showTypedToast(msg: String, duration: Long, position: AppToastPosition, type: AppToastType) {
        toastJob?.cancel()
        _positionFlow.value = position
        _toastTypeFlow.value = type
        _toastFlow.value = msg
        toastJob = viewModelScope.launch {
            delay(duration)
            _toastFlow.value = ""
        }
    }

    /**
     * The text is written before the flag, so the loading view never shows with stale text.
     */
    override fun showLoading(text: String) {
        _loadingTextFlow.value = text
        _loadingFlow.value = true
    }

    /**
     * Not counted: a single call hides the loading view however many times showLoading was called.
     */
    override fun hideLoading() {
        _loadingFlow.value = false
        _loadingTextFlow.value = ""
    }

    /**
     * Same cancel-then-restart timing as the toasts, but with its own job, so a toast and a
     * notification can be visible together.
     */
    override fun showNotify(type: AppNotifyType, text: String, duration: Long) {
        notifyJob?.cancel()
        _notifyTypeFlow.value = type
        _notifyFlow.value = text
        notifyJob = viewModelScope.launch {
            delay(duration)
            _notifyFlow.value = ""
        }
    }

    override fun showErrorNotify(text: String, duration: Long) {
        showNotify(AppNotifyType.Error, text, duration)
    }

    /**
     * Adding a builder that is already in the list, by its equals, does nothing. New builders go
     * to the end, so the newest sheet is last.
     */
    override fun showSheet(builder: AppSheetBuilder) {
        _sheetBuilderListFlow.update { list -> if (builder in list) list else list + builder }
    }

    /**
     * Removes the first equal entry. Hiding a builder that is not shown leaves the list unchanged.
     */
    override fun hideSheet(builder: AppSheetBuilder) {
        _sheetBuilderListFlow.update { list -> list - builder }
    }

    override fun hideAllSheet() {
        _sheetBuilderListFlow.value = emptyList()
    }

    /**
     * Showing a second dialog with an id already in use replaces that dialog's builder.
     */
    override fun showDialog(id: Int, builder: AppDialogBuilder) {
        _dialogBuilderMapFlow.update { map -> map + (id to builder) }
    }

    override fun updateDialog(id: Int, builder: AppDialogBuilder) {
        // 只更新已显示的对话框
        _dialogBuilderMapFlow.update { map -> if (id in map) map + (id to builder) else map }
    }

    /**
     * Removing an id that is not present leaves the map unchanged.
     */
    override fun hideDialog(id: Int) {
        _dialogBuilderMapFlow.update { map -> map - id }
    }
}
