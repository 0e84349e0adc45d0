// Stand-in for the Alibaba NUI speech SDK (com.alibaba.idst.nui), not the real library: a plain
// stand-in that lets the app's reading-aloud code run; it has no speech engine. The callbacks of
// a streaming text-to-speech session.
package com.alibaba.idst.nui;

public interface INativeStreamInputTtsCallback {
    enum StreamInputTtsEvent {
        STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED,
        STREAM_INPUT_TTS_EVENT_SENTENCE_BEGIN,
        STREAM_INPUT_TTS_EVENT_SENTENCE_END,
        STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE,
        STREAM_INPUT_TTS_EVENT_TASK_FAILED
    }

    void onStreamInputTtsEventCallback(StreamInputTtsEvent event, String taskId, String sessionId,
                                       int retCode, String errorMsg, String timestamp, String allResponse);

    void onStreamInputTtsDataCallback(byte[] data);
}
