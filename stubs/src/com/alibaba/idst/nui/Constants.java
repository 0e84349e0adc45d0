// Stand-in for the Alibaba NUI speech SDK (com.alibaba.idst.nui), not the real library: a plain
// stand-in that lets the app's reading-aloud code run; it has no speech engine. The SDK's
// mode and log-level constants.
package com.alibaba.idst.nui;

public class Constants {
    public enum ModeType {
        MODE_TTS,
        MODE_STREAM_INPUT_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE,
        LOG_LEVEL_DEBUG,
        LOG_LEVEL_INFO,
        LOG_LEVEL_WARNING,
        LOG_LEVEL_ERROR,
        LOG_LEVEL_NONE;

        public static int toInt(LogLevel level) {
            return level.ordinal();
        }
    }
}
