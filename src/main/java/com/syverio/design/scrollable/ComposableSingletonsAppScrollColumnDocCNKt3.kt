package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 性能优化小节的内容：说明、要点列表和补充建议。
 */
internal val ComposableSingletonsAppScrollColumnDocCNKt3: @Composable ColumnScope.() -> Unit = {

    Text(
        text = "为了获得最佳性能，AppScrollColumn 实现了多项优化措施："
        
    )
    BulletPoint(
        content = "使用 key 参数确保项目的稳定性和高效重组"
        
    )
    BulletPoint(
        content = "通过 contentType 参数优化相同类型内容的重用"
        
    )
    BulletPoint(
        content = "使用 derivedStateOf 和 SideEffect 减少不必要的重组"
        
    )
    BulletPoint(
        content = "精确跟踪项目位置，避免过度测量"
        
    )
    Text(
        text = "对于大型列表（超过100个项目），仍建议使用 LazyColumn，因为它的虚拟化渲染更适合处理大量项目。" ,
        modifier = Modifier.padding(top = 8.dp)
    )

}
