package com.syverio.hot

import com.ramcosta.composedestinations.annotation.NavGraph

/**
 * 热门模块导航图
 */
@NavGraph
annotation class HotGraph
