/*
 * Maps a list index to that item's content type by applying contentType to items[index].
 */
package com.syverio.home.ui.image_feed

private class ImageFeedLv1ContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
