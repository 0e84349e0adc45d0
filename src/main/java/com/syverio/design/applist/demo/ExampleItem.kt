package com.syverio.design.applist.demo

import com.syverio.design.R
import java.util.Date
import kotlin.random.Random

/**
 * 示例数据类
 */
data class ExampleItem(
    val id: Int,
    val title: String,
    val subtitle: String,
    val timestamp: Date = Date(),
    val imageRes: Int = R.drawable.bg_match_detail_parallax_header,
    val likes: Int = Random.nextInt(0, 1000),
    val comments: Int = Random.nextInt(0, 100)
)
