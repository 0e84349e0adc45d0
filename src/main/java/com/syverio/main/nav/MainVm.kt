/*
 * ViewModel for the main screen that exposes read-only StateFlows backed by its own mutable flows.
 * On construction it polls privacy consent once a second and flips initData to true once consent
 * is found. One countdown job at a time collapses the audio card five seconds after it starts.
 * Navigation intents are held until cleared, and the login state is refreshed off the main thread.
 */
package com.syverio.main.nav

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.example.myapp.core.data.DataStoreTokenManager
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.model.common.GlobalConfigResp
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 主页面 ViewModel
 *
 * 职责：
 * 1. 管理主页面的状态和数据加载
 * 2. 监听隐私协议状态，触发初始化数据加载
 * 3. 处理页面导航的意图（Intent）
 * 4. 管理音频播放卡片的展开/收起状态，以及自动收起倒计时
 * 5. 管理用户登录状态，未登录时重置“青少年弹窗”标记
 */
class MainVm @Inject constructor(
    /* 本地存储仓库：用于读取隐私协议状态 */
    private val storageRepository: LocalStorageRepository,
    /* 全局配置管理器：提供全局配置数据 */
    private val globalConfigManager: GlobalConfigManager,
    /* 本地用户资料仓库：用于查询手机号绑定状态 */
    internal val localProfileRepository: LocalProfileRepository,
    /* Datastore Token 管理器 */
    val tokenManager: DataStoreTokenManager,
    val novelController: NovelPlayerController,
) : BaseRequestVM() {

    /* 初始化数据状态：标识隐私协议是否已同意 */
    private val _initData = MutableStateFlow(false)
    /**
     * The custom getter wraps the flow again on every read, but each wrapper shows the same value.
     */
    val initData: StateFlow<Boolean>
        get() = _initData.asStateFlow()

    /* 待处理的导航意图 */
    private val _pendingNavigation = MutableStateFlow<Intent?>(null)
    /**
     * Holds one intent only, so a new one replaces any pending one without queueing.
     */
    val pendingNavigation: StateFlow<Intent?> = _pendingNavigation.asStateFlow()

    /* 音频卡片展开状态 */
    private val _isExpandAudio = MutableStateFlow(false)
    val isExpandAudio: StateFlow<Boolean> = _isExpandAudio.asStateFlow()

    /* 登录状态：当前用户是否已绑定手机 */
    internal val _isLogin = MutableStateFlow(false)
    /**
     * _isLogin is internal, so code in the same module can write it without going through
     * refreshLoginState.
     */
    val isLogin: StateFlow<Boolean> = _isLogin.asStateFlow()

    /* 音频自动收起的倒计时任务 */
    private var audioCountdownJob: Job? = null
    /* 音频倒计时时长：5秒后自动收起卡片 */
    private val AUDIO_COUNTDOWN_DURATION = 5_000L

    /**
     * Polling therefore starts as soon as the ViewModel is created.
     */
    init {
        // 初始化时执行隐私协议检查逻辑
        initData()
    }

    /**
     * 展开或收起音频卡片
     */
    fun expandAudio(expand: Boolean = true) {
        _isExpandAudio.value = expand
    }

    /**
     * 启动音频自动收起倒计时
     * 时间到后自动收起音频卡片
     */
    fun startAudioCountdown() {
        // Cancelling first keeps a single timer; otherwise an older job could collapse the card
        // early.
        audioCountdownJob?.cancel()
        audioCountdownJob = viewModelScope.launch(Dispatchers.Main) {
            // delay is cancellable, so a cancel within the 5000 ms skips the collapse.
            delay(AUDIO_COUNTDOWN_DURATION)
            _isExpandAudio.value = false
        }
    }

    /**
     * 重置音频倒计时
     */
    fun resetAudioCountdown() {
        // 如果当前正在倒计时，则重新开始计时
        if (audioCountdownJob?.isActive == true) {
            // A reset at 3 s moves the collapse from 5 s to 8 s; if the job already finished or
            // never started, nothing happens.
            startAudioCountdown()
        }
    }

    /**
     * 设置待处理的导航 Intent
     */
    fun setPendingNavigation(intent: Intent) {
        _pendingNavigation.value = intent
    }

    /**
     * 清除已处理的导航 Intent
     */
    fun clearPendingNavigation() {
        _pendingNavigation.value = null
    }

    /**
     * 初始化基础数据
     * 循环检查隐私协议是否已同意，同意后触发数据加载标识为 true
     */
    private fun initData() {
        viewModelScope.launch {
            // 轮询检查隐私协议状态
            while (!storageRepository.getIsAgreePrivacy()){
                delay(1000L)
            }
            _initData.value = true
        }
    }

    /**
     * 获取全局配置流
     */
    fun getGlobalConfigFlow(): StateFlow<GlobalConfigResp?> = globalConfigManager.globalConfigFlow

    /**
     * 刷新登录状态
     * 调用 LocalProfileRepository 检查当前用户是否绑定了手机号
     */
    fun refreshLoginState() {
        // The lookup runs on the IO dispatcher, and the flow update is made from there.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            val isBind = localProfileRepository.isCurrentUserBindPhone()
            _isLogin.value = isBind
            // 如果未登录或未绑定手机，重置青少年模式提示标记
            if (!isBind) {
                // A bound phone leaves the teenager flag unchanged rather than setting it true.
                tokenManager.setTeenagerShown(false)
            }
        }
    }
}
