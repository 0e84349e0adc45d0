package com.syverio.businessui.pinyinselector

/**
 * 列表项数据模型，包含拼音字段用于分组和排序
 */
data class PinyinListItemModel(
    val id: String,
    val name: String,
    /** 拼音字段（空格分隔），用于索引分组和排序，为空时自动计算 */
    var pinyin: String = "",
    val isHot: Boolean = false,
    val isHeader: Boolean = false,
    val isSelected: Boolean = false
)
