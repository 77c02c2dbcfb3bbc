package com.qihoo.haosou.download;

import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.config.AppSettings;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Writes the bytes of one task's URL to its file, continuing after bean.current when the server
 * answers a range request, and reports progress at most every PROGRESS_INTERVAL ms. The workers of
 * one bean run one after another (each holds the bean's lock), so a stopped worker that has not
 * yet noticed it is stopped never writes the file together with the next one.
 */
class DownloadWorker implements Runnable {
    private static final long PROGRESS_INTERVAL = 300;
    private final DownloadTaskManager manager;
    private final DownloadBean bean;
    private volatile boolean stopped = false;
    private volatile boolean deleteFile = false;

    DownloadWorker(DownloadTaskManager manager, DownloadBean bean) {
        this.manager = manager;
        this.bean = bean;
    }

    /**
     * With deleteFile the worker also deletes the file when it ends, in case it writes it after
     * the task's owner deleted it.
     */
    void stop(boolean deleteFile) {
        this.deleteFile = deleteFile;
        stopped = true;
    }

    @Override
    public void run() {
        synchronized (bean) {
            if (!stopped) {
                download();
            }
            if (deleteFile) {
                new File(bean.filePath).delete();
            }
        }
    }

    private void download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(bean.url).openConnection();
            connection.setConnectTimeout(AppSettings.requestTimeout);
            connection.setReadTimeout(AppSettings.requestTimeout);
            if (bean.current > 0) {
                connection.setRequestProperty("Range", "bytes=" + bean.current + "-");
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + bean.url);
            }
            if (stopped) {
                return;
            }
            // A full answer to a range request starts the file again.
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                bean.current = 0;
            }
            long length = connection.getContentLength();
            bean.count = length < 0 ? 0 : bean.current + length;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(bean.filePath, append);
            try {
                byte[] buffer = new byte[8192];
                long mark = System.currentTimeMillis();
                long markBytes = bean.current;
                int n;
                while (!stopped && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    bean.current += n;
                    long now = System.currentTimeMillis();
                    if (now - mark >= PROGRESS_INTERVAL && !stopped) {
                        bean.speed = (bean.current - markBytes) * 1000 / (now - mark);
                        mark = now;
                        markBytes = bean.current;
                        manager.broadcast(bean, AppConstants.BROCAST_PARAM_LOADING_DOWNLOAD);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (stopped) {
                return;
            }
            if (bean.count > 0 && bean.current < bean.count) {
                throw new IOException("connection closed at " + bean.current + " of " + bean.count);
            }
            bean.count = bean.current;
            manager.finished(this, bean, true);
        } catch (IOException e) {
            Logger.logException(e);
            manager.finished(this, bean, false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
