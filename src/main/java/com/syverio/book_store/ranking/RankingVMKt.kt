package com.syverio.book_store.ranking

/*
* 全部tab的index
* */
const val RANKING_TAB_ALL = -1
