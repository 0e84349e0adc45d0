/*
 * Keeps shared playback state as observable flows, each changed only through its setter method.
 * Global button visibility is not set directly. It is recomputed whenever service initialization
 * or the set of entered first-level pages changes, so it is true only when both hold. One-off
 * action strings go out through a shared flow with no replay.
 */
package com.syverio.businessui.tts

import com.syverio.model.book.BookResp
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class TtsPlaybackServiceRepository @Inject constructor() {
    private val _isAudioPlaying = MutableStateFlow(false)
    val isAudioPlaying = _isAudioPlaying.asStateFlow()
    private val _isAudioPause = MutableStateFlow(false)
    val isAudioPause = _isAudioPause.asStateFlow()

    private val _isServiceInitialized = MutableStateFlow(false)
    val isServiceInitialized = _isServiceInitialized.asStateFlow()

    private val _aliStsToken = MutableStateFlow<AliStsToken?>(null)
    val aliStsToken = _aliStsToken.asStateFlow()

    private val _currentPlayItem = MutableStateFlow<BookResp?>(null)
    val currentPlayItem = _currentPlayItem.asStateFlow()
    private val _playBookList = MutableStateFlow<List<BookResp>>(emptyList())
    val playBookList = _playBookList.asStateFlow()

    private val _hasPrevious = MutableStateFlow(false)
    val hasPrevious = _hasPrevious.asStateFlow()

    private val _hasNext = MutableStateFlow(false)
    val hasNext = _hasNext.asStateFlow()

    private val _isShowGlobalButton = MutableStateFlow(false)
    val isShowGlobalButton = _isShowGlobalButton.asStateFlow()

    // Set of first-level pages currently entered; mutated in place
    private val _isFirstLevelPage = MutableStateFlow<MutableSet<FirstLevel>>(mutableSetOf())
    /**
     * Adding or removing a page changes the held set without assigning a new value, so collectors
     * here are not notified. The derived change reaches observers through isShowGlobalButton.
     */
    val isFirstLevelPage: StateFlow<Set<FirstLevel>> = _isFirstLevelPage.asStateFlow()


    /**
     * With no replay or buffer, an action emitted while nothing is collecting is dropped.
     */
    private val _actionTrigger = MutableSharedFlow<String>()
    val actionTrigger: SharedFlow<String> = _actionTrigger.asSharedFlow()

    fun triggerAction(action: String){
        // emit suspends until collectors receive the action, so it runs in a new main-thread
        // coroutine and the caller does not wait.
        MainScope().launch{
            _actionTrigger.emit(action)
        }
    }

    fun updateIsAudioPlaying(isPlaying: Boolean){
        _isAudioPlaying.value = isPlaying
    }

    fun updateIsAudioPause(isPause: Boolean){
        _isAudioPause.value = isPause
    }

    fun updateIsServiceInitialized(isInitialized: Boolean){
        _isServiceInitialized.value = isInitialized
        // For example, initialized true with no pages entered gives false; entering a page later
        // turns it true.
        _isShowGlobalButton.value = _isServiceInitialized.value && _isFirstLevelPage.value.isNotEmpty()
    }

    fun updateAliStsToken(akId: String, akSecret: String, stsToken: String){
        // appKey keeps its constructor default.
        _aliStsToken.value = AliStsToken(akId = akId, akSecret = akSecret, stsToken = stsToken)
    }

    fun updateCurrentPlayItem(bookResp: BookResp?){
        _currentPlayItem.value = bookResp
    }

    fun updatePlayBookList(bookRespList: List<BookResp>) {
        _playBookList.value = bookRespList
    }

    /**
     * Entering a page twice keeps one entry, so a single exit removes it. Exiting a page that was
     * never entered changes nothing.
     */
    fun updateIsFirstLevel(page: FirstLevel, isEnter: Boolean) {
        if (isEnter) {
            _isFirstLevelPage.value.add(page)
        }else{
            _isFirstLevelPage.value.remove(page)
        }
        _isShowGlobalButton.value = _isServiceInitialized.value && _isFirstLevelPage.value.isNotEmpty()
    }

    fun updateHasPrevious(hasPrevious: Boolean) {
        _hasPrevious.value = hasPrevious
    }

    fun updateHasNext(hasNext: Boolean) {
        _hasNext.value = hasNext
    }

}
