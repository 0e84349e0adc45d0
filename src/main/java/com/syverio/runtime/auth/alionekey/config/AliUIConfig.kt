/*
 * Configures the one-key login authorization page of `PhoneNumberAuthHelper`. Subclasses supply
 * `configAuthPage` and `onClickSwitchLoginWay`; this class supplies a preset
 * `AuthUIConfig.Builder`, page-behaviour flags, a custom "switch login" text view, and a click
 * listener that turns SDK event codes into actions. `clearLatestConfig` drops earlier registered
 * XML and view configs, so a new layout can be registered without leftovers. `screenWidthDp` and
 * `screenHeightDp` stay 0 until `updateScreenSize` runs, so sizes built from them need that call
 * first.
 */
package com.syverio.runtime.auth.alionekey.config

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.TypedValue
import android.view.Surface
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.syverio.common.ext.pxToDp
import com.syverio.common.util.AppToaster
import com.syverio.common.util.loggerE
import com.syverio.common.util.loggerI
import com.syverio.design.theme.colorThemeWhiteText
import com.syverio.design.theme.colorThemeWhiteText2
import com.syverio.design.theme.colorThemeWhiteTextSpecial
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType
import com.syverio.runtime.nav.IAppExternalNavigator
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the `Activity` for window and orientation queries, while display metrics and new views use
 * the application context taken from it.
 */
abstract class AliUIConfig(
    protected val activity: Activity,
    protected val authHelper: PhoneNumberAuthHelper,
    protected val appNavigator: IAppExternalNavigator
) {
    /**
     * 上下文
     */
    protected val context: Context = activity.applicationContext

    /**
     * Re-read from the display metrics on every access, so it follows the current configuration
     * instead of a cached value.
     */
    private val phoneHeightPixels: Int
        /**
         * 当前屏幕高度（px）
         */
        get() = context.getResources().getDisplayMetrics().heightPixels

    private val phoneWidthPixels: Int
        get() = context.getResources().getDisplayMetrics().widthPixels

    /**
     * 屏幕高度（dp）
     */
    protected var screenHeightDp: Int = 0

    /**
     * 屏幕宽度（dp）
     */
    protected var screenWidthDp: Int = 0

    /**
     * Registers one listener for every click event on the authorization page. `onClickBtn` runs
     * only for the login button, and only after the agreement checkbox is reported as checked.
     */
    open fun configUIClick(onClickBtn: () -> Unit) {
        authHelper.setUIClickListener { code, context, jsonString ->
            var jsonObject: JSONObject? = null
            try {
                // A null or empty payload leaves `jsonObject` null, so the login branch falls
                // through to the "agree first" toast.
                jsonObject = if (!TextUtils.isEmpty(jsonString)) JSONObject(jsonString) else null
            } catch (e: JSONException) {
                // Malformed JSON becomes an empty object, and `optBoolean("isChecked")` then
                // yields false, so login is still refused.
                jsonObject = JSONObject()
            }

            when (code) {
                "700001" -> {
                    loggerI("点击了切换其他登录方式")
                    onClickSwitchLoginWay()
                }

                "700002" -> {
                    // Both a null object and a missing or false "isChecked" count as unchecked.
                    // Tracking of the submit is sent only after `onClickBtn` has been invoked.
                    if (jsonObject != null && jsonObject.optBoolean("isChecked")) {
                        onClickBtn()
                        // 登录提交
                        TrackManager.getInstance().track(
                            CountType.Action,
                            "login",
                            "login_submit",
                            mapOf("selected_method" to "一键登录"),
                        )
                    } else {
                        AppToaster.showShort("请先同意协议")
                    }
                }

                "700003" -> {
                    // With a null payload the safe call makes the log read "null" rather than a
                    // state.
                    loggerE("checkbox状态变为" + jsonObject?.optBoolean("isChecked"))
                }

                "700004" -> {
                    jsonObject?.optString("name")
                    jsonObject?.optString("url")
                }

                "700000" -> {
                    loggerI("点击了授权页关闭按钮")
                    // The close button quits the page directly through the helper.
                    authHelper.quitLoginPage()
                }

                "700010" -> {
                    loggerE(
                        "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制"
                    )
                    // After a physical back press, this code quits the page, the same as the close
                    // button.
                    authHelper.quitLoginPage()
                }

                "700011" -> {
                    loggerE(
                        "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制"
                    )
                    // Handled exactly like 700010, so either back-press code closes the page.
                    authHelper.quitLoginPage()
                }
            }
        }
    }

    /**
     * Reached from two paths: the SDK click code 700001 and the custom view registered in
     * `addOtherLoginWay`.
     */
    abstract fun onClickSwitchLoginWay()

    abstract fun configAuthPage(onClickBtn: () -> Unit)

    /**
     * 清理上一次的配置
     */
    open fun clearLatestConfig() {
        // Removes the XML and view registrations for both the normal and the privacy page, so
        // views added by a previous configuration do not show up again.
        authHelper.removeAuthRegisterXmlConfig()
        authHelper.removeAuthRegisterViewConfig()
        authHelper.removePrivacyAuthRegisterViewConfig()
        authHelper.removePrivacyRegisterXmlConfig()
    }

    /**
     * 授权辅助类的配置
     */
    open fun configAuthHelper() {
        val phoneNumberAuthHelper = this.authHelper
        phoneNumberAuthHelper.closeAuthPageReturnBack(true)
        /** 隐藏navigation bar*/
        phoneNumberAuthHelper.keepAllPageHideNavigationBar()
        phoneNumberAuthHelper.expandAuthPageCheckedScope(true)
    }

    open fun addOtherLoginWay(marginTop: Int) {
        // Registers under the fixed key "switch_msg" on root view 0. Its click goes straight to
        // `onClickSwitchLoginWay`, independent of the SDK click codes.
        authHelper.addAuthRegistViewConfig(
            "switch_msg",
            AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(marginTop))
                .setRootViewId(0)
                .setCustomInterface { context: Context? -> onClickSwitchLoginWay() }
                .build()
        )
    }

    /**
     * 创建切换登录方式的文字视图
     */
    open fun initSwitchView(marginTop: Int): TextView {
        // `marginTop` is in dp and converted with `dp2px`. Height is fixed at 50dp and width wraps
        // the text.
        val mTextView = TextView(context)
        /** 设置宽和高 */
        val layoutParams =
            RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp2px(50))
        /** 距顶部 marginTop dp */
        layoutParams.setMargins(0, dp2px(marginTop), 0, 0)
        /** 居中 */
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        /** 设置文字内容、大小和颜色 */
        mTextView.text = "输入手机号登录"
        mTextView.setTextColor(colorThemeWhiteText2.toArgb())
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        mTextView.setLayoutParams(layoutParams)
        return mTextView
    }

    /**
     * px 转换 dp
     */
    private fun px2dp(pxValue: Int): Int {
        val scale: Float = context.getResources().getDisplayMetrics().density
        // Rounds by adding 0.5 before truncating, which rounds to nearest for non-negative input.
        // Example: 100px at density 3 gives 33.33 + 0.5 = 33.83, which becomes 33dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * dp 转换 px
     */
    protected fun dp2px(dpValue: Int): Int {
        val scale: Float = context.getResources().getDisplayMetrics().density
        // Same rounding as `px2dp`. Example: 50dp at density 2.75 gives 137.5 + 0.5 = 138px.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 授权页配置
     */
    protected fun getConfigBuilder(): AuthUIConfig.Builder {
        // Returns a fresh builder on each call with shared styling: transparent bars, logo,
        // number, button, checkbox and privacy texts. Callers add page-specific positions before
        // `build()`.
        return AuthUIConfig.Builder()
            .setStatusBarColor(0x00000000) // 状态栏背景色
            .setStatusBarHidden(false) // 不隐藏状态栏
            .setLightColor(true) // 状态栏文字颜色
            .setNavColor(0X00000000) // 导航栏背景色
            .setNavReturnHidden(false) // 隐藏导航栏返回按钮
            .setNavReturnImgWidth(24) // 返回按钮宽度,单位dp
            .setNavReturnImgHeight(24) // 返回按钮高度 ,单位dp
            .setNavReturnScaleType(ImageView.ScaleType.FIT_CENTER) // 返回按钮ImageView的图片缩放类型
            .setNavReturnImgPath("ic_login_close") // 返回按钮图标
            .setLogoWidth(155) // 设置logo宽度
            .setLogoHeight(80) // 设置logo高度
            .setLogoScaleType(ImageView.ScaleType.FIT_CENTER) // logo图片缩放类型
            .setLogoImgPath("ic_login_logo") // logo图片
            .setNumberSizeDp(28) // 设置手机号字体大小, 单位dp
            .setNumberColor(colorThemeWhiteTextSpecial.toArgb()) // 设置手机号字体颜色
            .setNumberTypeface(Typeface.DEFAULT_BOLD) // 设置手机号码字体
            .setSloganTextColor(colorThemeWhiteText2.toArgb()) // 设置slogan字体颜色
            .setSloganTextSize(14) // 设置slogan字体大小
            .setLogBtnToastHidden(true) // 隐藏登录按钮的吐司提示
            .setLogBtnText("一键登录") // 设置登录按钮文字
            .setLogBtnTextSizeDp(16) // 设置登录按钮文字大小，单位dp
            .setLogBtnHeight(50) // 设置登录按钮高度
            .setLogBtnTextColor(colorThemeWhiteText.toArgb()) // 设置登录按钮文字颜色
            .setLogBtnBackgroundPath("login_btn_bg") // 设置登录按钮背景图片
            .setUncheckedImgPath("ic_login_unselect") // 未选中时图
            .setCheckedImgPath("ic_login_selected") // 选中时图
            .setCheckBoxWidth(18) // checkbox 宽度
            .setCheckBoxHeight(18) // checkbox 高度
            .setVendorPrivacyPrefix("《") // 运营商协议内容前缀符号
            .setVendorPrivacySuffix("》") // 运营商协议内容后缀符号
            .setPrivacyBefore("登录即代表您同意") // 协议当前文字
            .setAppPrivacyOne("《用户协议》", "https://static.example/prod/static/UserAgreement.html") // 隐私条款1
            .setAppPrivacyTwo("《隐私协议》", "https://static.example/prod/static/PrivacyPolicy.html") // 隐私条款2
            .setAppPrivacyColor(
                colorThemeWhiteText.toArgb(),
                colorThemeWhiteTextSpecial.toArgb(),
            ) // 协议文字颜色
            .setPrivacyConectTexts(arrayOf("以及", "和")) // 隐私条款中的链接连接符
            .setWebViewStatusBarColor(Color.WHITE) // webview 状态栏颜色
            .setWebNavColor(0x00000000) // webview 导航栏颜色
            .setWebHiddeProgress(true) // 隐藏加载框
            .setWebNavTextColor(Color.parseColor("#333333")) // webview 导航栏文字颜色
            .setWebNavReturnImgPath("ic_back_black") // webview 导航栏返回图标
            .setTapAuthPageMaskClosePage(true) // 设置点击授权页蒙层关闭授权页
            .setPackageName(AppUtils.getAppPackageName())
            .setBottomNavColor(0x00000000)
    }

    protected fun updateScreenSize(orientation: Int) {
        // Both sizes are taken in pixels and converted with `pxToDp`. They are assigned below
        // according to the resolved orientation.
        val heightDip = ScreenUtils.getScreenHeight().pxToDp
        val widthDip = ScreenUtils.getScreenWidth().pxToDp
        // Used only when the requested orientation is neither an explicit landscape nor an
        // explicit portrait value.
        val rotation: Int = activity.getWindowManager().getDefaultDisplay().getRotation()

        /** 方向为 3 时改用 Activity 请求的方向*/
        val orient = if (ActivityInfo.SCREEN_ORIENTATION_BEHIND == orientation) activity.getRequestedOrientation() else orientation

        /** 明确的横竖屏方向优先于当前屏幕旋转角度*/
        val orientRotation = when (orient) {
            // Explicit landscape values map to ROTATION_90 and portrait values to ROTATION_180.
            // Only the landscape/portrait split matters, because the `when` below groups 90 with
            // 270 and 0 with 180.
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> Surface.ROTATION_90
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT -> Surface.ROTATION_180
            else -> rotation
        }

        // Example: if the screen reports 360 x 800 dp and the orientation resolves to landscape,
        // `screenWidthDp` becomes 800 and `screenHeightDp` becomes 360. In portrait they stay 360
        // and 800.
        when (orientRotation) {
            Surface.ROTATION_0, Surface.ROTATION_180 -> {
                /** 竖屏*/
                screenWidthDp = widthDip
                screenHeightDp = heightDip
            }

            Surface.ROTATION_90, Surface.ROTATION_270 -> {
                /** 横屏*/
                screenWidthDp = heightDip
                // Width and height swap here, so the two fields describe the page as laid out in
                // landscape.
                screenHeightDp = widthDip
            }
        }
    }
}
