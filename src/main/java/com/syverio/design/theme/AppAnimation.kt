package com.syverio.design.theme

/**
 * 动画配置（时长，毫秒）
 *
 * @param short 短动画
 * @param medium 中等动画
 * @param long 长动画
 */
data class AppAnimation(
    val short: Int = 150,
    val medium: Int = 300,
    val long: Int = 500,
)
