package com.syverio.design.formlist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * 基础表单项接口
 * 定义所有表单项必须实现的基本属性
 */
interface AppBasicFormItem {
    /** 表单项配置 */
    val config: FormItemConfig

    /** 左侧可选内容 */
    val leftContent: (@Composable BoxScope.() -> Unit)?

    /** 中间可选内容 */
    val middleContent: (@Composable BoxScope.() -> Unit)?

    /** 右侧可选内容 */
    val rightContent: (@Composable BoxScope.() -> Unit)?
}
