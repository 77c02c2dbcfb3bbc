/*
 * Formats a byte count with 1024-based units and one decimal; Locale.US keeps the decimal point a
 * dot.
 */
package com.qihoo.haosou.util;

import java.util.Locale;

public class FileSizeFormatter {
    /**
     * e.g. 512 gives "512B", 1536 gives "1.5KB", 3145728 gives "3.0MB".
     */
    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Rounding can reach the next unit: 1048575 gives "1024.0KB".
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        } else if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }
}
