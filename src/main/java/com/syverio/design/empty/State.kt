/*
 * Models the outcomes of loading content as a closed set of states, each carrying a headline text,
 * an optional description and a flag saying whether retry applies.
 */
package com.syverio.design.empty

/**
 * Being sealed, a when over State can be exhaustive without an else, so a new subclass must be
 * handled everywhere.
 */
sealed class State {

    data class Empty(val text: String = "暂无内容",
                     val desc: String = "",
                     val isShowRetry: Boolean = true) : State()

    data class Failed(val text: String = "获取数据失败",
                      val desc: String = "",
                      val isShowRetry: Boolean = true) : State()

    data class NoNetwork(val text: String = "无网络",
                         val desc: String = "",
                         val isShowRetry: Boolean = true) : State()

    /**
     * Retry defaults to false here and in Success, but to true in the three failure-like states.
     */
    data class NoSearchResult(val text: String = "无搜索结果",
                              val desc: String = "",
                              val isShowRetry: Boolean = false) : State()

    data class Success(val text: String = "",
                       val desc: String = "",
                       val isShowRetry: Boolean = false) : State()

}
