/*
 * Gives the app one process-wide entry point for toasts, loading indicators, notifications, sheets
 * and dialogs. Each IAppUIController call is passed unchanged to a single AppUIController, created
 * lazily on first use by getController or any show/hide call. That controller is a ViewModel held
 * in a ViewModelStore private to this object, so no Activity or Fragment lifecycle owns it.
 */
package com.syverio.designsys.appui

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.syverio.designsys.appui.dialog.AppDialogBuilder
import com.syverio.designsys.appui.notify.AppNotifyType
import com.syverio.designsys.appui.sheet.AppSheetBuilder
import com.syverio.designsys.appui.toast.AppToastPosition
import java.lang.ref.WeakReference

object AppUIManager : IAppUIController {

    private var contextRef: WeakReference<Context>? = null

    // 核心控制器，挂在独立的 ViewModelStore 上
    private val appUIController: AppUIController by lazy {
        // The lazy block runs once and is synchronized by default, so this store and its
        // controller are built only once. No reference to the store escapes, so nothing can clear
        // it.
        val storeOwner: ViewModelStoreOwner = object : ViewModelStoreOwner {
            override val viewModelStore: ViewModelStore = ViewModelStore()
        }
        // With no custom factory, the provider builds AppUIController through its no-argument
        // constructor.
        ViewModelProvider(storeOwner)[AppUIController::class.java]
    }

    fun init(context: Context) {
        // A weak reference keeps the manager from holding the Context alive.
        contextRef = WeakReference(context)
    }

    /**
     * Returns the same instance the overrides forward to, so callers see the same state.
     */
    fun getController(): AppUIController {
        return appUIController
    }

    override fun showToast(msg: String, duration: Long, position: AppToastPosition) {
        appUIController.showToast(msg, duration, position)
    }

    override fun showSuccessToast(msg: String, duration: Long) {
        appUIController.showSuccessToast(msg, duration)
    }

    override fun showFailToast(msg: String, duration: Long) {
        appUIController.showFailToast(msg, duration)
    }

    override fun showLoading(text: String) {
        appUIController.showLoading(text)
    }

    override fun hideLoading() {
        appUIController.hideLoading()
    }

    override fun showNotify(type: AppNotifyType, text: String, duration: Long) {
        appUIController.showNotify(type, text, duration)
    }

    override fun showErrorNotify(text: String, duration: Long) {
        appUIController.showErrorNotify(text, duration)
    }

    override fun showSheet(builder: AppSheetBuilder) {
        appUIController.showSheet(builder)
    }

    override fun hideSheet(builder: AppSheetBuilder) {
        appUIController.hideSheet(builder)
    }

    override fun hideAllSheet() {
        appUIController.hideAllSheet()
    }

    override fun showDialog(id: Int, builder: AppDialogBuilder) {
        appUIController.showDialog(id, builder)
    }

    override fun updateDialog(id: Int, builder: AppDialogBuilder) {
        appUIController.updateDialog(id, builder)
    }

    override fun hideDialog(id: Int) {
        appUIController.hideDialog(id)
    }
}
