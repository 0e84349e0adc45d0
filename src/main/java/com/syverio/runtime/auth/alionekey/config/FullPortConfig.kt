/*
 * Configures the one-key login authorization page as a full-screen page. It runs the same steps as
 * the bottom-dialog layout, but positions come from eighteenths of the screen height and the
 * orientation depends on the API level. Switching login way only closes the page.
 */
package com.syverio.runtime.auth.alionekey.config

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import com.syverio.runtime.nav.IAppExternalNavigator
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

// 全屏
class FullPortConfig(
    activity: Activity,
    authHelper: PhoneNumberAuthHelper,
    appNavigator: IAppExternalNavigator
) : AliUIConfig(activity, authHelper, appNavigator) {

    override fun onClickSwitchLoginWay() {
        authHelper.quitLoginPage()
    }

    override fun configAuthPage(onClickBtn: () -> Unit) {
        clearLatestConfig()
        // 设置协议的文字内容
        configAuthHelper()
        //设置点击回调
        configUIClick(onClickBtn)

        //设置页面旋转
        var orientation: Int =
            if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {ActivityInfo.SCREEN_ORIENTATION_BEHIND}
            else {Configuration.ORIENTATION_PORTRAIT}

        updateScreenSize(orientation)

        // An 800 dp screen gives 44, so the logo is at 132, number 246, slogan 281, button 360,
        // other login ways 435, privacy 30 from bottom.
        val percent = screenHeightDp/18

        addOtherLoginWay(marginTop = (percent * 9.9).toInt())
        val configBuilder = getConfigBuilder()
        configBuilder
            .setLogoOffsetY(percent * 3)
            .setNumFieldOffsetY((percent * 5.6).toInt())
            .setSloganOffsetY((percent * 6.4).toInt())
            .setLogBtnOffsetY((percent * 8.2).toInt())
            .setPrivacyOffsetY_B((percent * 0.7).toInt())
            .setDialogHeight(screenHeightDp) //弹窗高度
            .setScreenOrientation(orientation) //页面的显示的方向旋转

            .setSwitchAccHidden(true) //隐藏切换账号
            //页面的进场出场动画
            .setAuthPageActIn("slide_in_left", "slide_out_right")
            .setAuthPageActOut("slide_in_left", "slide_out_right")
        authHelper.setAuthUIConfig(configBuilder.create())
    }

}
