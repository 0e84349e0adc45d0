/*
 * Runs a cancellable countdown in a coroutine and publishes its progress as one combined UI state
 * flow. The countdown state and the remaining seconds live in separate state flows. A collector
 * started in init combines them with the text configuration and rebuilds the UI state, with the
 * seconds throttled to the update interval. start launches the single countdown job, which counts
 * down once per interval, sets Finished and then Idle. pause, stop, setIdle and setError cancel
 * that job, while resume and reset restart it through start from the current or a given value.
 */
package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

@OptIn(FlowPreview::class)
class AppCountDownManager(
    private val coroutineScope: CoroutineScope,
    private val initialSeconds: Int = 60,
    private val autoStart: Boolean = false,
    private val updateIntervalMillis: Long = 1000L, // 控制更新间隔，默认1秒
    textConfig: AppCountDownTextConfig = AppCountDownTextConfig()
) {
    /**
     * Holds the latest job launched by start; each new start cancels it and replaces it.
     */
    private var countDownJob: Job? = null
    
    // 核心状态流（非公开，内部使用）
    private val _internalState = MutableStateFlow<AppCountDownState>(AppCountDownState.Idle)
    
    // 核心剩余时间流（非公开，内部使用）
    private val _internalRemainingSeconds = MutableStateFlow(initialSeconds)
    
    // 文本配置状态流
    private val _textConfig = MutableStateFlow(textConfig)
    val textConfig: StateFlow<AppCountDownTextConfig> = _textConfig.asStateFlow()
    
    // 组合UI状态流
    private val _uiState = MutableStateFlow(
        AppCountDownUiState(
            state = AppCountDownState.Idle,
            remainingSeconds = initialSeconds,
            progress = 0f,
            text = textConfig.idleText
        )
    )
    /**
     * Written only by updateUiState; until the collector runs it holds an Idle snapshot built from
     * the constructor values.
     */
    val uiState: StateFlow<AppCountDownUiState> = _uiState.asStateFlow()
    
    // 初始化UI状态监控
    init {
        // Runs until coroutineScope is cancelled, independent of countDownJob. Only the seconds
        // are throttled, so state and text changes pass at once and pair with the last seconds
        // value that got through.
        coroutineScope.launch {
            combine(
                _internalState,
                _internalRemainingSeconds.throttleLatest(updateIntervalMillis), // 使用throttleLatest控制频率
                _textConfig
            ) { state, seconds, config ->
                Triple(state, seconds, config)
            }.collect { (state, seconds, config) ->
                updateUiState(state, seconds, config)
            }
        }
        
        // 如果设置了autoStart，自动开始倒计时
        if (autoStart) {
            // Called after the collector is launched; the state flows keep their latest value, so
            // the collector sees Running even if it starts later.
            start()
        }
    }
    
    // 计算并更新UI状态
    private fun updateUiState(state: AppCountDownState, seconds: Int, config: AppCountDownTextConfig) {
        // 计算显示文本
        val displayText = when (state) {
            is AppCountDownState.Idle -> config.idleText
            is AppCountDownState.Running -> String.format(config.runningText, seconds)
            is AppCountDownState.Paused -> String.format(config.pausedText, seconds)
            is AppCountDownState.Finished -> config.finishedText
            is AppCountDownState.Error -> config.errorText
            else -> ""
        }
        
        // 计算进度百分比
        val progress = if (initialSeconds > 0) {
            // Example: with initialSeconds 60 and 45 left, progress is 1 - 45/60 = 0.25. start(90)
            // would give a negative value, which coerceIn clamps to 0.
            1f - (seconds.toFloat() / initialSeconds)
        } else {
            // Avoids dividing by zero when the countdown was built with 0 seconds.
            0f
        }.coerceIn(0f, 1f)
        
        // 更新UI状态
        _uiState.value = AppCountDownUiState(
            state = state,
            remainingSeconds = seconds,
            progress = progress,
            text = displayText
        )
    }
    
    // 公开属性，只读
    val currentState: AppCountDownState get() = _internalState.value
    /**
     * These getters read the internal flows directly, so they can be ahead of uiState while the
     * seconds are throttled.
     */
    val remainingSeconds: Int get() = _internalRemainingSeconds.value
    val isRunning: Boolean get() = _internalState.value is AppCountDownState.Running
    val isPaused: Boolean get() = _internalState.value is AppCountDownState.Paused
    val isFinished: Boolean get() = _internalState.value is AppCountDownState.Finished
    val isIdle: Boolean get() = _internalState.value is AppCountDownState.Idle
    val isError: Boolean get() = _internalState.value is AppCountDownState.Error

    /**
     * 直接更新倒计时状态
     * @param newState 要设置的新状态
     */
    fun updateState(newState: AppCountDownState) {
        // 如果当前正在运行而要切换到非运行状态，取消当前的Job
        if (_internalState.value is AppCountDownState.Running && newState !is AppCountDownState.Running) {
            // Cancels the job before the state changes, so the loop cannot overwrite the new state
            // with Finished.
            countDownJob?.cancel()
        }
        
        // 更新状态
        _internalState.value = newState
        
        // 如果切换到了运行状态但没有活跃的Job，创建一个新的
        if (newState is AppCountDownState.Running && 
            (countDownJob == null || !countDownJob!!.isActive) && 
            _internalRemainingSeconds.value > 0) {
            // Callbacks given to an earlier start are not carried over; start's guard passes
            // because the old job is no longer active.
            start(_internalRemainingSeconds.value)
        }
    }
    
    /**
     * 直接设置为错误状态
     * @param errorMessage 错误信息
     */
    fun setError(errorMessage: String = "") {
        // Cancels regardless of the current state and keeps the remaining seconds.
        countDownJob?.cancel()
        _internalState.value = AppCountDownState.Error(errorMessage)
    }
    
    /**
     * 设置为空闲状态
     */
    fun setIdle() {
        countDownJob?.cancel()
        _internalState.value = AppCountDownState.Idle
    }
    
    /**
     * 直接更新剩余时间
     * @param seconds 要设置的新剩余时间（秒）
     */
    fun updateRemainingSeconds(seconds: Int) {
        // Negative input becomes 0. A running loop reads this value after its current delay, so
        // the change applies without a restart.
        _internalRemainingSeconds.value = maxOf(0, seconds)
    }
    
    /**
     * 更新文本配置
     */
    fun updateTextConfig(config: AppCountDownTextConfig) {
        _textConfig.value = config
    }
    
    /**
     * 更新单个文本字段
     */
    fun updateText(
        idleText: String? = null,
        runningText: String? = null,
        pausedText: String? = null,
        finishedText: String? = null,
        errorText: String? = null
    ) {
        // A null argument keeps the current text, so callers pass only the fields they change.
        val current = _textConfig.value
        _textConfig.value = current.copy(
            idleText = idleText ?: current.idleText,
            runningText = runningText ?: current.runningText,
            pausedText = pausedText ?: current.pausedText,
            finishedText = finishedText ?: current.finishedText,
            errorText = errorText ?: current.errorText
        )
    }
    
    /**
     * onTick gets the value before each decrement. Example: 3 seconds at 1000 ms calls onTick(3),
     * onTick(2), onTick(1), then sets Finished and calls onFinish at 3000 ms, and sets Idle at
     * 5000 ms.
     */
    fun start(
        seconds: Int = initialSeconds,
        onTick: ((Int) -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ) {
        // 如果已经在运行，直接返回
        // A Running state whose job was cancelled (reset, updateState) does not count, so the
        // countdown starts again.
        if (_internalState.value is AppCountDownState.Running && countDownJob?.isActive == true) return
        
        // 设置初始值
        _internalRemainingSeconds.value = seconds
        // Running is set before the job exists, so a pause right after start still sees Running
        // and cancels the new job.
        _internalState.value = AppCountDownState.Running
        
        // 取消可能存在的任务
        countDownJob?.cancel()
        
        countDownJob = coroutineScope.launch {
            // Cancellation is rethrown so that pause, stop and reset do not turn into Error. Any
            // other exception, including one from onTick or onFinish, sets Error.
            try {
                // 倒计时循环
                while (_internalRemainingSeconds.value > 0) {
                    // 控制更新频率
                    delay(updateIntervalMillis)
                    
                    // 调用onTick回调（在倒计时更新之前）
                    onTick?.invoke(_internalRemainingSeconds.value)
                    
                    // 更新剩余时间
                    _internalRemainingSeconds.value -= 1
                }
                
                // 倒计时结束，设置为已完成状态
                _internalState.value = AppCountDownState.Finished
                onFinish?.invoke()
                
                // 延迟后回到Idle状态
                delay(updateIntervalMillis * 2)
                // 仅当状态仍为Finished时才转换为Idle状态
                if (_internalState.value is AppCountDownState.Finished) {
                    // The check keeps a later setError, start or updateState made during the wait
                    // from being overwritten.
                    _internalState.value = AppCountDownState.Idle
                }
            } catch (e: CancellationException) {
                // 任务被取消时不视为错误
                throw e
            } catch (e: Exception) {
                // 捕获可能的异常，防止协程崩溃
                _internalState.value = AppCountDownState.Error(e.message ?: "Unknown error")
            }
        }
    }
    
    fun pause() {
        // 只有在运行状态下才能暂停
        if (_internalState.value !is AppCountDownState.Running) return
        
        // The remaining seconds stay as they are so that resume can continue from them.
        countDownJob?.cancel()
        _internalState.value = AppCountDownState.Paused
    }
    
    fun resume(
        onTick: ((Int) -> Unit)? = null,
        onFinish: (() -> Unit)? = null
    ) {
        // 只有在暂停状态下才能恢复
        if (_internalState.value !is AppCountDownState.Paused) return
        // A Paused state with no seconds left does not restart.
        if (_internalRemainingSeconds.value <= 0) return
        
        // start's early return does not apply because the state is Paused, not Running. The
        // callbacks must be passed again, since pause dropped the old job with them.
        start(_internalRemainingSeconds.value, onTick, onFinish)
    }
    
    /**
     * Unlike setIdle, stop also restores initialSeconds.
     */
    fun stop() {
        countDownJob?.cancel()
        _internalState.value = AppCountDownState.Idle
        _internalRemainingSeconds.value = initialSeconds
    }
    
    /**
     * When not running, only the seconds change and the state stays. A Paused countdown then
     * resumes from the new value.
     */
    fun reset(seconds: Int = initialSeconds) {
        val wasRunning = _internalState.value is AppCountDownState.Running
        
        if (wasRunning) {
            countDownJob?.cancel()
        }
        
        _internalRemainingSeconds.value = seconds
        
        if (wasRunning) {
            // The restarted job has no onTick or onFinish callbacks.
            start(seconds)
        }
    }
    
    /**
     * Only the countdown job is cancelled; the UI collector from init stops only with
     * coroutineScope.
     */
    fun dispose() {
        countDownJob?.cancel()
    }
}

/**
 * Throttle: a value arriving periodMillis or more after the last emitted one passes at once; one
 * arriving sooner waits out the rest of the period and passes then, unless a newer value comes
 * first, so the latest value is always emitted.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Flow<T>.throttleLatest(periodMillis: Long): Flow<T> {
    // The check runs when the operator is built. For the manager, that happens inside the
    // collector coroutine launched in init.
    require(periodMillis > 0) { "Period should be positive" }
    return flow {
        // The timestamp is created per collection. Starting at 0, it makes the first value pass at
        // once.
        val lastEmissionTime = AtomicLong(0)

        // transformLatest cancels the block for an older value, even during its delay, when a
        // newer one arrives. This is how a waiting value gets replaced.
        emitAll(this@throttleLatest.transformLatest { value ->
            val currentTime = System.currentTimeMillis()
            val timeSinceLastEmission = currentTime - lastEmissionTime.get()

            // Example with a period of 1000: values at 0, 400 and 700 ms let 0 through at once and
            // 700 through at 1000; 400 is replaced by 700 before its turn.
            if (timeSinceLastEmission < periodMillis) {
                delay(periodMillis - timeSinceLastEmission)
            }
            // The time is taken after the delay, so the next gap is measured from the actual
            // emission.
            lastEmissionTime.set(System.currentTimeMillis())
            emit(value)
        })
    }
}
