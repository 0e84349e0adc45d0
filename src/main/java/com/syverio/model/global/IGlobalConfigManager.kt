package com.syverio.model.global

import com.syverio.model.common.GlobalConfigResp
import kotlinx.coroutines.flow.StateFlow

/**
 * The flow holds null until the first config arrives.
 */
interface IGlobalConfigManager {
    val globalConfigFlow: StateFlow<GlobalConfigResp?>

    var showVip: Boolean

    fun updateGlobalConfigFlow(config: GlobalConfigResp?)

}
