/*
 * Each time the observed lifecycle resumes, including the first time, asks the view model for a
 * forced refresh of liked content.
 */
package com.syverio.profile.ui.liked

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syverio.common.util.Logger
import kotlinx.coroutines.CoroutineScope

class LikedContentObserver(
    private val vm: LikedContentVm,
    private val scope: CoroutineScope
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Logger.e("书架页面可见，请求数据")
        // The true argument sets this call apart from the effect collector's plain Refresh().
        vm.handleIntent(scope, LikedContentContract.UiIntent.Refresh(true))
    }
}
