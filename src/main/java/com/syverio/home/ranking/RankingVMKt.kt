package com.syverio.home.ranking

/**
 * 标签默认显示全部
 */
const val RANKING_TAB_ALL = -1
