/*
 * Reads screen size and status bar height from the context's resources, and detaches views from
 * their parents.
 */
package com.syverio.common.util

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 屏幕尺寸与 View 工具
 */
object UIUtils {

    fun getScreenWidthInPx(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeightInPx(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun getScreenWidthDp(context: Context): Int {
        val metrics = context.resources.displayMetrics
        // Pixels divided by density, truncated: 1080 px at density 2.75 is 392.7, so 392.
        return (metrics.widthPixels / metrics.density).toInt()
    }

    /**
     * 状态栏高度（px），系统未提供时为 0
     */
    fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the system has no such dimen, which makes the result 0
        // here.
        return if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
    }

    /**
     * 从父布局中移除（复用广告 View 前调用）
     */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
