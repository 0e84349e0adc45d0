/*
 * Declares the calls that show and hide transient UI overlays: a loading indicator, toasts,
 * dialogs, bottom sheets and top notifications. Sheets are identified by their builder instance,
 * and hideAllSheet clears them together.
 */
package com.syverio.designsys.appui

import com.syverio.designsys.appui.dialog.AppDialogBuilder
import com.syverio.designsys.appui.notify.AppNotifyType
import com.syverio.designsys.appui.sheet.AppSheetBuilder
import com.syverio.designsys.appui.toast.AppToastPosition

interface IAppUIController {
    fun hideLoading()
    fun showLoading(text: String = "")
    fun showToast(
        msg: String,
        duration: Long = 2000L,
        position: AppToastPosition = AppToastPosition.Center
    )
    fun showSuccessToast(
        msg: String,
        duration: Long = 2000L,
    )

    fun showFailToast(msg: String, duration: Long = 2000L)

    /**
     * The id is the dialog's handle: pass the same value to updateDialog and hideDialog.
     */
    fun showDialog(id: Int, builder: AppDialogBuilder)
    fun hideDialog(id: Int)
    fun updateDialog(id: Int, builder: AppDialogBuilder)

    fun showSheet(builder: AppSheetBuilder)
    fun hideSheet(builder: AppSheetBuilder)
    fun hideAllSheet()

    fun showNotify(
        type: AppNotifyType,
        text: String,
        duration: Long = 2000L
    )

    fun showErrorNotify(
        text: String,
        duration: Long = 2000L
    )
}
