/*
 * One constant behind a static getter, with no runtime checks of its own.
 */
package app.core;

/**
 * The lowest clone frame version this app still serves; an older clone is rebuilt (the
 * launcher and MonitorSysReceiver treat versions below 65 as old).
 */
public class FrameVersionHelper {
    private static final int FRAME_MINI_VERSION = 65;

    public static int getFrameMiniVersion() {
        return FRAME_MINI_VERSION;
    }
}
