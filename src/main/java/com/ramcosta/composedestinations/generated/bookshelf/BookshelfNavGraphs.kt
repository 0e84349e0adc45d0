package com.ramcosta.composedestinations.generated.bookshelf

import com.ramcosta.composedestinations.generated.bookshelf.navgraphs.BookShelfNavGraph

/**
 * Generated nav graphs of the bookshelf module.
 */
public object BookshelfNavGraphs {

  /**
   * This is an alias of the same BookShelfNavGraph object, not a copy.
   */
  public val main: BookShelfNavGraph = BookShelfNavGraph
}
