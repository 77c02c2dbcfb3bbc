package com.qihoo.haosou.msearchpublic.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IdentityUtil {
    /**
     * Today's key, e.g. "20261216": equal for every launch of one day.
     */
    public static String getIdentity() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
