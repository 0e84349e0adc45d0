// Stand-in for the Toaster library (com.hjq.toast), not the real library: the style contract
// that Toaster uses to build and place a toast's view.
package com.hjq.toast.config

import android.content.Context
import android.view.Gravity
import android.view.View

interface IToastStyle<V : View> {
    fun createView(context: Context): V

    fun getGravity(): Int = Gravity.CENTER

    fun getXOffset(): Int = 0

    fun getYOffset(): Int = 0

    fun getHorizontalMargin(): Float = 0f

    fun getVerticalMargin(): Float = 0f
}
