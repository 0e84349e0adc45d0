/*
 * Holds a composable lambda, run in an animated-visibility scope, that shows a fixed
 * feedback-received toast.
 */
package com.syverio.main.reader.report

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal val feedbackReceivedToast: @Composable AnimatedVisibilityScope.() -> Unit = {
    Toast("你的反馈已收到，我们会尽快处理")
}
