package com.syverio.businessui.coordinatecontainer

/**
 * 表示一个使用百分比坐标的 Item
 *
 * @property id 唯一标识符
 * @property xPercent X 坐标（0.0-1.0，屏幕宽度百分比）
 * @property yPercent Y 坐标（0.0-1.0，屏幕高度百分比）
 * @property data 携带的数据对象
 * @property sizeMode 尺寸模式
 * @property zIndex 层级，数值越大越靠上
 */
data class PercentageItem<T>(
    val id: String,
    val xPercent: Float,
    val yPercent: Float,
    val data: T,
    val sizeMode: PercentageItemSizeMode = PercentageItemSizeMode.Fixed(),
    val zIndex: Int = 0,
)
