/*
 * Lists four modes for sizing a child layout within its region.
 */
package com.syverio.businessui.coordinatecontainer

enum class PercentageAdaptMode {
    // 子布局适应区域大小，可能导致子布局内容被放大变形
    FIT,

    // 子布局填充该区域，可能导致顶底或左右被裁剪
    FILL,

    // 子布局宽度适配区域宽度
    WIDTH,

    // 子布局高度适配区域高度
    HEIGHT
}
