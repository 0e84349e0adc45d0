/*
 * Error callback for the like request; it takes the message and returns Unit.
 */
package com.syverio.main.postdetail

internal object LikePostErrorHandler : (String)->Unit{
    override fun invoke(msg: String) = Unit
}
