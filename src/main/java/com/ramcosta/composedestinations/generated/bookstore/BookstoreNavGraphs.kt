/*
 * Exposes the BookStoreNavGraph object under the name main.
 */
package com.ramcosta.composedestinations.generated.bookstore

import com.ramcosta.composedestinations.generated.bookstore.navgraphs.BookStoreNavGraph

public object BookstoreNavGraphs {

    public val main: BookStoreNavGraph = BookStoreNavGraph
}
