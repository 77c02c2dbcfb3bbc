/*
 * Forwards a debug message to Logger.debug under the application tag.
 */
package com.qihoo.haosou.msearchpublic.util;

public class Log {
    public static void debug(String msg) {
        Logger.debug(msg);
    }
}
