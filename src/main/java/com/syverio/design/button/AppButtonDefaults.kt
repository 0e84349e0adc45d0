package com.syverio.design.button

// 小写写法的同名默认配置，指向 AppButton.kt 中的 AppDefaultButtonDefaultConfig（单独文件，避免 JVM getter 同名）
val appDefaultButtonDefaultConfig get() = AppDefaultButtonDefaultConfig
