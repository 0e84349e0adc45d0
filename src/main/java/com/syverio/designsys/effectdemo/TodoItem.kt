package com.syverio.designsys.effectdemo

// TodoItem 数据类
data class TodoItem(
    val id: Int,
    val title: String,
    val isCompleted: Boolean = false,
    val isNew: Boolean = false,
    val isPriority: Boolean = false
)
