/*
 * Maps each login entry point to its source string tag.
 */
package com.syverio.runtime.nav

enum class JumpLoginSource(val source: String){
    Main("main"),
    Bookshelf("bookshelf"),
    HomeProfile("profile"),
    ShortReader("index");
}
