// Stand-in for the Alibaba NUI speech SDK (com.alibaba.idst.nui), not the real library: a plain
// stand-in that lets the app's reading-aloud code run; it has no speech engine. Initialising
// succeeds and keeps the parameters; a synthesis task reports its start and its end on a worker
// thread and delivers no audio; pause, resume and cancel report their events.
package com.alibaba.idst.nui;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NativeNui {
    private final Constants.ModeType mode;
    private final Map<String, String> params = new HashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private INativeTtsCallback ttsCallback;
    private INativeStreamInputTtsCallback streamCallback;
    private String currentTaskId = "";
    private boolean streaming;

    public NativeNui(Constants.ModeType mode) {
        this.mode = mode;
    }

    public int tts_initialize(INativeTtsCallback callback, String parameters, Constants.LogLevel level, boolean saveLog) {
        if (callback == null) {
            return -1;
        }
        this.ttsCallback = callback;
        return 0;
    }

    public int setparamTts(String param, String value) {
        params.put(param, value);
        return 0;
    }

    public String getparamTts(String param) {
        String value = params.get(param);
        return value == null ? "" : value;
    }

    public int startTts(String priority, String taskId, String text) {
        if (ttsCallback == null) {
            return -1;
        }
        currentTaskId = taskId;
        final INativeTtsCallback callback = ttsCallback;
        worker.execute(() -> {
            callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_START, taskId, 0);
            callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.TTS_EVENT_END, taskId, 0);
        });
        return 0;
    }

    public int cancelTts(String taskId) {
        return report(INativeTtsCallback.TtsEvent.TTS_EVENT_CANCEL);
    }

    public int pauseTts() {
        return report(INativeTtsCallback.TtsEvent.TTS_EVENT_PAUSE);
    }

    public int resumeTts() {
        return report(INativeTtsCallback.TtsEvent.TTS_EVENT_RESUME);
    }

    private int report(INativeTtsCallback.TtsEvent event) {
        if (ttsCallback == null) {
            return -1;
        }
        final INativeTtsCallback callback = ttsCallback;
        final String taskId = currentTaskId;
        worker.execute(() -> callback.onTtsEventCallback(event, taskId, 0));
        return 0;
    }

    public int tts_release() {
        ttsCallback = null;
        worker.shutdown();
        return 0;
    }

    public int startStreamInputTts(INativeStreamInputTtsCallback callback, String ticket, String parameters,
                                   String sessionId, int logLevel, boolean saveWav) {
        if (callback == null) {
            return -1;
        }
        streamCallback = callback;
        streaming = true;
        worker.execute(() -> callback.onStreamInputTtsEventCallback(
                INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_STARTED,
                "", sessionId, 0, "", "", ""));
        return 0;
    }

    public int sendStreamInputTts(String text) {
        return streaming ? 0 : -1;
    }

    public int stopStreamInputTts() {
        if (!streaming || streamCallback == null) {
            return -1;
        }
        streaming = false;
        final INativeStreamInputTtsCallback callback = streamCallback;
        worker.execute(() -> callback.onStreamInputTtsEventCallback(
                INativeStreamInputTtsCallback.StreamInputTtsEvent.STREAM_INPUT_TTS_EVENT_SYNTHESIS_COMPLETE,
                "", "", 0, "", "", ""));
        return 0;
    }
}
