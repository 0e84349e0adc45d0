package com.syverio.home.ui.video_feed

import com.syverio.model.common.SubmoduleResp

/**
 * 检查 Submodule 列表是否所有子列表都为空
 */
fun List<SubmoduleResp>.areAllListsEmpty(): Boolean {
    // all returns true on an empty list, so having no submodules also counts as empty.
    return all { item ->
        item.bookDataList.isEmpty() &&
                item.postDataList.isEmpty() &&
                item.userDataList.isEmpty() &&
                item.item1x1List.isEmpty() &&
                item.collectionImages.isEmpty() &&
                item.collectionVideos.isEmpty()
    }
}
