/*
 * Registers the device, then loads the user's profile; errors passed to onError are shown as a
 * short toast.
 */
package com.syverio.profile.ui.mine

import com.syverio.common.AppBuildConfig
import com.syverio.common.util.AppToaster
import com.syverio.event.TrackManager
import com.syverio.model.auth.UserDetailModel
import com.syverio.model.commontypes.CountType

internal suspend fun MineVM.executeDeviceRegisterRequest() {
    flowRequestAndCollect(
        onSuccess = { model: UserDetailModel? ->
            model?.let {
                // isNewUser is an Int flag, and only the value 1 sends the FIRST_LOGIN event; a
                // null model skips tracking but still fetches the user info.
                if (it.isNewUser == 1) {
                    TrackManager.getInstance().track(
                        CountType.Page,
                        "login",
                        "login_result",
                        mapOf(
                            "siteId" to AppBuildConfig.siteId,
                            "eventCode" to "FIRST_LOGIN",
                            "is_success" to true
                        )
                    )
                }
            }

            //获取个人信息
            fetchUserInfo()
        },
        onError = {
            AppToaster.showShort(it)
        }
    ) {
        authRepo.deviceRegister()
    }
}
