package com.qihoo.haosou.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.msearchpublic.util.HashUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The download tasks of this process, one per URL. Each change of a task is broadcast as
 * AppConstants.BROCAST_FILTER_DOWNLOAD with the bean and one of the music_* commands.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance = null;
    private final Map<String, DownloadBean> tasks = new LinkedHashMap<String, DownloadBean>();
    private final Map<String, DownloadWorker> workers = new HashMap<String, DownloadWorker>();
    private Context context;

    public static synchronized DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /**
     * Starts the task of a URL into the app's external files dir (its files dir when there is no
     * external storage). A paused task of the URL is resumed; a running or completed one is kept.
     */
    synchronized DownloadBean start(Context context, String url) {
        this.context = context.getApplicationContext();
        DownloadBean bean = tasks.get(url);
        if (bean != null) {
            resumeTask(bean);
            return bean;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        bean = new DownloadBean(url, new File(dir, fileName(url)).getPath());
        tasks.put(url, bean);
        run(bean);
        return bean;
    }

    /**
     * The task of the URL while it is not completed (running or paused), else null.
     */
    public synchronized DownloadBean getDownloadingBean(String url) {
        DownloadBean bean = tasks.get(url);
        return bean != null && bean.downloadState != DownloadState.Completed ? bean : null;
    }

    public synchronized DownloadBean getCompletedBean(String url) {
        DownloadBean bean = tasks.get(url);
        return bean != null && bean.downloadState == DownloadState.Completed ? bean : null;
    }

    public synchronized List<DownloadBean> getAllTasks() {
        return new ArrayList<DownloadBean>(tasks.values());
    }

    /**
     * Stops the task, forgets it and, with deleteFile, removes its file. A null bean is ignored.
     */
    public synchronized void deleteTask(DownloadBean bean, boolean deleteFile) {
        if (bean == null) {
            return;
        }
        tasks.remove(bean.url);
        stopWorker(bean, deleteFile);
        if (deleteFile) {
            new File(bean.filePath).delete();
        }
        broadcast(bean, AppConstants.BROCAST_PARAM_DELETE_DOWNLOAD);
    }

    /**
     * Continues a paused task from the bytes already written. Other beans (and null) are ignored.
     */
    public synchronized void resumeTask(DownloadBean bean) {
        if (bean == null || bean.downloadState != DownloadState.Pause) {
            return;
        }
        bean.downloadState = DownloadState.Downloading;
        run(bean);
    }

    public synchronized void pause(DownloadBean bean) {
        if (bean == null || bean.downloadState != DownloadState.Downloading) {
            return;
        }
        stopWorker(bean, false);
        bean.downloadState = DownloadState.Pause;
        bean.speed = 0;
        broadcast(bean, AppConstants.BROCAST_PARAM_STOP_DOWNLOAD);
    }

    /**
     * Called by a worker at its end. A worker that was stopped meanwhile changes nothing; a
     * failed download becomes paused, so it can be resumed.
     */
    synchronized void finished(DownloadWorker worker, DownloadBean bean, boolean success) {
        if (workers.get(bean.url) != worker) {
            return;
        }
        workers.remove(bean.url);
        bean.speed = 0;
        bean.downloadState = success ? DownloadState.Completed : DownloadState.Pause;
        broadcast(bean, success ? AppConstants.BROCAST_PARAM_SUCCESS_DOWNLOAD : AppConstants.BROCAST_PARAM_STOP_DOWNLOAD);
    }

    void broadcast(DownloadBean bean, String command) {
        Intent intent = new Intent(AppConstants.BROCAST_FILTER_DOWNLOAD);
        intent.setPackage(context.getPackageName());
        intent.putExtra(AppConstants.BROCAST_PARAM_DOWNLOAD_BEAN, bean);
        intent.putExtra(AppConstants.BROCAST_PARAM_CONMMAND_DOWNLOAD, command);
        context.sendBroadcast(intent);
    }

    private void run(DownloadBean bean) {
        DownloadWorker worker = new DownloadWorker(this, bean);
        workers.put(bean.url, worker);
        broadcast(bean, AppConstants.BROCAST_PARAM_START_DOWNLOAD);
        new Thread(worker, "download").start();
    }

    private void stopWorker(DownloadBean bean, boolean deleteFile) {
        DownloadWorker worker = workers.remove(bean.url);
        if (worker != null) {
            worker.stop(deleteFile);
        }
    }

    /**
     * The URL's last path segment made safe as a file name, after a hash prefix so that two URLs
     * never share a file.
     */
    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            name = "download";
        }
        return HashUtil.hash(url).substring(0, 8) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
