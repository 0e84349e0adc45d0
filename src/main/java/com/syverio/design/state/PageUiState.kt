package com.syverio.design.state

/**
 * A sealed interface representing different UI states of a page.
 * 
 * ## State Types
 * 
 * ### Loading
 * - Data is being loaded
 * 
 * ### Empty
 * - No data available
 * 
 * ### Error
 * - An error occurred, described by a message and an optional throwable
 * 
 * ### Success
 * - Data has been loaded and is carried by the state
 * 
 * ### Type Safety
 * The sealed interface enables exhaustive when expressions over all states.
 */
sealed interface PageUiState<out T> {
    
    /**
     * Loading state indicating data is being fetched or processed.
     */
    data object Loading : PageUiState<Nothing>
    
    /**
     * Empty state indicating there is no data.
     */
    data object Empty : PageUiState<Nothing>
    
    /**
     * Error state.
     * 
     * @param message Error message
     * @param throwable Optional cause of the error
     */
    data class Error(
        val message: String,
        val throwable: Throwable? = null
    ) : PageUiState<Nothing>
    
    /**
     * Success state holding the loaded data.
     * 
     * @param data The loaded data
     */
    data class Success<T>(val data: T) : PageUiState<T>
    
    /**
     * Utility functions for state checking and manipulation.
     */
    
    /**
     * Returns true if this state represents loading.
     */
    val isLoading: Boolean get() = this is Loading
    
    /**
     * Returns true if this state represents empty data.
     */
    val isEmpty: Boolean get() = this is Empty
    
    /**
     * Returns true if this state represents an error.
     */
    val isError: Boolean get() = this is Error
    
    /**
     * Returns true if this state represents success with data.
     */
    val isSuccess: Boolean get() = this is Success
    
    /**
     * Returns the data if this is a Success state, otherwise returns the default value.
     */
    fun getOrDefault(default: @UnsafeVariance T): T = when (this) {
        is Success -> data
        else -> default
    }
    
    /**
     * Returns the data if this is a Success state, otherwise returns null.
     */
    fun getOrNull(): T? = when (this) {
        is Success -> data
        else -> null
    }
    
    /**
     * Transforms the data if this is a Success state.
     */
    fun <R> map(transform: (T) -> R): PageUiState<R> = when (this) {
        is Success -> Success(transform(data))
        is Loading -> Loading
        is Empty -> Empty
        is Error -> Error(message, throwable)
    }
    
    /**
     * Executes an action if this is a Loading state.
     */
    suspend fun onLoading(action: suspend () -> Unit): PageUiState<T> {
        // The action is awaited before returning, and an exception it throws propagates instead of
        // the state being returned.
        if (this is Loading) action()
        return this
    }
    
    /**
     * Executes an action if this is an Empty state.
     */
    suspend fun onEmpty(action: suspend () -> Unit): PageUiState<T> {
        if (this is Empty) action()
        return this
    }
    
    /**
     * Executes an action if this is an Error state.
     */
    suspend fun onError(action: suspend (String, Throwable?) -> Unit): PageUiState<T> {
        // throwable is passed through as given and may be null.
        if (this is Error) action(message, throwable)
        return this
    }
    
    /**
     * Executes an action if this is a Success state.
     */
    suspend fun onSuccess(action: suspend (T) -> Unit): PageUiState<T> {
        // The action runs even when T is nullable and data is null, because the check is on the
        // state, not the value.
        if (this is Success) action(data)
        // The same instance is returned so onLoading, onEmpty, onError and onSuccess can be
        // chained, and exactly one of them fires for a given state.
        return this
    }
    
    /**
     * Loading, Empty and Error are typed PageUiState<Nothing>, which the out variance lets stand
     * for any PageUiState<T>. These factories fix T where there is no expected type to infer it
     * from.
     */
    companion object {
        /**
         * Creates a loading state.
         */
        fun <T> loading(): PageUiState<T> = Loading
        
        /**
         * Creates an empty state.
         */
        fun <T> empty(): PageUiState<T> = Empty
        
        /**
         * Creates an error state with message.
         */
        fun <T> error(message: String, throwable: Throwable? = null): PageUiState<T> = 
            Error(message, throwable)
        
        /**
         * Creates a success state with data.
         */
        fun <T> success(data: T): PageUiState<T> = Success(data)
    }
}
