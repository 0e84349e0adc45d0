package com.syverio.designsys.effect

/**
 * 触发条件枚举
 */
enum class TriggerCondition {
    /** APP恢复时触发 */
    ON_RESUME,

    /** 定时触发 */
    PERIODIC,

    /** 手动触发 */
    MANUAL,

    /** 数据变化时触发 */
    DATA_CHANGE,

    /** 首次加载时触发 */
    FIRST_LOAD,

    /** 从其他页面返回时触发 */
    RETURN_LOAD
}
