package com.qihoo.haosou.model;

/**
 * Sticky event: who launched the current page; HAOSOU sends the back key home instead of exiting.
 */
public enum LaunchSource {
    APP, HAOSOU
}
