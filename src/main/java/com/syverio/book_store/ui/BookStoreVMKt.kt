package com.syverio.book_store.ui

/**
 * 分类id=-1表示为所有分类
 */
const val HOME_TAB_ALL = -1
