package com.syverio.designsys.coutdowns

/**
 * 倒计时类型定义
 */
enum class CountdownType {
    /**
     * Each value keys at most one countdown per manager; registering it again replaces the
     * settings.
     */
    VERIFY_CODE,       // 验证码倒计时
    DATA_REFRESH,      // 数据刷新倒计时
    CUSTOM             // 自定义倒计时
}
