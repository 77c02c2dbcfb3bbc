/*
 * Robolectric tests that run BrowserActivity's card list against a local StubServer. The first
 * automatic card load hits a missing path, a refresh against /cards fills the list, and each
 * card's status button is then clicked to start, cancel, resume, install or open a download. setUp
 * points the app at the server and registers a receiver that appends every download command
 * broadcast to commands. tearDown empties the DownloadTaskManager singleton shared by all tests.
 * Downloads run off the main thread, so helpers alternate real sleeps with idling the main looper,
 * and every wait is a bounded polling loop.
 */
package com.qihoo.haosou;

import android.content.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.android.volley.toolbox.ImageLoader;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.core.util.DensityUtil;
import com.qihoo.haosou.download.*;
import com.qihoo.haosou.intentrouter.MusicDownloadManager;
import com.qihoo.haosou.msearchpublic.config.UrlConfig;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.RatingBarDrawable;
import com.qihoo.haosou.view.card.*;
import com.qihoo.haosou.view.webview.BrowserWebView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

import stubs.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardsTest {
    private StubServer server;
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity activity;
    /**
     * Filled on the main thread in broadcast order; tests check its first three entries and its
     * last one.
     */
    private final List<String> commands = new ArrayList<String>();
    /**
     * A singleton, so tasks left by one test would be seen by the next unless tearDown deletes
     * them.
     */
    private final DownloadTaskManager tasks = DownloadTaskManager.getInstance();

    class CommandRecorder extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            commands.add(intent.getStringExtra(AppConstants.BROCAST_PARAM_CONMMAND_DOWNLOAD));
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.pointAppAt();
        // Set before the activity is built so the load made during setup fails and
        // refreshShowsCards starts from an empty list.
        UrlConfig.CARD_URL = server.url("/cards/missing");
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        activity = controller.get();
        activity.registerReceiver(new CommandRecorder(), new IntentFilter(AppConstants.BROCAST_FILTER_DOWNLOAD));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Deletes every task still registered so the next test begins with no downloads.
        for (DownloadBean bean : tasks.getAllTasks()) tasks.deleteTask(bean, true);
        server.stop();
    }

    /**
     * For example, "metronome" gives server.url("/cards/file/com.example.metronome.apk"), the file
     * behind card 0.
     */
    private String fileUrl(String app) {
        return server.url("/cards/file/com.example." + app + ".apk");
    }

    private boolean start(String url) {
        return DownloadHelper.startDownload(activity, url, "", "", "", 0L, null);
    }

    /**
     * Passing an existing row makes the adapter rebind that same view, so callers re-run this
     * after a state change and keep using the TextView they already hold.
     */
    private static TextView button(ListView list, int position, View row) {
        return (TextView) list.getAdapter().getView(position, row, list).findViewById(R.id.app_status);
    }

    private void assertLabel(int string, TextView button) {
        assertEquals(activity.getString(string), button.getText().toString());
    }

    /**
     * The real sleep lets download threads make progress, and idling 30 ms of looper time then
     * delivers what they posted to the main thread.
     */
    private void pump() throws InterruptedException {
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MILLISECONDS);
    }

    private ListView loadCards() throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.refresh_view);
        UrlConfig.CARD_URL = server.url("/cards");
        activity.findViewById(R.id.refresh_btn).performClick();
        // At most 200 pumps, about 6 s of real time; returns even if the list is still empty.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) pump();
        return list;
    }

    /**
     * Polls up to 300 times, checking the downloading list before the completed one because the
     * bean moves on completion; returns the last bean seen, which can be null or in another state
     * if the wait ran out.
     */
    private DownloadBean waitFor(String url, DownloadState state) throws Exception {
        DownloadBean bean = null;
        for (int i = 0; i < 300 && (bean == null || bean.downloadState != state); i++) {
            pump();
            bean = tasks.getDownloadingBean(url) != null ? tasks.getDownloadingBean(url) : tasks.getCompletedBean(url);
        }
        // One extra pump delivers callbacks posted after the state change, so labels and
        // broadcasts are current when the caller asserts.
        pump();
        return bean;
    }

    @Test
    public void refreshShowsCards() throws Exception {
        // Gives the load that setup started against the missing path time to fail.
        for (int i = 0; i < 20; i++) pump();
        assertEquals(0, ((ListView) activity.findViewById(R.id.refresh_view)).getCount()); // first load failed
        ListView list = loadCards();
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("节拍器", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // Matches the 204800-byte file asserted later: 204800 / 1024 = 200.0.
        assertEquals("200.0KB", ((TextView) row.findViewById(R.id.app_size)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.app_level)).getDrawable() instanceof RatingBarDrawable);
        ImageView icon = (ImageView) row.findViewById(R.id.icon);
        // The icon loads asynchronously, so the test polls until its width is 48.
        for (int i = 0; i < 200 && icon.getDrawable().getIntrinsicWidth() != 48; i++) pump();
        assertEquals(48, icon.getDrawable().getIntrinsicWidth()); // the stub's icon, not the placeholder
    }

    @Test
    public void cardButtonDownloadsCancelsInstalls() throws Exception {
        ListView list = loadCards();
        TextView button = button(list, 0, null);
        String url = fileUrl("metronome");
        button.performClick();
        assertLabel(R.string.cancel, button);
        // Fetched before the cancel so the test can still check afterwards that the file is gone
        // and the task is dropped.
        DownloadBean bean = tasks.getDownloadingBean(url);
        button.performClick();
        assertLabel(R.string.download, button);
        pump();
        assertFalse(new File(bean.filePath).exists() || tasks.getAllTasks().contains(bean));

        button.performClick();
        waitFor(url, DownloadState.Completed);
        // Rebinds the button's own row so the label reflects the completed state.
        button(list, 0, (View) button.getParent());
        assertLabel(R.string.setup, button);
        button.performClick();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install points at the full download: 204800 bytes.
        assertEquals(204800, new File(install.getData().getPath()).length());

        // installed when bound, removed before the open tap: nothing starts
        ComponentName tuner = new ComponentName("com.example.tuner", "com.example.tuner.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a launcher activity makes row 1 bind with the open label.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(tuner);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(tuner, launcher);
        TextView open = button(list, 1, null);
        assertLabel(R.string.open, open);
        shadowOf(activity.getPackageManager()).removeActivity(tuner);
        shadowOf(activity.getPackageManager()).removePackage("com.example.tuner");
        open.performClick();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void pausedDownloadResumesOnRedownload() throws Exception {
        ListView list = loadCards();
        TextView button = button(list, 0, null);
        button.performClick();
        DownloadBean bean = tasks.getDownloadingBean(fileUrl("metronome"));
        // Waits without pumping the main looper so the download is caught partway, at up to 300 ×
        // 10 ms.
        for (int i = 0; i < 300 && bean.current == 0; i++) Thread.sleep(10);
        View row = (View) button.getParent();
        button(list, 0, row);
        assertTrue(((ProgressBar) row.findViewById(R.id.download_progress)).getProgress() > 0);
        tasks.pause(bean);
        // Pausing must leave a partial file, strictly between 0 and 204800 bytes.
        assertTrue(bean.current > 0 && bean.current < 204800);
        button(list, 0, row);
        assertLabel(R.string.redownload, button);
        button.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.progerss_container).getVisibility());
        waitFor(bean.url, DownloadState.Completed);
        InputStream in = new FileInputStream(bean.filePath);
        // Compares every byte with the stub's generator, so a resume that restarted or duplicated
        // data would fail here.
        for (int i = 0; i < 204800; i++) assertEquals(CardHandler.fileByte(i), (byte) in.read());
        assertEquals(-1, in.read());
        in.close();
        // Start, then stop from the pause, then start again from the redownload click.
        assertEquals("[music_start_download, music_stop_download, music_start_download]",
                commands.subList(0, 3).toString());
        assertEquals("music_success_download", commands.get(commands.size() - 1));
    }

    @Test
    public void failedDownloadIsPaused() throws Exception {
        String url = fileUrl("none"); // 404
        assertTrue(start(url));
        // A 404 does not leave the task downloading; it ends in Pause and broadcasts a stop.
        assertEquals(DownloadState.Pause, waitFor(url, DownloadState.Pause).downloadState);
        assertEquals("music_stop_download", commands.get(commands.size() - 1));
    }

    @Test
    public void musicDownloadIndicator() throws Exception {
        BrowserWebView webView = new BrowserWebView(activity);
        View indicator = webView.findViewById(R.id.download_view);
        String url = fileUrl("tuner");
        MusicDownloadManager.getInstance().startDownload(webView, url, "http://m.music.example/song/1");
        // the start broadcast is queued before the worker's: run it alone
        for (int i = 0; i < 9 && indicator.getVisibility() != View.VISIBLE; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(View.VISIBLE, indicator.getVisibility());
        // left and back mid-download: the deferred page opens, the indicator still follows
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        // A pause and resume in the middle of the download must start the browser on the song page
        // URL given to startDownload.
        controller.pause().resume();
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://m.music.example/song/1", open.getStringExtra("url"));
        waitFor(url, DownloadState.Completed);
        assertEquals(View.GONE, indicator.getVisibility());
        // A download started through DownloadHelper must leave the music indicator hidden.
        start(fileUrl("scores"));
        pump();
        assertEquals(View.GONE, indicator.getVisibility());

        MusicDownloadManager.getInstance().startDownload(webView, "not a url", null);
        assertEquals(activity.getString(R.string.novel_download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imagesFadeScaleOrPlaceholder() {
        Bitmap small = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        // Only used to build ImageContainer instances; no request is made.
        ImageLoader loader = new ImageLoader(null, null);
        ImageView view = new ImageView(activity);
        ImageView scaledView = new ImageView(activity);
        RemoteImageListener remote = new RemoteImageListener(view, activity, ImageView.ScaleType.CENTER, true);
        ScaledImageListener scaled = new ScaledImageListener(scaledView, activity, ImageView.ScaleType.CENTER, false);
        // false is Volley's isImmediate flag: a bitmap arriving after a network load gets an
        // animation.
        remote.onResponse(loader.new ImageContainer(small, "u", "k", remote), false);
        assertNotNull(view.getAnimation());
        assertSame(small, ((BitmapDrawable) view.getDrawable()).getBitmap());
        // A null bitmap falls back to the default_download placeholder.
        remote.onResponse(loader.new ImageContainer(null, "u", "k", remote), true);
        assertEquals(R.drawable.default_download, shadowOf(view.getDrawable()).getCreatedFromResId());
        scaled.onResponse(loader.new ImageContainer(small, "u", "k", scaled), true);
        // The scaled listener sizes the drawable to 240 dip tall, converted with DensityUtil.
        assertEquals(DensityUtil.dipToPx(activity, 240f), scaledView.getDrawable().getIntrinsicHeight());
    }
}
