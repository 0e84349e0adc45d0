/*
 * Customizes the look of toasts from the toast library: 16sp white text on a dark background with
 * rounded corners, anchored to the top of the screen. CommonModuleInitializer passes an instance
 * of it when it initializes Toaster.
 */
package com.syverio.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.content.res.Resources
import android.util.TypedValue
import android.view.Gravity

import com.hjq.toast.style.BlackToastStyle

open class AppToastStyle : BlackToastStyle() {

    override fun getTextSize(context: Context): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            16f,
            context.resources.displayMetrics
        )
    }

    override fun getBackgroundDrawable(context: Context): Drawable {
        val drawable = GradientDrawable()
        // The literal is negative because the ARGB value has its alpha high bit set, which is
        // beyond Int's positive range.
        drawable.setColor(-0x34000000)
        drawable.setCornerRadius(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                context.resources.displayMetrics
            )
        )
        return drawable
    }

    override fun getTextColor(context: Context): Int {
        return Color.WHITE
    }

    override fun getYOffset(): Int {
        // Uses the system display density rather than the context's, so 84dp on a screen with
        // density 2.0 gives 168 pixels.
        return (84 * Resources.getSystem().displayMetrics.density).toInt()
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

}
