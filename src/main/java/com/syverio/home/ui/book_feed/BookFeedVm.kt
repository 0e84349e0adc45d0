package com.syverio.home.ui.book_feed

import com.syverio.model.common.SubmoduleResp

/**
 * Also true for an empty list; each submodule must have all six lists empty.
 */
fun List<SubmoduleResp>.areAllListsEmpty(): Boolean {
    return all {
        it.bookDataList.isEmpty() &&
                it.postDataList.isEmpty() &&
                it.userDataList.isEmpty() &&
                it.item1x1List.isEmpty()&&
                it.collectionImages.isEmpty() &&
                it.collectionVideos.isEmpty()
    }
}
