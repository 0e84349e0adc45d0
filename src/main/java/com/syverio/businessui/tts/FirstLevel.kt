/*
 * Names the top-level pages whose presence the player controller tracks as a set.
 */
package com.syverio.businessui.tts

enum class FirstLevel {
    HOME,
    BENEFIT,
    MINE,
    NOVEL
}
