// Stand-in for the Toaster library (com.hjq.toast), not the real library: the default style, white
// text on a rounded dark background, with the hooks a subclass overrides.
package com.hjq.toast.style

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.hjq.toast.config.IToastStyle

open class BlackToastStyle : IToastStyle<TextView> {

    override fun createView(context: Context): TextView {
        val textView = TextView(context)
        textView.id = android.R.id.message
        textView.gravity = getTextGravity(context)
        textView.setTextColor(getTextColor(context))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context))
        val horizontalPadding = getHorizontalPadding(context)
        val verticalPadding = getVerticalPadding(context)
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        textView.background = getBackgroundDrawable(context)
        textView.maxLines = getMaxLines(context)
        return textView
    }

    protected open fun getTextGravity(context: Context): Int = Gravity.CENTER

    protected open fun getTextColor(context: Context): Int = 0xEEFFFFFF.toInt()

    protected open fun getTextSize(context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)

    protected open fun getHorizontalPadding(context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics).toInt()

    protected open fun getVerticalPadding(context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics).toInt()

    protected open fun getBackgroundDrawable(context: Context): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(0xB3000000.toInt())
        drawable.cornerRadius =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, context.resources.displayMetrics)
        return drawable
    }

    protected open fun getMaxLines(context: Context): Int = 5
}
