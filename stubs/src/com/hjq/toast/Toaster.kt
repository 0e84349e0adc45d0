// Stand-in for the Toaster library (com.hjq.toast), not the real library: a small replacement that
// shows its texts with android.widget.Toast, styled by the IToastStyle given to init.
package com.hjq.toast

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import android.widget.Toast
import com.hjq.toast.config.IToastStyle
import com.hjq.toast.style.BlackToastStyle

object Toaster {

    private var application: Application? = null
    private var style: IToastStyle<*> = BlackToastStyle()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun init(application: Application) = init(application, style)

    @JvmStatic
    fun init(application: Application, style: IToastStyle<*>) {
        this.application = application
        this.style = style
    }

    @JvmStatic
    fun isInit(): Boolean = application != null

    @JvmStatic
    fun setStyle(style: IToastStyle<*>) {
        this.style = style
    }

    @JvmStatic
    fun show(text: CharSequence?) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(text: CharSequence?) = show(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showLong(text: CharSequence?) = show(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun showShort(id: Int) {
        val app = checkInit()
        show(app.getText(id), Toast.LENGTH_SHORT)
    }

    @JvmStatic
    fun showLong(id: Int) {
        val app = checkInit()
        show(app.getText(id), Toast.LENGTH_LONG)
    }

    private fun checkInit(): Application =
        application ?: throw IllegalStateException("Toaster has not been initialized")

    private fun show(text: CharSequence?, duration: Int) {
        if (text.isNullOrEmpty()) return
        val app = checkInit()
        val action = Runnable {
            val toast = Toast.makeText(app, text, duration)
            val view = style.createView(app)
            if (view is TextView) {
                view.text = text
                @Suppress("DEPRECATION")
                toast.view = view
            }
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset())
            toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin())
            toast.show()
        }
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post(action)
    }
}
