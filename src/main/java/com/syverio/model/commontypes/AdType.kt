/*
 * Enumerates ad formats; each string value matches its constant's name.
 */
package com.syverio.model.commontypes

enum class AdType(val adType: String) {
    REWARD("REWARD"),
    SPLASH("SPLASH"),
    FEED("FEED"),
    BANNER("BANNER"),
    DRAW("DRAW")
}
