/*
 * Login sources, each with a string key; five keys match JumpLoginDst ones.
 */
package com.syverio.runtime.nav

enum class JumpLoginSrc(val src: String) {
    Main("index"),
    Bookshelf("bookshelf"),
    HomeProfile("profile"),
    ShortReader("short_novel_detail"),
    Splash("splash screen"),
    NewUserAward("popup_event"),
    ForceInsertDialog("popup")
}
