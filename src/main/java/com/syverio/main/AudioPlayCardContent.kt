/*
 * Shows the audio player card for the current book and wires its buttons to the player controller
 * and the main view model. Content reads every State value during composition, so the card redraws
 * when the book, the playing flag or the previous/next availability changes. The callbacks are
 * remembered against the State holders and controllers, not their values, so they keep the same
 * identity across those redraws yet still see the latest book when tapped. A title tap goes
 * through navigateToBook, which checks the home filter levels at tap time.
 */
package com.syverio.main

import android.content.Context
import android.content.Intent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syverio.businessui.tts.FirstLevel
import com.syverio.businessui.tts.NovelPlayerController
import com.syverio.businessui.tts.PlaybackService
import com.syverio.main.nav.AppExternalNavigator
import com.syverio.main.nav.MainVm
import com.syverio.main.reader.short_.AudioPlayCard
import com.syverio.model.book.BookResp
import com.syverio.model.book.isLong

/**
 * 音频播放卡片内容复合函数。
 *
 * 从当前书籍构建音频播放卡片（[AudioPlayCard]），并将所有交互动作封装为
 * 回调。上一首、播放/暂停、下一首动作会调用 [MainVm.resetAudioCountdown]
 * 以重置倒计时；关闭动作会释放播放器、停止播放服务并收起卡片。
 * [navigateToBook] 会调用 [MainVm.expandAudio] 收起音频播放卡片。
 *
 * @param firstPageList 首页筛选级别集合
 * @param appExternalNavigator 外部导航器
 * @param currentBook 当前书籍
 * @param mainVm 主页面 ViewModel
 * @param novelController 有声书播放控制器
 * @param context Android 上下文（用于停止服务）
 * @param isAudioPlaying 音频播放状态
 * @param hasPrevious 是否有上一项
 * @param hasNext 是否有下一项
 */
internal class AudioPlayCardContent(
    private val firstPageList: State<Set<FirstLevel>>,
    private val appExternalNavigator: AppExternalNavigator,
    private val currentBook: State<BookResp?>,
    private val mainVm: MainVm,
    private val novelController: NovelPlayerController,
    private val context: Context,
    private val isAudioPlaying: State<Boolean>,
    private val hasPrevious: State<Boolean>,
    private val hasNext: State<Boolean>,
) {
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Reading .value here subscribes this composable to each State, so any change recomposes
        // the card.
        val book = currentBook.value
        val title = book?.title.orEmpty()
        // Gives an empty string when there is no book, no auto data, no image list, an empty list,
        // or a null first image URL; for example, a book with imgs = [] shows cover "".
        val coverUrl = currentBook.value?.auto?.imgs?.firstOrNull()?.imgUrl.orEmpty()
        val isPlaying = isAudioPlaying.value
        val hasPrev = hasPrevious.value
        val hasNextCh = hasNext.value

        // The keys are the State objects themselves, so a new book does not rebuild this lambda;
        // navigateToBook reads the current value only when the title is tapped.
        val onClickTitle = remember(firstPageList, appExternalNavigator, currentBook, mainVm) {
            { navigateToBook(appExternalNavigator, mainVm, firstPageList, currentBook) }
        }
        val onPrevChapter = remember<() -> Unit>(mainVm, novelController) {
            {
                mainVm.resetAudioCountdown()
                novelController.previous()
            }
        }
        val onTogglePlay = remember(mainVm, novelController) {
            {
                mainVm.resetAudioCountdown()
                novelController.playPause()
            }
        }
        val onNextChapter = remember<() -> Unit>(mainVm, novelController) {
            {
                mainVm.resetAudioCountdown()
                novelController.next()
            }
        }
        // Teardown runs in this order: release the controller, stop PlaybackService through an
        // explicit Intent, then hide the card.
        val onClose = remember(novelController, context, mainVm) {
            {
                novelController.release()
                context.stopService(Intent(context, PlaybackService::class.java))
                mainVm.expandAudio(false)
            }
        }
        AudioPlayCard(
            title = title,
            cover = coverUrl,
            isPlaying = isPlaying,
            hasPrev = hasPrev,
            hasNext = hasNextCh,
            onClick = onClickTitle,
            onClickPrev = onPrevChapter,
            onClickPlay = onTogglePlay,
            onClickNext = onNextChapter,
            onClose = onClose,
        )
    }

    /**
     * 处理点击音频卡片标题的书籍导航逻辑。
     * 首页级别集合不包含 NOVEL 时导航到当前书籍并收起音频播放卡片，否则不做处理。
     *
     * @param navigator 目标导航器
     * @param vm 主页面 ViewModel，用于收起音频播放卡片
     * @param firstPageList 用于校验当前首页筛选级别
     * @param currentBook 要导航的书籍
     */
    private fun navigateToBook(
        navigator: AppExternalNavigator,
        vm: MainVm,
        firstPageList: State<Set<FirstLevel>>,
        currentBook: State<BookResp?>,
    ) {
        // When NOVEL is among the levels, a tap does nothing and the card stays open.
        if (!firstPageList.value.contains(FirstLevel.NOVEL)) {
            navigator.navigateToBook(
                bookId = currentBook.value?.bookId.orEmpty(),
                isLong = currentBook.value?.isLong() == true,
            )
            vm.expandAudio(false)
        }
    }
}
