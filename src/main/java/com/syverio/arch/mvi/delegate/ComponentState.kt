package com.syverio.arch.mvi.delegate

/**
 * Represents the state of a component, such as a UI block or a feature section.
 * It's designed to be flexible and extensible.
 */
sealed class ComponentState {
    /**
     * The component is in an initial or idle state.
     * Its internal logic has not started yet.
     */
    data object Stateless : ComponentState()

    /**
     * The component has successfully received data, but the data payload itself is not relevant for state transitions.
     */
    data object SuccessWithData : ComponentState()

    /**
     * The component was loaded successfully but has no data to display.
     *
     * @param message A message explaining the empty state (e.g., "No new notifications").
     */
    data class SuccessWithoutData(
        val message: String = "暂无数据",
    ) : ComponentState()

    /**
     * The component is currently loading data.
     *
     * @param message An optional message to display during loading (e.g., "Fetching data...").
     */
    data class Loading(
        val message: String = "",
    ) : ComponentState()

    /**
     * The component failed to load.
     *
     * @param message A message explaining the error.
     * @param showRetryButton true to show a button that allows the user to retry the action.
     */
    data class Error(
        val message: String = "",
        val showRetryButton: Boolean = true,
    ) : ComponentState()
}
