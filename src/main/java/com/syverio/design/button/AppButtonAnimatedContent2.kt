/*
 * Renders the button content for whichever pressed state the animation targets, forwarding config
 * and a remembered AppButtonRowContent2 that wraps content to ButtonContent, with a trace section
 * around the call while tracing runs.
 */
package com.syverio.design.button

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.foundation.layout.RowScope

/** 动画内容 lambda：按目标状态绘制按钮内容 */
internal class AppButtonAnimatedContent2(
    private val config: AppDefaultButtonConfig,
    private val content: (Composer, Int) -> Unit
) : Function4<AnimatedContentScope, Boolean, Composer, Int, Unit> {
    override fun invoke(
        animatedContentScope: AnimatedContentScope, targetState: Boolean, composer: Composer, changed: Int
    ) {
        // Tracing starts only when isTraceInProgress is true, and the matching end follows
        // ButtonContent.
        if (isTraceInProgress()) {
            traceEventStart(
                -1089895656,
                changed,
                -1,
                "com.syverio.design.button.AppButton.<anonymous>.<anonymous> (AppButton.kt:254)"
            )
        }
        // Key -2055932794 ties the remembered row lambda to the trace key used in
        // AppButtonRowContent2. The changed value keeps targetState's bits 4–6 as bits 1–3 and
        // always ORs in 384: for example, 48 becomes 6, then 390.
        ButtonContent(
            pressed = targetState,
            config = config,
            rowContent = rememberComposableLambda(
                -2055932794,
                true,
                AppButtonRowContent2(
                    content,
                ),
                composer,
                54
            ) as Function3<RowScope, Composer, Int, Unit>,
            composer = composer,
            changed = changed shr 3 and 14 or 384
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
