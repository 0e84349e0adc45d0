/*
 * Drives a long-form reader screen as an MVI view model. UI intents arrive through
 * subscribeVMUiIntent, which is registered in init, and each branch either rewrites the shared
 * UiState held by the delegate with setUiState or launches coroutine work in viewModelScope.
 * initData seeds the book and first chapter, then fetchData loads content until a load succeeds.
 * Preloading, bookshelf changes and reading reports run on Dispatchers.IO through helper tasks
 * that receive this view model. Chapter selection and previous/next jumps take turns on one mutex
 * and answer with a JumpChapter effect, while a separate paged chapter list is built from the book
 * id.
 */
package com.syverio.main.longReader

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.syverio.arch.mvi.base.BaseRequestVM
import com.syverio.arch.mvi.delegate.IMVIVMDelegate
import com.syverio.arch.mvi.delegate.MVIVMDelegateImpl
import com.syverio.common.util.AppToaster
import com.syverio.common.util.Logger
import com.syverio.data.localrepo.LocalBookRepository
import com.syverio.data.localrepo.userdata.LocalUserDataRepository
import com.syverio.data.repo.BookRepository
import com.syverio.data.source.BookChaptersPagingSource
import com.syverio.main.reader.long_.LongReaderScreenNavArgs
import com.syverio.main.reader.settings.SettingState
import com.syverio.model.book.BookChaptersResp
import com.syverio.model.commontypes.JumpChapterType
import com.syverio.model.commontypes.PageLoadState
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.LinkedList
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * 长篇文阅读器
 */
@HiltViewModel
class LongReaderVM @Inject constructor(localUserDataRepository: LocalUserDataRepository,
                                       internal val bookRepository: BookRepository,
                                       internal val localBookRepository: LocalBookRepository
) : BaseRequestVM(),
    IMVIVMDelegate<LongReaderContract.UiState, LongReaderContract.UiIntent, LongReaderContract.UiEffect> by MVIVMDelegateImpl(
        LongReaderContract.UiState()) {

    internal val startMutex = Mutex()
    internal val endMutex = Mutex()
    /**
     * selectChapter and previousOrNextChapter both hold this lock while they read and replace the
     * chapter list, so a jump and a list rebuild cannot interleave; each releases it in a finally
     * block.
     */
    internal val mutex = Mutex()

    /**
     * Settings share viewModelScope, so any work they launch in it is cancelled when this view
     * model is cleared.
     */
    val settingState = SettingState(localUserDataRepository,viewModelScope)

    init {
        // Intents are subscribed once at construction, so every branch below is in place before
        // the screen sends its first intent.
        subscribeIntents()
    }

    /**
     * 按当前书籍id分页加载章节列表
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val bookChaptersPagingFlow: Flow<PagingData<BookChaptersResp>> = flow {
        // bookId is read when the flow is first collected, not at construction; if it is still
        // blank then, filter drops it and no pager is created for that collection.
        emit(uiStateFlow.value.bookId)
    }.filter { it.isNotBlank() }
        .flatMapLatest { bookId -> getPagerFlow(bookId) }
        .cachedIn(viewModelScope)

    private fun subscribeIntents() {
        subscribeVMUiIntent { intent ->
            when (intent) {
                is LongReaderContract.UiIntent.ChangeIsImmersive -> {
                    // isImmersive changes first, and the bottom panel follows after a 200 ms
                    // pause.
                    setUiState {
                        copy(isImmersive = intent.isImmersive)
                    }
                    delay(200)
                    // Entering immersive mode resets the panel to JumpChapter, while leaving it
                    // keeps whatever panel was shown.
                    setUiState {
                        copy(
                            bottomContent = if (intent.isImmersive) BottomContent.JumpChapter
                            else bottomContent
                        )
                    }
                }

                is LongReaderContract.UiIntent.ChangeShowMoreBottomSheet -> {
                    setUiState {
                        copy(showMoreBottomSheet = intent.showMoreBottomSheet)
                    }
                }

                is LongReaderContract.UiIntent.ChangeBottomContent -> {
                    setUiState {
                        // Picking the panel that is already shown toggles back to JumpChapter:
                        // with bottomContent X, intent X yields JumpChapter and intent Y yields Y.
                        copy(bottomContent = if (bottomContent == intent.bottomContent) BottomContent.JumpChapter else intent.bottomContent)
                    }
                }

                is LongReaderContract.UiIntent.ChangeReadingProgress -> {
                    setUiState {
                        copy(readingProgress = intent.progress)
                    }
                }

                is LongReaderContract.UiIntent.PreviousOrNextChapter -> {
                    previousOrNextChapter(intent.jumpChapterType)
                }
                is LongReaderContract.UiIntent.SelectChapter -> {
                    selectChapter(intent.chapterResp)
                }
                is LongReaderContract.UiIntent.AddToBookshelf -> {
                    addBookToBookshelf()
                }
                is LongReaderContract.UiIntent.RemoveFromBookshelf -> {
                    removeFromBookshelf()
                }
                is LongReaderContract.UiIntent.PreloadChapter -> {
                    preLoadChapter(intent.jumpChapterType)
                }
                is LongReaderContract.UiIntent.OnCurrentChapterChange -> {
                    val chapterResp = intent.chapter
                    val chapterId = chapterResp.id
                    val curChapterNumber = chapterResp.chapterNumber
                    // A chapter without id or number only logs and leaves the state untouched.
                    if (chapterId == null || curChapterNumber == null) {
                        Logger.e("长篇阅读器章节变化：章节信息缺失 ${if(intent.isStart) "开头" else "结尾"} 章节-$chapterId")
                    } else {

                        /**
                         * 当开头章节变化时，将该章节设为startChapterId，上报当前阅读记录
                         */
                        setUiState {
                            // The top chapter updates id, number and title, with a null title
                            // becoming empty, while a bottom chapter change touches only
                            // endChapterId.
                            if (intent.isStart) {
                                copy(
                                    startChapterId = chapterId,
                                    chapterNumber = curChapterNumber,
                                    title = chapterResp.title ?: "")
                            } else {
                                copy(
                                    endChapterId = chapterId,
                                )
                            }
                        }
                        // Reported once the state holds the new top chapter.
                        if (intent.isStart) reportReading()
                        Logger.e("长篇阅读器章节变化：${if(intent.isStart) "开头" else "结尾"} 章节-$chapterId")
                    }
                }

                is LongReaderContract.UiIntent.Retry -> {
                    // fetchData returns at once if the load already succeeded, so Retry only acts
                    // after a failed or unfinished load.
                    fetchData()
                }

                // 滑到首章顶部/末章时的自动上下章标记，状态中没有对应字段，不做处理
                is LongReaderContract.UiIntent.AutoUpperChapter, is LongReaderContract.UiIntent.AutoNextChapter -> Unit
            }
        }
    }

    fun initData(navArgs: LongReaderScreenNavArgs) {
        // Once a load has succeeded, later calls leave the book and chapter state unchanged.
        if (uiStateFlow.value.loadState == PageLoadState.Success) {
            return
        }
        // Without a chapter in the nav args, startChapterId is empty and chapterNumber defaults to
        // 1.
        setUiState {
            copy(
                bookId = navArgs.bookId,
                loadState = PageLoadState.Loading,
                initChapter = navArgs.bookChaptersResp,
                startChapterId = navArgs.bookChaptersResp?.id ?: "",
                chapterNumber = navArgs.bookChaptersResp?.chapterNumber ?: 1,
            )
        }
        fetchData()
    }

    internal fun fetchData() {
        if (uiStateFlow.value.loadState == PageLoadState.Success) {
            return
        }
        setUiState {
            copy(loadState = PageLoadState.Loading,)
        }
        // Adding Dispatchers.IO to the scope's own context keeps its Job, so the work is cancelled
        // with the view model but runs off the main thread.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            fetchDataBlock()
        }
    }

    internal fun getPagerFlow(bookId: String): Flow<PagingData<BookChaptersResp>> {
        // Both the first load and later pages request 100 chapters. The factory builds a new
        // BookChaptersPagingSource for each invalidation, as Paging needs a fresh source every
        // time.
        return Pager(
            config = PagingConfig(pageSize = 100, initialLoadSize = 100),
            pagingSourceFactory = { BookChaptersPagingSource(bookRepository, bookId) }
        ).flow
    }

    /**
     * 预加载上一章或下一章
     */
    private fun preLoadChapter(jumpChapterType: JumpChapterType){
        // UPPER preloads before the loaded range and NEXT after it, each on its own IO coroutine.
        when(jumpChapterType){
            JumpChapterType.UPPER -> preLoadChapterAtStart()
            JumpChapterType.NEXT -> preLoadChapterAtEnd()
        }
    }

    private fun preLoadChapterAtStart() {
        Logger.e("长篇预加载-前：准备执行")
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            preLoadChapterAtStartJob()
        }
    }
    private fun preLoadChapterAtEnd() {
        Logger.e("长篇预加载-后：准备执行")
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            PreLoadChapterAtEndTask(this@LongReaderVM)()
        }
    }

    /**
     * 选择章节
     *
     * 章节已存在直接跳转
     * 章节不存在则直接重建数据
     */
    private fun selectChapter(chapterResp: BookChaptersResp) {
        val content = chapterResp.content
        val id = chapterResp.id
        val chapterNumber = chapterResp.chapterNumber

        // All three fields are required. content is not shown directly; it is the value handed to
        // getBookContent to fetch the chapter text.
        if (content == null || id == null || chapterNumber == null){
            AppToaster.showShort("章节信息为空")
            Logger.e("选择章 章节信息有缺失$chapterResp")
            return
        }

        // Loading is shown before waiting for the mutex, so it stays visible while another jump
        // finishes.
        viewModelScope.launch {
            setUiState {
                copy(loadState = PageLoadState.Loading)
            }
            mutex.lock()
            try {
                // A chapter already in the loaded list is found by id and reached through a
                // JumpChapter effect alone, keeping the list as it is.
                val isAlready = uiStateFlow.value.data.firstOrNull { it.id == id } != null
                if (isAlready){
                    //当前列表包括目标章节 直接跳转到该item
                    setUiState {
                        copy(loadState = PageLoadState.Success, isImmersive = true)
                    }
                    sendVMUiEffect {
                        LongReaderContract.UiEffect.JumpChapter(id)
                    }
                    Logger.e("选择章 跳转已存在章节-$id")
                } else {
                    // This is the position of the old top chapter before the list is replaced, or
                    // -1 if startChapterId matches no item.
                    val oldStartIndex = uiStateFlow.value.data.indexOfFirst { it.id == uiStateFlow.value.startChapterId }

                    val localContent = bookRepository.getBookContent(content)
                    // The fetched text is stored on the chapter object itself, and a null result
                    // becomes an empty string.
                    chapterResp.longChapterContentString = localContent ?: ""

                    //当前列表不包括目标章节 直接重建列表
                    setUiState {
                        // The list is replaced by the single selected chapter, start and end both
                        // point at it, and both noMore flags reset so loading can grow the list in
                        // both directions again.
                        copy(
                            isImmersive = true,
                            loadState = PageLoadState.Success,
                            chapterNumber = chapterNumber,
                            startChapterId = id,
                            endChapterId = id,
                            initChapter = chapterResp,
                            data = mutableListOf(chapterResp),
                            noMoreStart = false,
                            noMoreEnd = false
                        )
                    }

                    // Only when the old top chapter was the first item (index 0) does this method
                    // start both preloads. For any other index, including -1, it starts none.
                    if (oldStartIndex == 0) {
                        //原列表顶部章节位于开头 手动触发前后预加载
                        Logger.e("选择章 手动触发预加载")
                        preLoadChapterAtStart()
                        preLoadChapterAtEnd()
                    }

                    Logger.e("选择章 重建-$chapterResp")
                }
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * 跳转到上一章或下一章
     */
    private fun previousOrNextChapter(jumpChapterType: JumpChapterType) : Job{
        return viewModelScope.launch {
            setUiState {
                copy(loadState = PageLoadState.Loading)
            }
            mutex.lock()
            try {
                val uiState = uiStateFlow.value
                val data = uiState.data
                // The current chapter is the one named by startChapterId, and the target is its
                // neighbour in the loaded list.
                val curChapterIndex = data.indexOfFirst { it.id == uiState.startChapterId }

                val targetChapterId = when (jumpChapterType) {
                    // getOrNull gives null outside the list. At index 0, UPPER reads index -1 and
                    // gets null. If startChapterId is missing, the index is -1, so UPPER gets null
                    // and NEXT reads index 0.
                    JumpChapterType.UPPER -> data.getOrNull(curChapterIndex - 1)?.id
                    JumpChapterType.NEXT -> data.getOrNull(curChapterIndex + 1)?.id
                }
                // With no neighbour loaded, Success is restored and a toast says there is no
                // previous or next chapter.
                if (targetChapterId == null){
                    setUiState {
                        copy(loadState = PageLoadState.Success)
                    }
                    AppToaster.showShort("没有${if (jumpChapterType == JumpChapterType.NEXT) "下一章" else "上一章"}了")
                    Logger.e("点击上下章错误:顶部章节id-${uiState.startChapterId} 序号-${uiState.chapterNumber} 对应index-$curChapterIndex")

                } else {
                    // The effect is sent before loadState returns to Success, all while the mutex
                    // is still held.
                    sendVMUiEffect {
                        LongReaderContract.UiEffect.JumpChapter(targetChapterId)
                    }
                    setUiState {
                        copy(loadState = PageLoadState.Success)
                    }
                }
            } finally {
                // Releasing in finally frees the lock even if the coroutine is cancelled while
                // suspended.
                mutex.unlock()
            }
        }
    }

    /**
     * 添加到书架
     */
    private fun addBookToBookshelf() {
        // Bookshelf changes run on IO within viewModelScope, so they stop if the view model is
        // cleared.
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            addBookToBookshelfBlock()
        }
    }

    private fun removeFromBookshelf() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            RemoveFromBookshelfRequest(this@LongReaderVM)()
        }
    }

    private fun reportReading() {
        viewModelScope.launch(viewModelScope.coroutineContext + Dispatchers.IO) {
            // Reporting runs on IO; it is started from OnCurrentChapterChange only after the new
            // top chapter has been written to state.
            ReportReading(this@LongReaderVM)()
        }
    }
}
