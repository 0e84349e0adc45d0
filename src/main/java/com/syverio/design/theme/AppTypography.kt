package com.syverio.design.theme

import androidx.compose.material3.Typography

// 字体模板（Material3 默认字阶）
val appTypography = Typography()
