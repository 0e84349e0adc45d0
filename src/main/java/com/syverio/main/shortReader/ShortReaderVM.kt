/*
 * Drives a short-novel reader screen as an MVI view model. UI intents come in through the delegate
 * and become copies of UiState or one-off UiEffects. The view model also loads the first book's
 * detail and text, pages in further short books, caches VIP products, starts payments, checks ad
 * unlocks and fetches a TTS token through the repositories. The bookId in state must be set before
 * fetchFirstBookData runs, because the first book and each next-book page request read it from
 * there. Writes to bookPageData can race: the first book is inserted at index 0 under the shared
 * mutex, while the page counter and the load state guard paging.
 */
package com.syverio.main.shortReader

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import coil3.BitmapImage
import coil3.Image
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import com.syverio.ad.AdHelper
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.businessui.tts.FirstLevel
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.common.util.logE
import com.syverio.data.localrepo.LocalProfileRepository
import com.syverio.data.localrepo.LocalStorageRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.repo.PostRepository
import com.syverio.data.repo.UserRepository
import com.syverio.datastore.global.GlobalConfigManager
import com.syverio.event.TrackManager
import com.syverio.main.reader.short_.ShortReaderNavArgs
import com.syverio.model.book.BookResp
import com.syverio.model.book.shortData
import com.syverio.model.book.shortFreeData
import com.syverio.model.commontypes.BookContentLoadState
import com.syverio.model.commontypes.CountType
import com.syverio.model.commontypes.PageLoadState
import com.syverio.model.request.NextShortBookPagingReq
import com.syverio.model.request.ProductReq
import com.syverio.model.user.VipProductResp
import com.syverio.model.user.isRetainProduct
import com.syverio.profile.ui.pay.PaymentUseCase
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * State lives in MVIVMDelegateImpl, seeded with a default UiState; setUiState takes a copy-style
 * reducer with the current state as receiver, so reads inside the lambda such as bookPageData see
 * the state being replaced.
 */
class ShortReaderVM @Inject constructor(
    private val userRepo: UserRepository,
    internal val bookRepository: BookRepository,
    internal val postRepository: PostRepository,
    internal val paymentUseCase: PaymentUseCase,
    internal val localRepo: LocalProfileRepository,
    internal val localStorageRepository: LocalStorageRepository,
    private val globalConfigManager: GlobalConfigManager,
    val novelController: NovelPlayerController,// 音频实现类
) : BaseRequestVM(), IMVIVMDelegate<ShortReaderContract.UiState, ShortReaderContract.UiIntent, ShortReaderContract.UiEffect> by MVIVMDelegateImpl(ShortReaderContract.UiState()) {

    init {
        // Both subscriptions start at construction, so intents and payment results sent any time
        // after the view model exists are handled.
        subscribeIntents() //订阅意图
        subscribePayResult()
    }

    fun updateInFirstLevelPage(isEnter: Boolean) {
        // Tells the audio controller whether the novel first-level page is currently entered or
        // left.
        novelController.updateIsFirstLevelPage(FirstLevel.NOVEL, isEnter)
    }

    /** 倒计时任务 */
    private var audioCountdownJob: Job? = null

    private var isBound = false

    /** 音频展开状态倒计时 */
    private val AUDIO_COUNTDOWN_DURATION = 5000L //5秒

    /** 启动音频倒计时 */
    private fun startAudioCountdown() {
        // 取消之前的倒计时
        audioCountdownJob?.cancel()
        // 启动新的倒计时
        audioCountdownJob = viewModelScope.launch(Dispatchers.Main) {
            // Cancelling the previous job first means only the latest expansion collapses the
            // panel; expanding at 0 s and again at 3 s collapses it at 8 s, not at 5 s.
            delay(AUDIO_COUNTDOWN_DURATION)
            // 倒计时结束后，隐藏音频展开
            setUiState { copy(isExpandAudio = false) }
        }
    }

    /** 重置音频倒计时 */
    private fun resetAudioCountdown() {
        if (audioCountdownJob?.isActive == true) {
            startAudioCountdown() // 重新开始倒计时
        }
    }

    private fun subscribeIntents() {
        // Each intent is matched once here; branches only update state, send effects or start
        // coroutines.
        subscribeVMUiIntent {
            when (it) {
                is ShortReaderContract.UiIntent.OnExpandAudio -> {
                    // When no book has been chosen yet, the first loaded book's id is used, or an
                    // empty string if the list is empty.
                    if (uiStateFlow.value.bookId.isEmpty()) {
                        setUiState { copy(bookId = bookPageData.firstOrNull()?.bookId ?: "") }
                    }
                    // 展开音频，启动倒计时
                    setUiState { copy(isExpandAudio = it.expand) }
                    // The timer also starts when expand is false; it then just sets the flag to
                    // false again after five seconds.
                    startAudioCountdown()
                }

                is ShortReaderContract.UiIntent.ChangeExpandIndex -> {
                    val expandIndex = it.expandIndex
                    // getOrNull keeps out-of-range indexes from throwing: index 5 in a three-item
                    // list stores expandIndex 5 with a null expandBook.
                    val expandItem = uiStateFlow.value.bookPageData.getOrNull(expandIndex)
                    setUiState { copy(expandIndex = expandIndex, expandBook = expandItem) }
                }

                is ShortReaderContract.UiIntent.LoadNextPage -> loadNextPage()
                is ShortReaderContract.UiIntent.OnVipProductClick -> setUiState {
                    copy(
                        product = it.product,
                        showChannelBottomSheet = true
                    )
                }

                is ShortReaderContract.UiIntent.ChangeShowChannelBottomSheet -> {
                    setUiState { copy(showChannelBottomSheet = it.show) }
                    // 挽留商品时通知关闭挽留渠道
                    if (uiStateFlow.value.product.isRetainProduct()) {
                        sendUiEffect { ShortReaderContract.UiEffect.OnRetainChannelClose }
                    }
                }

                is ShortReaderContract.UiIntent.OnChannelSelected -> setUiState { copy(payChannel = it.payChannel) }
                is ShortReaderContract.UiIntent.OnPay -> doPay()
                is ShortReaderContract.UiIntent.ChangeCanShowRetainDialog -> setUiState {
                    // Once the retain dialog has been shown, later requests are forced to false,
                    // so it can appear at most once for this state.
                    copy(
                        canShowRetainDialog = if (hasRetainShown) false else it.canShow
                    )
                }

                is ShortReaderContract.UiIntent.ChangeShowRetainDialog -> setUiState {
                    // hasRetainShown is set even when show is false, so dismissing also blocks
                    // later retain prompts.
                    copy(
                        hasRetainShown = true,
                        canShowRetainDialog = false,
                        showRetainDialog = it.show
                    )
                }

                is ShortReaderContract.UiIntent.ChangeShowAgreePrivacyDialog -> {
                    setUiState { copy(showAgreePrivacyDialog = it.show) }
                }

                is ShortReaderContract.UiIntent.ChangeShowFeedbackDialog -> {
                    setUiState { copy(isShowFeedbackDialog = it.show) }
                }

                is ShortReaderContract.UiIntent.OnClickCheckBox -> {
                    setUiState {
                        // Agreeing from the dialog always sets agreement and closes the dialog;
                        // tapping the checkbox flips agreement and leaves the dialog flag as it
                        // was.
                        copy(
                            isAgreePrivacy = if (it.byDialog) true else !isAgreePrivacy,
                            showAgreePrivacyDialog = if (it.byDialog) false else showAgreePrivacyDialog
                        )
                    }
                }

                is ShortReaderContract.UiIntent.OnAdRewardSuccess -> {
                    checkAdUnlock()
                }

                is ShortReaderContract.UiIntent.LikeBook -> {
                    likeBookLaunch(it)
                }

                is ShortReaderContract.UiIntent.OnTryLoadAd -> setUiState {
                    // The set ignores repeats, so several tries for the same book leave one entry;
                    // with no expanded book an empty string is added.
                    val newLoadingAdSet =
                        loadAdBookSet.toMutableSet().apply {
                            add(expandBook?.bookId ?: "")
                        }
                    copy(loadAdBookSet = newLoadingAdSet)
                }

                is ShortReaderContract.UiIntent.OnFavorite ->{
                    FavoriteItemBody(this@ShortReaderVM).execute()
                }
                is ShortReaderContract.UiIntent.OnChangeItemStatus -> { // 切换对应书籍的状态
                    // Every item whose id matches is toggled, using that item's own isActive to
                    // pick the opposite status.
                    val newPageData = uiStateFlow.value.bookPageData.map { item ->
                        if (item.bookId == it.itemId) {
                            item.copy(status = if (item.isActive) "INACTIVE" else "ACTIVE")
                        } else {
                            item
                        }
                    }
                    setUiState { copy(bookPageData = newPageData) }
                }

                is ShortReaderContract.UiIntent.OnShowUnlistDialog -> {
                    setUiState { copy(isShowUnlistDialog = it.isShow) }
                }
            }
        }
    }

    /**
     * Runs the Coil request on the IO dispatcher and returns null when the result has no image or
     * the image is not bitmap-backed.
     */
    suspend fun loadBitmapFromUrl(context: Context, url: String): Bitmap? = withContext(Dispatchers.IO) {
        val request = ImageRequest.Builder(context)
            .data(url)
            .build()
        val result = SingletonImageLoader.get(context).execute(request)
        result.image?.toBitmap()
    }

    private fun Image.toBitmap(): Bitmap? = (this as? BitmapImage)?.bitmap

    /**
     * Each call starts another collection in viewModelScope, so calling initData twice leaves two
     * collectors reacting to every config emission.
     */
    @Suppress("OPT_IN_USAGE")
    fun initData(navArgs: ShortReaderNavArgs) = viewModelScope.launch {
        // This runs again each time the global config flow emits. Each run fetches the first book
        // and the next page again.
        globalConfigManager.globalConfigFlow.flatMapLatest { flowOf(it) }
            .collect(ShortReaderInitDataCollector(this@ShortReaderVM, this, navArgs))
    }

    fun setBookId(bookId: String) {
        setUiState { copy(bookId = bookId) }
    }

    /**
     * isLogin here means the current user has a bound phone number.
     */
    fun refreshLoginState() = viewModelScope.launch {
        val isBindPhone = localRepo.isCurrentUserBindPhone()
        setUiState { copy(isLogin = isBindPhone) }
    }

    /** 获取单本书籍的内容 */
    fun fetchSingleBookAdUnlockContent(bookId: String) = launchOnIO {
        // A missing detail ends the unlock with a failure effect and leaves state unchanged.
        val unlockInfo = bookRepository.getBookDetail(bookId).getOrNull()?.data
        if (unlockInfo == null) {
            sendUiEffect { ShortReaderContract.UiEffect.OnAdUnlockResult(false) }
            return@launchOnIO
        }
        // 获取书籍内容
        val bookContent = loadBookContent(unlockInfo).shortContentString
        // The content goes into the item at expandIndex, not into an item with a matching bookId,
        // so the expanded index must still point at this book.
        setUiState {
            // 创建当前书籍列表的可变副本
            val updatedBookList = bookPageData.toMutableList()
            // 确保 expandIndex 在有效范围内，避免 IndexOutOfBoundsException
            if (expandIndex in updatedBookList.indices) {
                updatedBookList[expandIndex] = updatedBookList[expandIndex].copy(
                    shortContentString = bookContent,
                    shortContentLoadState = BookContentLoadState.Success
                )
            }
            // 返回新的状态
            copy(
                expandBook = expandBook?.copy(
                    shortContentString = bookContent,
                ), bookPageData = updatedBookList
            )
        }
        sendUiEffect { ShortReaderContract.UiEffect.OnAdUnlockResult(true) }
    }

    /** 获取第一本书籍详情 */
    internal suspend fun fetchFirstBookData() {
        // Reads the id already in state, so setBookId or an intent must have set it before this
        // runs.
        val bookId = uiStateFlow.value.bookId
        // 这里获取的是第一个展示的页面
        val bookResp = bookRepository.getBookDetail(bookId).getOrNull()?.data
        // 书籍内容
        val bookContent = bookResp?.shortFreeData?.content
        var nextPageBookContent: String? = null
        val pageState: PageLoadState // 第一本书的请求状态
        val shortData = bookResp?.shortData
        val fullBookContent = shortData?.content
        var fullBookLoadState: BookContentLoadState = BookContentLoadState.Idle // 第二个内容加载状态

        // A missing detail or a blank free-content reference marks the page Failed and returns
        // without touching the book list.
        if (bookResp == null || bookContent.isNullOrBlank()) {
            Logger.e("短篇书籍详情请求为空")
            AppToaster.showShort("未获取到书籍详情")
            setUiState { copy(loadState = PageLoadState.Failed) } // 数据为空 获取失败
            return
        } else {
            // The free-part reference from the detail is resolved to its text here; a null result
            // means the text could not be loaded.
            nextPageBookContent = bookRepository.getBookContent(bookContent) // 请求正文文件
            // On failure the page is Failed, but the book is still inserted below with its
            // full-content state left Idle.
            if (nextPageBookContent == null) { // 文章内容为空
                pageState = PageLoadState.Failed
                AppToaster.showShort("加载文章失败")
                Logger.d("文章内容为空")
                TrackManager.getInstance().track(
                    CountType.Page, "short_novel_detail", "book_loading_fail", mapOf(
                        "bookId" to uiStateFlow.value.bookId,
                        "bookName" to (bookResp.title ?: ""),
                        "promoterUserId" to uiStateFlow.value.promoterUserId,
                        "passwordCode" to uiStateFlow.value.passwordCode
                    )
                )
            } else {
                pageState = PageLoadState.Success
                bookResp.shortFreeContentString = nextPageBookContent // 保存正文

                // The full text is requested only after the free part loaded; a blank full
                // reference leaves the state Idle.
                if (!fullBookContent.isNullOrBlank()) {
                    val fullContent = bookRepository.getBookContent(fullBookContent)
                    if (fullContent == null) {
                        fullBookLoadState = BookContentLoadState.Failed
                    } else {
                        fullBookLoadState = BookContentLoadState.Success
                        bookResp.shortContentString = fullContent
                    }
                }

                // 阅读上报
                reportReading(bookResp.bookId ?: "", bookResp.shortFreeData?.paragraphId ?: "")
                // 展示埋点
                TrackManager.getInstance().track(
                    CountType.Page, "short_novel_detail", "book_start_show", mapOf(
                        "bookId" to (bookResp.bookId ?: ""),
                        "bookName" to (bookResp.title ?: ""),
                        "promoterUserId" to uiStateFlow.value.promoterUserId,
                        "passwordCode" to uiStateFlow.value.passwordCode
                    )
                )
            }
        }
        // The mutex is internal so other writers to bookPageData can hold it too; inserting at
        // index 0 keeps the first book ahead of any next-book pages that arrived earlier, turning
        // [B, C] into [A, B, C].
        mutex.withLock {
            setUiState {
                copy(
                    expandBook = bookResp,
                    loadState = pageState,
                    bookPageData = bookPageData.toMutableList()
                        .apply {
                            add(
                                index = 0,
                                element = bookResp.copy(
                                    shortContentLoadState = fullBookLoadState
                                )
                            )
                        }
                )
            }
        }
    }

    /**
     * Shared lock for edits to bookPageData that must not interleave with the first-book
     * insertion.
     */
    internal val mutex = Mutex()
    /**
     * Number of next-book pages reserved so far; page numbers start at 1 on the first request.
     */
    private val page = AtomicInteger(0)

    suspend fun loadNextPage() {
        val state = uiStateFlow.value.nextPageDataLoadState
        // Skips a new request while one is still marked as loading.
        if (state == PageLoadState.Loading) return //正在加载中
        // The first book is excluded from the count. Size 1 with page 0 gives need 0 and loads
        // page 1. Size 11 with page 1 gives need 1 and loads page 2. Size 2 with page 0 gives need
        // 1 > 0, so the call returns.
        val totalSize = (uiStateFlow.value.bookPageData.size - 1).coerceAtLeast(0)
        val needPageNum = (totalSize + 10 - 1) / 10
        val currentPage = page.get()
        if (needPageNum > currentPage) return //目标页数>当前页数
        // The page is reserved before the request; rollbacks below use compareAndSet so they only
        // undo this call's own reservation.
        val currentLoadingPage = page.incrementAndGet()
        // 更新加载状态
        setUiState { copy(nextPageDataLoadState = PageLoadState.Loading) }
        Logger.e("短篇阅读器触发加载-当前页数=${currentPage} 加载第${currentLoadingPage}页")
        flowRequestAndCollect(
            false,
            onSuccess = { next ->
                if (next?.records == null) page.compareAndSet(currentLoadingPage, currentLoadingPage - 1)
                launchOnIO {
                    // 异步读取文本内容
                    loadNextPageData(this, currentLoadingPage, next?.records)
                }
            },
            onError = { factory ->
                val isLastPage = factory.contains("到底")
                if (!isLastPage) page.compareAndSet(currentLoadingPage, currentLoadingPage - 1)
                setUiState {
                    copy(
                        endReached = isLastPage,
                        nextPageDataLoadState = if (isLastPage) PageLoadState.Success else PageLoadState.Failed
                    )
                }
            },
        ) {
            // The page size of 10 matches the divisor used above to work out how many pages the
            // list already covers.
            bookRepository.getNextShortBook(
                NextShortBookPagingReq(
                    currentLoadingPage,
                    10,
                    uiStateFlow.value.bookId
                )
            )
        }
    }

    // 更新当前选中的折叠项的状态
    fun tryUpdateExpandItemState(state: BookContentLoadState, index: Int) {
        // Updates only when index is the current expansion; expandIndex is then expected to be a
        // valid index into bookPageData.
        if (index == uiStateFlow.value.expandIndex) {
            setUiState {
                // 更新当前分页内容
                val pageData = bookPageData.toMutableList()
                pageData[expandIndex] = pageData[expandIndex].copy(shortContentLoadState = state)
                copy(bookPageData = pageData)
            }
        }
    }

    /**
     * Products cached after the first non-empty fetch.
     */
    private val _vipProducts: MutableStateFlow<List<VipProductResp>> =
        MutableStateFlow(emptyList())

    /**
     * A failed fetch yields an empty list, which leaves the cache empty so the next call fetches
     * again; two calls made before the first fetch finishes both go to the network.
     */
    fun getVipProductsFlow(): Flow<List<VipProductResp>> {
        val cachedProducts = _vipProducts.value
        return if (cachedProducts.isEmpty()) {
            flow {
                val vipProductResp = fetchVipProducts()
                emit(vipProductResp)
            }.onEach {
                _vipProducts.value = it
            }
        } else {
            // 使用缓存的数据
            flow { emit(cachedProducts) }
        }
    }

    private suspend fun fetchVipProducts(): List<VipProductResp> {
        // A null response shows a toast and becomes an empty list, so callers never receive null.
        val responses = userRepo.getVipProducts().getOrNull()?.data
        val result = if (responses == null) {
            AppToaster.showShort("网络开小差了~")
            Logger.e("短篇阅读器支付-获取商品数据为空")
            emptyList<VipProductResp>()
        } else {
            responses
        }
        return result
    }

    private fun doPay() = viewModelScope.launch {
        val state = uiStateFlow.value
        val id = state.product.id
        val name = state.product.itemName
        // A product without an id or name is reported and nothing is paid.
        if (id == null || name == null) {
            AppToaster.showShort("数据缺失")
            Logger.e("个人中心支付-选择商品id或者名称为空")
            return@launch
        }
        val productReq = ProductReq(id, name, 1)
        // Pays for the single selected product through the channel chosen in OnChannelSelected.
        paymentUseCase.executePayAndCollect(
            listOf(productReq),
            state.payChannel,
            0
        )
    }

    private fun checkAdUnlock() {
        // The unlock needs the expanded book's id and the paragraph id of its paid part; either
        // one blank fails at once.
        val bookId = uiStateFlow.value.expandBook?.bookId ?: ""
        val paragraphId = uiStateFlow.value.expandBook?.shortData?.paragraphId ?: ""
        if (bookId.isBlank() || paragraphId.isBlank()) {
            viewModelScope.launch {
                sendUiEffect { ShortReaderContract.UiEffect.OnAdUnlockResult(false) }
            }
            return
        }

        launchOnIO {
            CheckAdUnlockBody(this@ShortReaderVM, bookId, paragraphId).execute()
        }
    }

    override fun onCleared() {
        Logger.e("短篇阅读器-销毁")
        // Resets the shared reward-video ad state before the base class clears the view model.
        AdHelper.getInstance().resetRewardVideoAdState() //重置激励视频广告状态
        super.onCleared()
    }

    fun fetchPayContent() = launchOnIO {
        // Replaces expandBook with a fresh detail fetch; errors are ignored and bookPageData is
        // not updated.
        flowRequestAndCollect(
            onSuccess = { setUiState { copy(expandBook = it) } },
            onError = { }) {
            bookRepository.getBookDetail(uiStateFlow.value.expandBook?.bookId ?: "")
        }
    }

    /** 阅读上报 */
    fun reportReading(bookId: String, paragraphId: String) {
        // Runs without waiting for the result; fetchFirstBookData calls it with the free part's
        // paragraph id.
        launchOnIO {
            reportReadingRecord(bookId, paragraphId)
        }
    }

    private fun subscribePayResult() {
        launchOnIO {
            // Starts listening for payment results on the IO scope for as long as the view model
            // lives.
            PayResultSubscription(this@ShortReaderVM).subscribe()
        }
    }

    /** 获取阿里云TTS的token */
    fun getAliTtsToken() {
        launchOnIO {
            // A null token response sets ttsToken to an empty string; an error only logs,
            // keeping the previous token.
            flowRequestAndCollect(
                showDialogLoading = false, // 后台请求，不显示loading界面
                request = { bookRepository.getAliTtsTokenByService() },
                onSuccess = { token ->
                    // 更新token
                    setUiState { copy(ttsToken = token?.accessToken.orEmpty()) }
                    launchOnIO { }
                },
                onError = { logE("ShortReaderVM", "阿里云TTS 获取token失败") }
            )
        }
    }
}
