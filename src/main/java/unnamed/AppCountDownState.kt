/*
 * Closed set of countdown phases; only Error carries data, an optional message string.
 */
package unnamed

// 倒计时状态管理
sealed class AppCountDownState {
    data object Idle : AppCountDownState()
    data object Running : AppCountDownState()
    data object Paused : AppCountDownState()
    data object Finished : AppCountDownState()
    data class Error(val message: String = "") : AppCountDownState()
}
