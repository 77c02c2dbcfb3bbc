/*
 * A single shared instance keeps the last successful hot-word list. A load starts from
 * addHotWordsListener or the refresh broadcast, runs fetch on a new LoadThread, then posts a
 * LoadedRunnable to the main looper, where onLoaded swaps the list in and tells each listener.
 * Loads are not merged: two quick triggers start two threads and notify the listeners twice.
 */
package com.qihoo.haosou.service.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.qihoo.haosou.core.data.hotword.HotWord;
import com.qihoo.haosou.msearchpublic.config.UrlConfig;
import com.qihoo.haosou.msearchpublic.util.HttpUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the hot words of the hot-word server. They are loaded in the background when a listener is
 * added and again on each refresh broadcast of the notification; the listeners hear of every load
 * on the main thread.
 */
public class NotifyHotWordManager {
    static final String ACTION_REFRESH = "com.qihoo.haosou.notification.refresh";

    private static NotifyHotWordManager instance = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<HotWordsListener> listeners = new ArrayList<HotWordsListener>();
    private List<HotWord> hotWords = new ArrayList<HotWord>();

    /**
     * The receiver is registered once, on the application context, so it does not depend on the
     * caller's activity.
     */
    private NotifyHotWordManager(Context context) {
        context.getApplicationContext().registerReceiver(new RefreshReceiver(this),
                new IntentFilter(ACTION_REFRESH));
    }

    /**
     * Synchronized so two threads can't build two instances, which would register two receivers
     * and load twice per broadcast.
     */
    public static synchronized NotifyHotWordManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyHotWordManager(context);
        }
        return instance;
    }

    /**
     * The live list, empty until the first successful load; a failed load keeps it.
     */
    public List<HotWord> getHotWords() {
        return hotWords;
    }

    /**
     * Every add starts a new load, and each load notifies all listeners, not only the new one; a
     * listener added twice is called twice.
     */
    public void addHotWordsListener(HotWordsListener listener) {
        listeners.add(listener);
        load();
    }

    void load() {
        new LoadThread(this).start();
    }

    /** Main thread. A null list (load failed) hands the listeners the words kept before. */
    void onLoaded(List<HotWord> loaded) {
        boolean isRealTime = loaded != null;
        if (isRealTime) {
            hotWords = loaded;
        }
        // Iterates a copy so a listener may add or remove listeners from its callback without
        // breaking the loop.
        for (HotWordsListener listener : new ArrayList<HotWordsListener>(listeners)) {
            listener.newHotwords(isRealTime, hotWords);
        }
    }

    /**
     * Null on no answer, malformed JSON, or a body that parses to null, such as "null"; onLoaded
     * then reports the load as not real time.
     */
    static List<HotWord> fetch() {
        String body = HttpUtil.get(UrlConfig.HOTWORD_URL);
        if (body == null) {
            Logger.error("hot words: no answer from " + UrlConfig.HOTWORD_URL);
            return null;
        }
        try {
            HotWord[] words = new Gson().fromJson(body, HotWord[].class);
            if (words == null) {
                return null;
            }
            // Copied because Arrays.asList is fixed-size and backed by the array.
            return new ArrayList<HotWord>(Arrays.asList(words));
        } catch (JsonParseException e) {
            Logger.logException(e);
            return null;
        }
    }

    static class LoadThread extends Thread {
        final NotifyHotWordManager owner;

        LoadThread(NotifyHotWordManager owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // fetch blocks here, off the main thread; only its result crosses to the main looper.
            owner.mainHandler.post(new LoadedRunnable(owner, fetch()));
        }
    }

    static class LoadedRunnable implements Runnable {
        final NotifyHotWordManager owner;
        final List<HotWord> loaded;

        LoadedRunnable(NotifyHotWordManager owner, List<HotWord> loaded) {
            this.owner = owner;
            this.loaded = loaded;
        }

        @Override
        public void run() {
            owner.onLoaded(loaded);
        }
    }

    static class RefreshReceiver extends BroadcastReceiver {
        final NotifyHotWordManager owner;

        RefreshReceiver(NotifyHotWordManager owner) {
            this.owner = owner;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            owner.load();
        }
    }
}
