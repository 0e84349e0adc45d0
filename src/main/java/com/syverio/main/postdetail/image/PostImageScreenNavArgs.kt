/*
 * Carries the images and starting page that PostImageVM.initData copies into state.
 */
package com.syverio.main.postdetail.image

data class PostImageScreenNavArgs(
    val imgList: Array<String>,
    val currentPage: Int
)
