/*
 * Refreshes the profile user data and logs a page-view event every time the observed lifecycle
 * owner resumes, once this observer is registered on it.
 */
package com.syverio.profile.ui.mine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syverio.common.util.Logger
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType

class ProfileV3ScreenObserver(private val vm: ProfileV3Vm) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Logger.e("个人中心-数据刷新")
        vm.fetchUserInfo()
        TrackManager.getInstance().track(CountType.Page, "profile", "account_show")
    }
}
