package com.syverio.common.util

import androidx.annotation.StringRes
import com.hjq.toast.Toaster

/**
 * App 内统一的 Toast 入口，交给 Toaster 显示（Toaster 在 CommonModuleInitializer 中初始化）。
 * 空文本不显示。
 */
object AppToaster {

    fun showShort(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        Toaster.showShort(text)
    }

    fun showShort(@StringRes id: Int) {
        Toaster.showShort(id)
    }

    fun showLong(text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        Toaster.showLong(text)
    }
}
