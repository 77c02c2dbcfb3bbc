package com.qihoo.haosou.msearchpublic.util;

/**
 * The features of this build. It has no code-bar scanner, so the notification hides that button.
 */
public class MsearchModes {
    private static final boolean HOT_WORDS = true;
    private static final boolean MULTI_MODE = true;
    private static final boolean CODE_BAR = false;
    private static final boolean VIDEO = true;

    public static boolean supportHotWords() {
        return HOT_WORDS;
    }

    public static boolean supportMultiMode() {
        return MULTI_MODE;
    }

    public static boolean supportCodeBar() {
        return CODE_BAR;
    }

    public static boolean isVideoEnabled() {
        return VIDEO;
    }
}
