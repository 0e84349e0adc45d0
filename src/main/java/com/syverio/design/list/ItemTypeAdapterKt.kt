/*
 * Runs the DSL block on a fresh builder and returns its built adapter.
 */
package com.syverio.design.list

/**
 * 多类型适配器的 DSL 构建函数
 */
inline fun <T> buildItemTypeAdapter(
  builder: ItemTypeAdapterBuilder<T>.() -> Unit
): ItemTypeAdapter<T> {
  return ItemTypeAdapterBuilder<T>().apply(builder).build()
}
