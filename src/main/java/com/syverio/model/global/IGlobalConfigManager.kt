package com.syverio.model.global

import com.syverio.model.common.GlobalConfigResp
import kotlinx.coroutines.flow.StateFlow

/**
 * StateFlow always holds a current config, so readers never see an absent one.
 */
interface IGlobalConfigManager {
    val globalConfigFlow: StateFlow<GlobalConfigResp>

    var showVip: Boolean

    fun updateGlobalConfigFlow(config: GlobalConfigResp)

}
