/*
 * Closed set of singleton player display states, so a `when` over PlayerUIState can cover every
 * case without an else branch.
 */
package com.syverio.businessui.tts

sealed class PlayerUIState
{
    object Idle : PlayerUIState()       // 初始状态，无显示或显示封面+暂停按钮
    object Buffering : PlayerUIState()  // 显示封面加载中...
    object Playing : PlayerUIState()    // 显示暂停按钮
    object Paused : PlayerUIState()     // 显示播放按钮
    object Unknown : PlayerUIState()    // 显示封面+暂停按钮
    object ReadyButNotPlaying: PlayerUIState()    // 显示封面+播放按钮
}
