package com.syverio.hot

import com.ramcosta.composedestinations.annotation.ExternalModuleGraph
import com.ramcosta.composedestinations.annotation.NavGraph

/**
 * 热门模块导航图
 */
@NavGraph<ExternalModuleGraph>
annotation class HotGraph
