/*
 * Book content load states; unlike PageLoadState, this adds an Idle state.
 */
package com.syverio.model.commontypes

enum class BookContentLoadState {
    Idle,
    Loading,
    Success,
    Failed
}
