package com.syverio.design.scrollable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 可折叠项文档段落的内容：说明、示例代码和补充说明。
 */
internal val ComposableSingletonsAppScrollColumnDocCNKt14: @Composable ColumnScope.() -> Unit = {

    Text(
        text = "可折叠项功能允许创建可以展开或折叠的内容区域，适合显示详细信息或分组内容。"
        
    )
    CodeBlock(

        code = "AppScrollColumn(\n" +
            "    state = scrollState\n" +
            ") {\n" +
            "    // 添加可折叠项\n" +
            "    collapsibleItem(\n" +
            "        initiallyExpanded = false,  // 初始状态为折叠\n" +
            "        header = { expanded, onToggle ->\n" +
            "            // 自定义头部，接收展开状态和切换函数\n" +
            "            Row(\n" +
            "                modifier = Modifier\n" +
            "                    .fillMaxWidth()\n" +
            "                    .clickable(onClick = onToggle)\n" +
            "                    .padding(16.dp),\n" +
            "                horizontalArrangement = Arrangement.SpaceBetween\n" +
            "            ) {\n" +
            "                Text(\"设置选项\")\n" +
            "                Icon(\n" +
            "                    imageVector = if (expanded) \n" +
            "                        Icons.Default.KeyboardArrowUp \n" +
            "                    else \n" +
            "                        Icons.Default.KeyboardArrowDown,\n" +
            "                    contentDescription = null\n" +
            "                )\n" +
            "            }\n" +
            "        }\n" +
            "    ) {\n" +
            "        // 折叠内容，会在展开时显示\n" +
            "        Column(modifier = Modifier.padding(16.dp)) {\n" +
            "            Text(\"这是折叠内容\")\n" +
            "            Text(\"点击头部可以切换显示/隐藏\")\n" +
            "        }\n" +
            "    }\n" +
            "}"
        
    )
    Text(
        text = "collapsibleItem 函数接收一个 header 参数和内容区域。header 是一个可组合函数，它接收当前的展开状态和一个切换函数，您可以自定义头部的外观和行为。" ,
        modifier = Modifier.padding(top = 8.dp)
    )

}
