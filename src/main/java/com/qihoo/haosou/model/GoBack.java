package com.qihoo.haosou.model;

/**
 * Sticky event: where the back key leads once the browser can't go back.
 */
public enum GoBack {
    HOME, EXIT
}
