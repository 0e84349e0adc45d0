package com.syverio.designsys.effect

/**
 * 刷新策略枚举
 */
enum class RefreshStrategy {
    /** 总是刷新数据 */
    ALWAYS,

    /** 仅恢复APP时刷新数据 */
    ON_RESUME,

    /** 定时刷新数据 */
    PERIODIC,

    /** 智能刷新 */
    SMART
}
