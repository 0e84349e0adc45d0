package com.syverio.design.formlist

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

/**
 * 基础表单项实现类
 * 提供 AppBasicFormItem 接口的基础实现
 */
abstract class AppBaseFormItem(
    override val config: FormItemConfig = FormItemConfig(),
    override val leftContent: (@Composable BoxScope.() -> Unit)? = null,
    override val middleContent: (@Composable BoxScope.() -> Unit)? = null,
    override val rightContent: (@Composable BoxScope.() -> Unit)? = null
) : AppBasicFormItem
