package com.syverio.design.button

/**
 * 文案配置
 *
 * @property initialText 初始文案
 * @property countingText 倒计时文案
 * @property retryText 重试文案
 */
data class CountDownTextConfig(
    val initialText: String = "获取验证码",
    val countingText: (Int) -> String = { seconds -> "${seconds}秒后重试" },
    val retryText: String = "重新获取",
)
