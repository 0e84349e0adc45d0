/*
 * Keeps the latest global config in memory as an observable state flow, alongside a plain VIP
 * flag.
 */
package com.syverio.datastore.global

import com.syverio.model.common.GlobalConfigResp
import com.syverio.model.global.IGlobalConfigManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 全局配置管理器
 * 用于存储和管理全局配置信息
 */
@Singleton
class GlobalConfigManager @Inject constructor() : IGlobalConfigManager {

    /**
     * Holds null until the first non-null update, so collectors must handle a missing config.
     */
    private val _globalConfigFlow = MutableStateFlow(null as GlobalConfigResp?)

    override val globalConfigFlow: StateFlow<GlobalConfigResp?> = _globalConfigFlow.asStateFlow()

    /**
     * A plain field outside the flow, so changing it emits nothing to collectors.
     */
    override var showVip: Boolean = false

    // 修改函数，忽略 null
    override fun updateGlobalConfigFlow(config: GlobalConfigResp?) {
        // A null argument keeps the previous value, so once set the flow never returns to null.
        if (config != null) {
            _globalConfigFlow.value = config
        }
    }
}
