package com.qihoo.haosou.download;

/**
 * A task is Downloading while its worker runs, Pause after a pause or a failure (it can be
 * resumed), and Completed once the whole file is written.
 */
public enum DownloadState {
    Downloading, Pause, Completed
}
