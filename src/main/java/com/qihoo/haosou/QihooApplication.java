/*
 * Holds process-wide state: the one Application object, the screen last resumed, the shipped
 * configuration and the chosen home tab. onCreate sets the static instance first. It then
 * registers the activity tracker, parses the asset config and hands its search patterns to
 * SearchType. After that it starts the network monitor, passes the startup jobs to StartupHandler
 * and finally brings the quick-search notification in line with the stored setting.
 */
package com.qihoo.haosou;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.bean.MsoConfig;
import com.qihoo.haosou.config.AppSettings;
import com.qihoo.haosou.core.UISettings;
import com.qihoo.haosou.intentrouter.NetworkMonitor;
import com.qihoo.haosou.model.LaunchSource;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.service.notify.notification.NotificationMsearch;
import com.qihoo.haosou.view.searchview.SearchType;

import java.io.InputStreamReader;
import java.io.Reader;

public class QihooApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the platform has created the application;
     * UrlCount's reporting falls back on it when given no context.
     */
    private static QihooApplication instance;

    /**
     * Written only by CurrentActivityTracker; pausing or stopping does not clear it, so it can
     * name a screen that is no longer in front.
     */
    private Activity currentActivity;
    /**
     * Null when the asset could not be opened or parsed, so callers of getMsoConfig must check it.
     */
    private MsoConfig msoConfig;
    /**
     * Kept only in memory, so it is back to 0 after a process restart.
     */
    private int homeTab = 0;
    /**
     * Made the first time the setting is found on, then kept so it can be cancelled later.
     */
    private NotificationMsearch notificationMsearch;

    public static QihooApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other steps so anything they call can already reach getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(new CurrentActivityTracker(this));
        // A failed load only leaves the search patterns unloaded; startup goes on.
        msoConfig = loadMsoConfig();
        if (msoConfig != null) {
            SearchType.loadPatterns(msoConfig.getSearchpattern());
        }
        NetworkMonitor.getInstance().start(this);

        StartupHandler startupHandler = new StartupHandler();
        startupHandler.recordBoot(AppSettings.appName);
        startupHandler.scheduleUpdateCheck();
        startupHandler.scheduleUrlReport();
        startupHandler.schedulePluginCheck();

        // Runs on every process start so the notification matches the stored setting after a
        // restart.
        updateQuickSearchNotification();
    }

    private MsoConfig loadMsoConfig() {
        try {
            // Any failure to open, decode or parse the asset ends in the catch below and gives
            // null.
            Reader reader = new InputStreamReader(getAssets().open("mso_config.json"), AppSettings.encoding);
            MsoConfig config = new Gson().fromJson(reader, MsoConfig.class);
            reader.close();
            return config;
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    public MsoConfig getMsoConfig() {
        return msoConfig;
    }

    /**
     * Shows the quick-search notification while the setting is on, and cancels it when it is off.
     */
    public void updateQuickSearchNotification() {
        // When the setting is off and this process never made a notification object, there is
        // nothing to cancel and nothing happens.
        if (UISettings.getInstance(this).isNotifyEnabled()) {
            if (notificationMsearch == null) {
                notificationMsearch = new NotificationMsearch(this);
            }
            notificationMsearch.notifyNotification();
        } else if (notificationMsearch != null) {
            notificationMsearch.cancelNotification();
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * 0 is the day theme.
     */
    public int getThemeMode() {
        // Read from AppSettings on each call, not cached here.
        return AppSettings.getThemeId();
    }

    public int getHomeTab() {
        return homeTab;
    }

    public void setHomeTab(int homeTab) {
        this.homeTab = homeTab;
    }

    /**
     * 1 marks pages opened for the search app, whose back key leads home rather than out.
     */
    public void setLaunchFrom(int from) {
        // Posted sticky, so a subscriber that registers later still gets the latest source; any
        // value other than 1 counts as APP.
        QEventBus.getEventBus().postSticky(from == 1 ? LaunchSource.HAOSOU : LaunchSource.APP);
    }

    /**
     * Only the resume and destroy callbacks do anything; the other callbacks are empty.
     */
    static class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        final QihooApplication application;

        CurrentActivityTracker(QihooApplication application) {
            this.application = application;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            application.currentActivity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Compared by identity, so when A resumed, then B resumed, and A is then destroyed, B
            // stays current.
            if (application.getCurrentActivity() == activity) {
                application.currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
