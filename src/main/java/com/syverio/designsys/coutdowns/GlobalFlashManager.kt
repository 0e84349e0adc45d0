package com.syverio.designsys.coutdowns

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

/**
 * 全局界面闪烁管理器
 * 
 * 管理整个应用内的界面闪烁效果，提供统一的控制接口
 */
object GlobalFlashManager {
    // 闪烁状态
    private val _isFlashing = mutableStateOf(false)
    val isFlashing: State<Boolean> = _isFlashing
    
    // 闪烁计数器
    private val _flashCount = mutableStateOf(0)
    val flashCount: State<Int> = _flashCount
    
    // 观察者数量（使用闪烁效果的组件数量）
    private val _observerCount = mutableStateOf(0)
    val observerCount: State<Int> = _observerCount
    
    // 闪烁任务
    private var flashJob: Job? = null
    
    // 闪烁间隔（秒）
    private var flashInterval = 2
    
    // 闪烁持续时间（毫秒）
    private var flashDuration = 500
    
    // 自动闪烁状态
    private var autoFlashEnabled = true
    
    /**
     * 触发全局界面闪烁
     * @param duration 闪烁持续时间（毫秒）
     * @param scope 协程作用域
     */
    fun triggerFlash(duration: Int, scope: CoroutineScope) {
        // Only one flash job exists, so a single flash also ends a running periodic loop.
        flashJob?.cancel()
        
        _isFlashing.value = true
        _flashCount.value += 1
        
        // The reset runs in the caller's scope; if that scope ends first, isFlashing stays true
        // until the next flash or stopFlash.
        flashJob = scope.launch {
            delay(duration.toLong())
            _isFlashing.value = false
        }
    }
    
    /**
     * 配置闪烁参数
     * @param interval 闪烁间隔（秒）
     * @param duration 闪烁持续时间（毫秒）
     */
    fun configureFlash(interval: Int, duration: Int) {
        // Stored only as defaults for the next startPeriodicFlash; a running loop keeps its own
        // values.
        flashInterval = interval
        flashDuration = duration
    }
    
    /**
     * 启动周期性闪烁
     * @param interval 闪烁间隔（秒）
     * @param duration 闪烁持续时间（毫秒）
     * @param scope 协程作用域
     */
    fun startPeriodicFlash(interval: Int = flashInterval, duration: Int = flashDuration, scope: CoroutineScope) {
        flashInterval = interval
        flashDuration = duration
        
        flashJob?.cancel()
        _isFlashing.value = false
        
        flashJob = scope.launch {
            while (true) {
                if (autoFlashEnabled && _observerCount.value > 0) {
                    _isFlashing.value = true
                    _flashCount.value += 1
                    
                    delay(duration.toLong())
                    _isFlashing.value = false
                    
                    // The pause fills the rest of the interval: 2 s and 500 ms give 1500 ms. It
                    // never drops below 100 ms, even when duration exceeds the interval.
                    delay((interval * 1000 - duration).coerceAtLeast(100).toLong())
                } else {
                    // 即使当前没有观察者，也保持循环运行，只是暂停闪烁效果
                    delay(500) // 定期检查观察者数量变化
                }
            }
        }
    }
    
    /**
     * 停止闪烁
     */
    fun stopFlash() {
        // 禁用自动闪烁并取消任务
        autoFlashEnabled = false
        // autoFlashEnabled stays false, so a later startPeriodicFlash shows nothing until
        // enableAutoFlash.
        flashJob?.cancel()
        flashJob = null
        _isFlashing.value = false
    }
    
    /**
     * 启用自动闪烁
     */
    fun enableAutoFlash() {
        autoFlashEnabled = true
    }
    
    /**
     * 禁用自动闪烁
     * 会保持当前的周期任务运行，但不会触发闪烁效果
     */
    fun disableAutoFlash() {
        autoFlashEnabled = false
    }
    
    /**
     * 注册观察者（使用闪烁效果的组件）
     * 注意：调用后需要确保startPeriodicFlash方法被调用以启动闪烁
     */
    fun registerObserver() {
        _observerCount.value += 1
    }
    
    /**
     * 取消注册观察者
     */
    fun unregisterObserver() {
        // Clamped at zero so unmatched unregister calls cannot make the count negative.
        if (_observerCount.value > 0) {
            _observerCount.value -= 1
        }
    }
}

// Composition scopes of the current observers, oldest first; the periodic flash runs in the first
private val observerScopes = mutableListOf<CoroutineScope>()

// Convenient way to observe global flash state
@Composable
fun rememberGlobalFlashManager(): GlobalFlashManager {
    val coroutineScope = rememberCoroutineScope()

    // Only the observer that raises the count to 1 starts the periodic flash, using that first
    // caller's composition scope; when it leaves, the flash moves to the next remaining scope.
    DisposableEffect(Unit) {
        observerScopes.add(coroutineScope)
        GlobalFlashManager.registerObserver()

        // Ensure flash manager is running if there are observers
        if (GlobalFlashManager.observerCount.value == 1) {
            GlobalFlashManager.startPeriodicFlash(scope = coroutineScope)
        }

        onDispose {
            val ownedFlash = observerScopes.firstOrNull() === coroutineScope
            observerScopes.remove(coroutineScope)
            GlobalFlashManager.unregisterObserver()
            if (ownedFlash && observerScopes.isNotEmpty()) {
                GlobalFlashManager.startPeriodicFlash(scope = observerScopes.first())
            }
        }
    }

    return remember { GlobalFlashManager }
}
