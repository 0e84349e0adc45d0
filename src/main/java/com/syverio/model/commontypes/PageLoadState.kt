/*
 * Three page load states, without the Idle state that BookContentLoadState has.
 */
package com.syverio.model.commontypes

enum class PageLoadState {
    Loading,
    Success,
    Failed
}
