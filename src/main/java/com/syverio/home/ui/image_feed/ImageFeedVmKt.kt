package com.syverio.home.ui.image_feed

import com.syverio.model.common.SubmoduleResp

/**
 * 检查所有 SubmoduleResp 对象的聚合结果列表是否都为空。
 *
 * @receiver List<SubmoduleResp> 待检查的子模块响应列表。
 * @return Boolean 如果列表为空，或者所有子模块的聚合结果列表（图书、帖子、用户、1x1媒体、集合图片、集合视频）都为空，则返回 true；否则返回 false。
 */
fun List<SubmoduleResp>.areAllListsEmpty(): Boolean {
    // An empty list counts as having no content and returns true; the negated any below returns
    // true for every element with all six lists empty.
    if (isEmpty()) return true

    // any { ... } 会遍历列表，直到找到一个满足条件的元素。
    // 如果找到了，整个表达式就会为 true。
    // 如果遍历完都没找到，表达式就为 false。
    // 我们想要的是，整个列表 *没有* 任何一个 SubmoduleResp 是不为空的。
    // 所以，我们取反。
    return !any { subResp ->
        subResp.bookDataList.isNotEmpty() ||
                subResp.postDataList.isNotEmpty() ||
                subResp.userDataList.isNotEmpty() ||
                subResp.item1x1List.isNotEmpty() ||
                subResp.collectionImages.isNotEmpty() ||
                subResp.collectionVideos.isNotEmpty()
    }
}
