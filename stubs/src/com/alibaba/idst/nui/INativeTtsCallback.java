// Stand-in for the Alibaba NUI speech SDK (com.alibaba.idst.nui), not the real library: a plain
// stand-in that lets the app's reading-aloud code run; it has no speech engine. The callbacks of
// a text-to-speech task.
package com.alibaba.idst.nui;

public interface INativeTtsCallback {
    enum TtsEvent {
        TTS_EVENT_START,
        TTS_EVENT_END,
        TTS_EVENT_CANCEL,
        TTS_EVENT_PAUSE,
        TTS_EVENT_RESUME,
        TTS_EVENT_ERROR
    }

    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

    void onTtsDataCallback(String info, int infoLen, byte[] data);

    void onTtsVolCallback(int vol);

    void onTtsLogTrackCallback(Constants.LogLevel level, String log);
}
