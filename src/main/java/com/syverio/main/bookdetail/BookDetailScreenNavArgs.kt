/*
 * Holds the single bookId argument passed when navigating to the detail screen.
 */
package com.syverio.main.bookdetail

data class BookDetailScreenNavArgs(val bookId: String)
