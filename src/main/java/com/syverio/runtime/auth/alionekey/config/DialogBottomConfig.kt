/*
 * Configures the one-key login authorization page as a portrait dialog anchored to the screen
 * bottom. configAuthPage clears the earlier config, applies agreement text and click callbacks,
 * then sizes the dialog from the screen and places its parts in slices of the dialog height before
 * passing the built config to authHelper. Switching login way opens the regular login screen
 * first, then closes the authorization page.
 */
package com.syverio.runtime.auth.alionekey.config

import android.app.Activity
import android.content.res.Configuration
import com.syverio.runtime.nav.IAppExternalNavigator
import com.syverio.runtime.nav.JumpLoginConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

class DialogBottomConfig(
    activity: Activity,
    authHelper: PhoneNumberAuthHelper,
    appNavigator: IAppExternalNavigator
) : AliUIConfig(activity, authHelper, appNavigator) {

    override fun onClickSwitchLoginWay() {
        // Opens login with one-key login turned off; every other JumpLoginConfig field keeps its
        // default.
        appNavigator.navigateToLogin(JumpLoginConfig(showOneKeyLogin = false))
        // 销毁授权页
        authHelper.quitLoginPage()
    }

    override fun configAuthPage(onClickBtn: () -> Unit) {
        // Runs before any new setting, so each call starts from a cleared configuration.
        clearLatestConfig()
        // 设置协议的文字内容
        configAuthHelper()
        //设置点击回调
        configUIClick(onClickBtn)

        // Screen sizes are read only after this portrait update.
        updateScreenSize(Configuration.ORIENTATION_PORTRAIT)

        //设置Dialog宽高
        val dialogWidth = (screenWidthDp * 0.8f).toInt()
        val dialogHeight = (screenHeightDp * 0.6f).toInt()
        //屏幕分10 + 1 + 1份, 便于开发者设计UI, 例如分三份， 等同于屏幕高 / 10 * 3
        val screenShare = (dialogHeight - 2 * 10) / 10
        // Other login options sit at slice six, 276 in that example.
        val switchTop = screenShare * 6
        //其他登录方式的top
        addOtherLoginWay(marginTop = switchTop)
        val configBuilder = getConfigBuilder()
        // With slices of 46, the number field is at 92, the slogan at 138 and the button at 184,
        // 55 tall.
        configBuilder
            .setLogoOffsetY(0)
            .setLogoWidth(dialogWidth/5)
            .setLogoHeight(dialogWidth/5)
            .setNumFieldOffsetY(screenShare * 2)
            .setSloganOffsetY(screenShare * 3)
            .setLogBtnOffsetY(screenShare * 4)
            .setLogBtnHeight((screenShare*1.2).toInt())
            .setDialogHeight(dialogHeight) //弹窗高度
            .setScreenOrientation(Configuration.ORIENTATION_PORTRAIT) //页面的显示的方向旋转
            .setDialogBottom(true)
            .setSwitchAccHidden(true) //隐藏切换账号
            //页面的进场出场动画
            .setAuthPageActIn("slide_in_bottom", "slide_out_bottom")
            .setAuthPageActOut("slide_in_bottom", "slide_out_bottom")
        authHelper.setAuthUIConfig(configBuilder.create())
    }
}
