package com.syverio.book_store.special_column.detail

/**
 * Description: 导航传参
 **/
data class SpecialColumnDetailNavArgs(
    val columnCode: Long,
    val columnName: String,
    val description: String
)
