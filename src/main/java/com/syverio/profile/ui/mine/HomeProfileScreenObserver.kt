/*
 * Refreshes user info and records a profile page-show tracking event each time the observed
 * lifecycle owner resumes, so returning to the screen reloads its data.
 */
package com.syverio.profile.ui.mine

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syverio.common.util.Logger
import com.syverio.event.TrackManager
import com.syverio.model.commontypes.CountType

class HomeProfileScreenObserver(private val vm: MineVM) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Logger.e("个人中心-数据刷新")
        vm.fetchUserInfo()
        TrackManager.getInstance().track(
            CountType.Page,
            "profile",
            "account_show"
        )
    }
}
