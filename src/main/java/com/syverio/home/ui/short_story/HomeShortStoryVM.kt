package com.syverio.home.ui.short_story

import com.syverio.model.common.SubmoduleResp

/**
 * True only when every submodule has all six lists empty; an empty list of submodules also yields
 * true, since all() holds for no elements.
 */
fun List<SubmoduleResp>.areAllListsEmpty(): Boolean {
    return all { submodule ->
        submodule.bookDataList.isEmpty() &&
                submodule.postDataList.isEmpty() &&
                submodule.userDataList.isEmpty() &&
                submodule.item1x1List.isEmpty() &&
                submodule.collectionImages.isEmpty() &&
                submodule.collectionVideos.isEmpty()
    }
}
