package com.syverio.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 屏幕尺寸与视图工具
 */
object UIUtils {

    /**
     * 屏幕宽度（px）
     */
    fun getScreenWidthInPx(context: Context): Int =
        context.resources.displayMetrics.widthPixels

    /**
     * 屏幕高度（px），不含状态栏与导航栏之外的部分由系统决定
     */
    fun getScreenHeightInPx(context: Context): Int =
        context.resources.displayMetrics.heightPixels

    /**
     * 屏幕宽度（dp）
     */
    fun getScreenWidthDp(context: Context): Int =
        context.resources.configuration.screenWidthDp

    /**
     * 状态栏高度（px），取系统的 status_bar_height，取不到时为 0
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    fun getStatusBarHeight(context: Context): Float {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) context.resources.getDimension(resId) else 0f
    }

    /**
     * 把视图从父布局中移除，没有父布局时什么也不做
     */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
