package com.syverio.design.pullrefresh

// 指示器样式
enum class RefreshIndicatorStyle {
    SIMPLE,     // 简单箭头
    CIRCULAR,   // 圆形进度
    MATERIAL,   // Material风格
    WATER_DROP  // 水滴效果
}
