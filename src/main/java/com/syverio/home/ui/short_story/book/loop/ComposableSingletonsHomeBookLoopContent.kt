package com.syverio.home.ui.short_story.book.loop

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.syverio.businessui.state.Loading
import com.syverio.businessui.state.ReachEnd

/**
 * 把所有lambda表达式封装成object_kt的单例，供外部引用（静态）
 */
object `ComposableSingletons$HomeBookLoopContentKt` {

    // List footer shown while the next page is loading
    internal val `lambda-1`: @Composable LazyItemScope.() -> Unit = { Loading() }

    // List footer shown once the end of the list is reached
    internal val `lambda-2`: @Composable LazyItemScope.() -> Unit = { ReachEnd() }
}
