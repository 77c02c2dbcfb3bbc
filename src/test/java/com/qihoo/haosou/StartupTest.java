/*
 * Checks the work QihooApplication schedules at launch: counting a boot once per day, sending kept
 * usage counts and URL consume data to the stats URL, posting an update notification when the
 * server offers a newer version, and checking the signatures of plugin files. Each test runs
 * against its own StubServer. runLaunch advances the main looper clock and joins the app's worker
 * threads, so the effects can then be read from the function_count JSON in PrefUtil, from the
 * reports the server received, from the shadow NotificationManager and from the toasts shown.
 */
package com.qihoo.haosou;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.config.AppSettings;
import com.qihoo.haosou.msearchpublic.config.UrlConfig;
import com.qihoo.haosou.msearchpublic.util.HttpUtil;
import com.qihoo.haosou.notification.NotificationBuilder;
import com.qihoo.haosou.prefs.PrefUtil;
import com.qihoo.haosou.subscribe.vertical.music.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private StubServer stub;
    private QihooApplication app;

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start();
        stub.pointAppAt();
        app = QihooApplication.getInstance();
        // the builder's assert on its content intent runs
        NotificationBuilder.class.getClassLoader().setClassAssertionStatus(NotificationBuilder.class.getName(), true);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** Runs what the launch scheduled within the given time and waits for the threads it started. */
    private void runLaunch(int seconds) throws InterruptedException {
        // Advances the main looper clock by the given seconds and runs every task due by then.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads whose class lies in the app's package are joined, up to 5 s each; plain
            // java.lang.Thread instances are skipped.
            if (thread.getClass().getName().startsWith("com.qihoo.haosou.")) {
                thread.join(5000);
            }
        }
        // Idles again so that work the joined threads posted back to the main looper runs.
        ShadowLooper.idleMainLooper();
    }

    private int kept(String name) throws Exception {
        // optInt gives 0 for a name that is absent, as it is after a successful report.
        return new JSONObject(PrefUtil.getString("function_count", "{}")).optInt(name);
    }

    private JSONArray reports() throws Exception {
        // Each element is one request the server took at /stats, with its query and its body.
        return new JSONArray(HttpUtil.get(stub.url("/stats")));
    }

    @Test
    public void bootIsCountedOnFirstLaunchOfADay() throws Exception {
        UrlConfig.STATS_URL = "http://127.0.0.1:1/stats"; // the 6 s report keeps the counts
        runLaunch(3);
        // The first launch counts one boot.
        assertEquals(1, kept("boot_MSO_APP"));
        // A second boot on the same day leaves the count at 1.
        new StartupHandler().recordBoot(AppSettings.appName);
        runLaunch(3);
        assertEquals(1, kept("boot_MSO_APP"));
        // An earlier first-boot date makes the next boot count again, bringing it to 2.
        AppSettings.setFirstBootCountDate("20000101");
        new StartupHandler().recordBoot(AppSettings.appName);
        runLaunch(3);
        assertEquals(2, kept("boot_MSO_APP"));
    }

    @Test
    public void usageReportSendsKeptCountsOnce() throws Exception {
        UrlCount.functionCount(UrlCount.FunctionCount.MenuDownload);
        UrlCount.functionCount(UrlCount.FunctionCount.MenuDownload);
        // A null name is passed as well and must not throw.
        UrlCount.functionCount((String) null);
        UrlCount.urlConsumeSave("[{\"url\":\"http://m.so.example/s?q=a\"}]");
        runLaunch(6);
        JSONArray reports = reports();
        // Two requests: first the URL consume data, with type=url_consume in its query, then the
        // counts, which include the launch's boot.
        assertEquals(2, reports.length());
        assertTrue(reports.getJSONObject(0).getString("query").startsWith("type=url_consume&wid="));
        assertEquals("[{\"url\":\"http://m.so.example/s?q=a\"}]", reports.getJSONObject(0).getString("body"));
        JSONObject counts = new JSONObject(reports.getJSONObject(1).getString("body"));
        assertEquals(2, counts.getInt("MenuDownload"));
        assertEquals(1, counts.getInt("boot_MSO_APP"));
        // Counts that were sent are gone from the kept JSON.
        assertEquals(0, kept("MenuDownload"));

        // A further scheduled report leaves the server at two requests.
        new StartupHandler().scheduleUrlReport();
        runLaunch(6);
        assertEquals(2, reports().length());
    }

    @Test
    public void countsStayWhileStatsServerIsDown() throws Exception {
        UrlConfig.STATS_URL = "http://127.0.0.1:1/stats";
        UrlCount.functionCount(UrlCount.FunctionCount.TabMoreWin);
        // The stats request fails, so the count is kept.
        runLaunch(6);
        assertEquals(1, kept("TabMoreWin"));

        stub.pointAppAt();
        // run() works on the calling thread, so the report is done when it returns.
        new UrlReportThread(null).run();
        assertEquals(1, new JSONObject(reports().getJSONObject(0).getString("body")).getInt("TabMoreWin"));
        assertEquals(0, kept("TabMoreWin"));
    }

    private void setAppVersion(int versionCode) {
        // Changes the versionCode that the package manager reports for the app itself.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    private List<Notification> updateNotifications() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> found = new ArrayList<Notification>();
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            // Matches by title: update_title formatted with 1.2.
            if (title != null && title.toString().equals(app.getString(R.string.update_title, "1.2"))) {
                found.add(notification);
            }
        }
        return found;
    }

    @Test
    public void newerVersionPostsUpdateNotification() throws Exception {
        // Version 2 gets one notification, with the release text and a content intent whose data
        // is the APK URL; the next test shows that version 3 gets none.
        setAppVersion(2);
        runLaunch(5);
        List<Notification> updates = updateNotifications();
        assertEquals(1, updates.size());
        assertEquals("Faster search and fewer crashes",
                updates.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("http://download.search.example/app-1.2.apk",
                shadowOf(updates.get(0).contentIntent).getSavedIntent().getDataString());
        // The launch also clears the first-setup flag.
        assertFalse(AppSettings.isFirstSetup());
    }

    @Test
    public void upToDateOrUnreachableUpdateServerPostsNothing() throws Exception {
        // A launch at version 3 posts nothing; then, at version 1 and with the update URL failing,
        // a directly run check posts nothing either. The single assertion covers both cases.
        setAppVersion(3);
        runLaunch(5);
        UrlConfig.UPDATE_URL = "http://127.0.0.1:1/update";
        setAppVersion(1);
        new UpdateCheckThread(null, new String[]{"open", ""}).run();
        assertEquals(0, updateNotifications().size());
    }

    private File pluginFile(String name) throws Exception {
        // Files go in filesDir/plugins; createNewFile must return true, so each name can be
        // created only once per test.
        File folder = new File(app.getFilesDir(), "plugins");
        folder.mkdirs();
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        return file;
    }

    private PackageInfo signedBy(String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.plugin";
        info.signatures = new Signature[]{new Signature(signature)};
        return info;
    }

    @Test
    public void pluginCheckInstallsSignedPluginsAndReportsFailures() throws Exception {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        // The app is signed 0a0b; good.apk matches it, music.apk is signed 0c0d, and notes.txt has
        // no package info.
        packages.getInternalMutablePackageInfo(app.getPackageName()).signatures = signedBy("0a0b").signatures;
        packages.setPackageArchiveInfo(pluginFile("good.apk").getPath(), signedBy("0a0b"));
        packages.setPackageArchiveInfo(pluginFile("music.apk").getPath(), signedBy("0c0d"));
        pluginFile("notes.txt");
        runLaunch(10);
        // Exactly two toasts appear, a signature error naming music.apk and a path error naming
        // notes.txt, and good.apk ends up in the app's private plugin directory.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.error_plugin_signature, "music.apk")));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.error_plugin_path, "notes.txt")));
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(new File(app.getDir("plugin", Context.MODE_PRIVATE), "good.apk").exists());
    }

    @Test
    public void disabledLoggerSkipsPluginCheck() throws Exception {
        // With logger_disabled set, the same launch shows no toast, even for notes.txt.
        PrefUtil.put("logger_disabled", true);
        pluginFile("notes.txt");
        runLaunch(10);
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
