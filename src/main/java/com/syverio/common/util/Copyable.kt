/*
 * Lets a type supply its own copy; the result is typed Any, so callers cast it.
 */
package com.syverio.common.util

/**
 * 自定义拷贝逻辑的对象实现此接口，[ObjectCopyUtils.deepCopy] 优先使用它
 */
interface Copyable {
    fun copy(): Any
}
