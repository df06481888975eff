package com.bradero;

import org.robolectric.shadows.ShadowLog;

/** Reads what the app, the SDK and the stand-ins logged. */
public final class TestLogs {
    private TestLogs() {}

    /**
     * True if any message logged under the tag contains the text as a substring.
     */
    public static boolean has(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    public static int count(String tag, String text) {
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }
}
