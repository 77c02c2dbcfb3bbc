package com.qihoo.haosou.core.data.hotword;

/**
 * One word of the hot-word server's list (JSON object {"title": ...}).
 */
public class HotWord {
    public String title;
}
