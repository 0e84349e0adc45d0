/*
 * These getters expose system display metrics. Each access calls Resources.getSystem() again, and
 * nothing is cached in this object.
 */
package com.syverio.common.ext

import android.content.res.Resources

object ScreenExt {
     val screenWidth: Int
         get() = Resources.getSystem().displayMetrics.widthPixels

    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels

    val screenDensity: Float
        get() = Resources.getSystem().displayMetrics.density

    val screenDensityDpi: Int
        get() = Resources.getSystem().displayMetrics.densityDpi

    val screenScaledDensity: Float
        get() = Resources.getSystem().displayMetrics.scaledDensity
}
