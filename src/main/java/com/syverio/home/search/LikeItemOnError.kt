/*
 * Ignores errors from the like-item request: the message is dropped and state is untouched.
 */
package com.syverio.home.search

/**
 * 请求错误不做处理
 */
internal object LikeItemOnError : (String) -> Unit {
    override fun invoke(errorMsg: String) {

    }
}
