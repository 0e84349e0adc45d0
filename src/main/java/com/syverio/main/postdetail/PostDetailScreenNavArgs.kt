/*
 * Immutable value wrapping one item id string, with data-class equality, hashing and copy.
 */
package com.syverio.main.postdetail

data class PostDetailScreenNavArgs(val itemId: String)
