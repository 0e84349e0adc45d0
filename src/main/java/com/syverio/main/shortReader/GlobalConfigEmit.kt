package com.syverio.main.shortReader

import com.syverio.model.common.GlobalConfigResp
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 将已获取的短篇阅读器配置作为flow发出 */
    private fun globalConfigFlow(config: GlobalConfigResp): Flow<GlobalConfigResp> = flow { emit(config) }
