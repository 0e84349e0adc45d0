/*
 * Counts the UI state down from 60 to 0, one step per second, with isCountingDown set for the
 * whole run.
 */
package com.syverio.profile.ui.teenager

import kotlinx.coroutines.delay

internal suspend fun TeenagerStep3Vm.runCountdown() {
    setUiState { copy(countdown = 60, isCountingDown = true) }

    // 使用计数循环实现倒计时
    repeat(60) { i ->
        delay(1000)
        // Since i runs 0 to 59, the first tick shows 59 and the sixtieth shows 0.
        val newCount = 59 - i
        setUiState { copy(countdown = newCount) }
        if (newCount == 0) setUiState { copy(isCountingDown = false) }
    }
}
