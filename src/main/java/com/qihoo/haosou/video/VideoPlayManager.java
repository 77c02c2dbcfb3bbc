/*
 * A single shared manager runs each submitted task as a PlayJob on a cached thread pool. The job
 * calls resolve, which builds the parse URL, submits a ParseRequest to the same pool and waits for
 * it; a resolved address is then posted to the main looper as a StartPlayerRunnable. Failures
 * thrown by resolve reach the task from the job's worker thread.
 */
package com.qihoo.haosou.video;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou.msearchpublic.config.UrlConfig;
import com.qihoo.haosou.msearchpublic.util.HttpUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Plays the video of a page: on a worker it asks the video parse server for the page's playable
 * address (within PARSE_TIMEOUT_MS), then the platform's video player is started with it on the
 * main thread. The task hears of success, failure or timeout.
 */
public class VideoPlayManager {

    /**
     * 10000 ms, that is ten seconds, counted from when resolve starts waiting on the parse answer.
     */
    static final long PARSE_TIMEOUT_MS = 10000;

    private static VideoPlayManager instance;

    /**
     * A cached pool adds threads on demand, so the ParseRequest a PlayJob submits and waits on
     * never queues behind that PlayJob.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized VideoPlayManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayManager();
        }
        return instance;
    }

    public void submit(VideoPlayTask task) {
        executor.execute(new PlayJob(this, task));
    }

    String resolve(VideoPlayTask task) throws Exception {
        String parseUrl = UrlConfig.VIDEO_PARSE_URL + "?url=" + URLEncoder.encode(task.requestUrl, "utf-8")
                + "&site=" + URLEncoder.encode(task.website == null ? "" : task.website, "utf-8")
                + "&precrack=" + (task.needPreCrack ? 1 : 0);
        Future<String> answer = executor.submit(new ParseRequest(parseUrl));
        try {
            // Past the limit get throws TimeoutException, which PlayJob reports as a timeout.
            String body = answer.get(PARSE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (body == null) {
                throw new IOException("video parse server failed for " + task.requestUrl);
            }
            // A body that isn't a JSON object throws JSONException, a plain failure; a missing url
            // gives an empty string.
            String address = new JSONObject(body).optString("url");
            if (TextUtils.isEmpty(address)) {
                throw new IOException("no playable address in " + task.requestUrl);
            }
            return address;
        } finally {
            // After a timeout this interrupts the still-running request; once the answer is in it
            // does nothing.
            answer.cancel(true);
        }
    }

    static class ParseRequest implements Callable<String> {
        private final String url;

        ParseRequest(String url) {
            this.url = url;
        }

        @Override
        public String call() {
            return HttpUtil.get(url);
        }
    }

    static class PlayJob implements Runnable {
        private final VideoPlayManager manager;
        private final VideoPlayTask task;

        PlayJob(VideoPlayManager manager, VideoPlayTask task) {
            this.manager = manager;
            this.task = task;
        }

        @Override
        public void run() {
            String address;
            try {
                address = manager.resolve(task);
            } catch (TimeoutException e) {
                Logger.log(e);
                task.onPlayFailure(e, true);
                return;
            } catch (Exception e) {
                Logger.log(e);
                task.onPlayFailure(e, false);
                return;
            }
            manager.mainHandler.post(new StartPlayerRunnable(task, address));
        }
    }

    static class StartPlayerRunnable implements Runnable {
        private final VideoPlayTask task;
        private final String address;

        StartPlayerRunnable(VideoPlayTask task, String address) {
            this.task = task;
            this.address = address;
        }

        @Override
        public void run() {
            // NEW_TASK below is what lets the application context start an activity when no view
            // is set.
            Context context = task.webView != null ? task.webView.getContext() : QihooApplication.getInstance();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(address), "video/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.log(e);
                task.onPlayFailure(e, false);
                return;
            }
            task.onPlaySucceeded();
        }
    }
}
