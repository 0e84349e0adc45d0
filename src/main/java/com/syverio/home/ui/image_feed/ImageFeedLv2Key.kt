/*
 * Maps a list index to that item's key by applying key to items[index].
 */
package com.syverio.home.ui.image_feed

private class ImageFeedLv2Key(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
