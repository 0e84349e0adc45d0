/*
 * Forwards the row body call to the content lambda, leaving RowScope unused, skipping the group
 * when the flags and the composer permit, and tracing while tracing runs.
 */
package com.syverio.design.button

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/** 行内容 lambda：输出实际内容 */
internal class AppButtonRowContent6(
    private val content: (Composer, Int) -> Unit
) :
    Function3<RowScope, Composer, Int, Unit> {
    /**
     * The group is skipped only for changed with bit 4 set and bit 0 clear, such as 16, and only
     * while the composer is skipping; 0 or 17 always run.
     */
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // 参数未变化且可跳过时直接跳过本组
        if (changed and 17 != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1698507224,
                    changed,
                    -1,
                    "com.syverio.design.button.AppButton.<anonymous>.<anonymous>.<anonymous> (AppButton.kt:337)"
                )
            }
            // Passing 0 as changed gives content no change flags from this call.
            content.invoke(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

}
