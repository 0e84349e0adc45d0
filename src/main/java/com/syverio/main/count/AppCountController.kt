/*
 * Passes each countdown and server-time request of IAppCountController through to CountVm, which
 * keeps the countdown start in storage. Only canRetain and the start guard add logic here.
 */
package com.syverio.main.count

import com.syverio.common.util.isCrossDay
import com.syverio.runtime.count.IAppCountController

/**
 * 保留页面倒计时与服务器时间管理
 */
class AppCountController(private val vm:CountVm): IAppCountController {

    override val retainRemainTime: Int
        get() = vm.retainRemainTime
    /**
     * True only with 2 or more seconds left, so 1 or 0 remaining means the page can no longer be
     * retained.
     */
    override val canRetain: Boolean
        get() = retainRemainTime > 1
    override fun startRetainCountDown() {
        if (retainRemainTime == 120) //剩余时间为初始值时才开始倒计时
            vm.startRetainCountDown()
    }

    override fun pauseRetainCountDown() {
        vm.pauseRetainCountDown()
    }

    override fun resumeRetainCountDown() {
        vm.resumeRetainCountDown()
    }

    override fun disposeRetainCountDown() {
        vm.disposeRetainCountDown()
    }

    override fun resetRetainCountDown(time:Int) {
        vm.resetRetainCountDown()
    }

    override fun isUsedCrossDay(): Boolean {
        return isCrossDay(vm.currentServerTime, vm.localServerTime)
    }

    override fun refreshServerTime() {
        vm.fetchSeverTime()
    }
}
