/*
 * Returns HashUtil's hash of the text and adds nothing else.
 */
package com.qihoo.haosou.common;

import com.qihoo.haosou.msearchpublic.util.HashUtil;

public class TokenUtil {
    public static String encode(String text) {
        return HashUtil.hash(text);
    }
}
