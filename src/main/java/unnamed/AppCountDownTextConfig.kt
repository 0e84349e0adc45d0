package unnamed

// 文本配置
data class AppCountDownTextConfig(
    val idleText: String = "获取验证码",
    val runningText: String = "%d秒后重新获取",
    val pausedText: String = "继续(%d秒)",
    val finishedText: String = "重新获取",
    val errorText: String = "重试",
)
