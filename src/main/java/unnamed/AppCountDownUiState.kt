package unnamed

// UI状态
data class AppCountDownUiState(
    val state: AppCountDownState = AppCountDownState.Idle,
    val remainingSeconds: Int = 0,
    val progress: Float = 0f,
    val text: String = "",
)
