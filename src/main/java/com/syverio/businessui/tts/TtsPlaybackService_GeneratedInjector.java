/*
 * Declares the hook a Dagger component implements to inject TtsPlaybackService.
 */
package com.syverio.businessui.tts;

public interface TtsPlaybackService_GeneratedInjector {
  void injectTtsPlaybackService(TtsPlaybackService ttsPlaybackService);
}
