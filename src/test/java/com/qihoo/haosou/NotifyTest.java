/*
 * Drives the ongoing notification that QihooApplication posts at startup, under Robolectric,
 * against a StubServer that answers hot-word requests. Each test finds the notification by id 999
 * in the shadow NotificationManager, inflates its RemoteViews, clicks views and reads the next
 * started activity. Recorder is registered on QEventBus for the length of each test and keeps
 * ShowNotification, CloseNotification and LoadUrlEvent events in arrival order. The words can
 * arrive after a delay, so the helpers poll: they idle the main looper and sleep until the wanted
 * words appear. tearDown clears two singletons so that each new application rebuilds them.
 */
package com.qihoo.haosou;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.events.ImageBlockModeEvent;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.activity.SettingActivity;
import com.qihoo.haosou.config.AppSettings;
import com.qihoo.haosou.core.UISettings;
import com.qihoo.haosou.intentrouter.ImageBlockManager;
import com.qihoo.haosou.model.LoadUrlEvent;
import com.qihoo.haosou.msearchpublic.config.UrlConfig;
import com.qihoo.haosou.prefs.PrefUtil;
import com.qihoo.haosou.service.eventdefs.CloseNotification;
import com.qihoo.haosou.service.eventdefs.ShowNotification;
import com.qihoo.haosou.service.notify.NotifyHotWordManager;
import com.qihoo.haosou.subscribe.vertical.music.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The stub server is set before each application starts (its onCreate shows the notification).
@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    /**
     * Started once for the whole class and read by OneWordApp.onCreate, which runs before any
     * setUp; that is why it is static.
     */
    private static StubServer server;
    private QihooApplication app;
    private NotificationManager manager;
    private final Recorder recorder = new Recorder();

    /**
     * QEventBus picks an onEvent overload by event type; tests read the last entry of events to
     * see what happened most recently.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<Object>();

        public void onEvent(ShowNotification event) { events.add(event); }
        public void onEvent(CloseNotification event) { events.add(event); }
        public void onEvent(LoadUrlEvent event) { events.add(event); }
    }

    /** Launched while the hot-word server has one word only. */
    public static class OneWordApp extends QihooApplication {
        @Override
        public void onCreate() {
            // Assigned before super.onCreate so that the hot-word fetch at startup already uses
            // the one-word path.
            UrlConfig.HOTWORD_URL = server.url("/hotwords?n=1");
            super.onCreate();
        }
    }

    @BeforeClass
    public static void startStub() throws Exception {
        server = StubServer.start();
        server.pointAppAt();
    }

    @Before
    public void setUp() {
        app = (QihooApplication) RuntimeEnvironment.getApplication();
        // The notification service of this test's application; shown() looks up id 999 in its
        // shadow.
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        QEventBus.getEventBus().register(recorder);
    }

    @After
    public void tearDown() throws Exception {
        // Unregistered so that events from later tests don't land in this instance's list.
        QEventBus.getEventBus().unregister(recorder);
        server.pointAppAt();
        // The next test starts a new application: it gets new singletons.
        for (Class<?> type : new Class<?>[] {NotifyHotWordManager.class, ImageBlockManager.class}) {
            // getDeclaredField throws NoSuchFieldException if either class has no field named
            // instance, which fails tearDown; setting a static field needs no owner object, hence
            // the null target.
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Null until the notification with id 999 has been posted, and again after it is cancelled.
     */
    private Notification shown() {
        return shadowOf(manager).getNotification(999);
    }

    private View big() {
        // Inflates the big RemoteViews into a new FrameLayout on every call, so each result
        // reflects the notification as last posted; it needs a shown notification, or it throws
        // NullPointerException.
        return shown().bigContentView.apply(app, new FrameLayout(app));
    }

    private String word(int id) {
        View view = big().findViewById(id);
        // Null when the big view has no view with that id, as in the one-word case.
        return view == null ? null : ((TextView) view).getText().toString();
    }

    private void waitForWords(String first, String second) throws InterruptedException {
        // Up to 100 rounds of idling plus a 50 ms sleep, about five seconds; idling runs posted
        // main-thread work that updates the notification. The second word is asserted as soon as
        // the first one matches, not polled.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shown() != null && first.equals(word(R.id.TextView_notify_hotword_1))) {
                assertEquals(second, word(R.id.TextView_notify_hotword_2));
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the notification never showed " + first);
    }

    private Intent clicked(View view, int id) {
        // After the click, idling lets queued main-thread work start the activity;
        // getNextStartedActivity returns that intent and removes it, or returns null if nothing
        // was started.
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    // Closed again: BrowserActivity's singletons stay registered otherwise.
    private void browse(Intent intent) {
        // setup takes the activity through create, start and resume with the tapped intent, so the
        // activity handles it as a real launch.
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        browser.pause().stop().destroy();
    }

    @Test
    public void launchShowsHotWordPairsThatRefreshTurnsAndATapSearches() throws Exception {
        // The server's words cycle in pairs: the first pair, then a refresh turns to the second
        // pair, and a second refresh comes back to the first.
        waitForWords("新年晚会", "天气预报");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Exactly one notification exists, and it carries FLAG_ONGOING_EVENT.
        assertTrue((shown().flags & Notification.FLAG_ONGOING_EVENT) != 0);
        clicked(big(), R.id.notification_refresh_hotword);
        waitForWords("春运车票", "高铁时刻表");
        clicked(big(), R.id.notification_refresh_hotword);
        waitForWords("新年晚会", "天气预报");

        // The tap on the second word targets BrowserActivity with a url made of HOST, /s?q=, the
        // UTF-8 encoded word and the notify source; startsWith leaves room for further parameters.
        Intent tap = clicked(big(), R.id.TextView_notify_hotword_2);
        assertEquals(BrowserActivity.class.getName(), tap.getComponent().getClassName());
        String word = URLEncoder.encode("天气预报", "utf-8");
        assertTrue(tap.getStringExtra("url").startsWith(UrlConfig.HOST + "/s?q=" + word + "&src=msearch_app_notify_hot_word"));
        browse(tap);
        // The last recorded event must be the LoadUrlEvent for that intent; its query doubles as
        // the failure message.
        LoadUrlEvent load = (LoadUrlEvent) recorder.events.get(recorder.events.size() - 1);
        assertTrue(load.query, load.query.contains(word));
    }

    @Test
    public void settingsFromTheNotificationSwitchNotificationAndImageBlock() throws Exception {
        View small = shown().contentView.apply(app, new FrameLayout(app));
        assertEquals(View.GONE, small.findViewById(R.id.code_logo).getVisibility());
        // The settings tap starts an activity that, once browsed, starts SettingActivity itself,
        // so open is read only after browse.
        Intent action = clicked(small, R.id.setting_logo);
        browse(action);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertEquals(app.getString(R.string.set_quick_search), settings.getTitle().toString());

        CompoundButton notify = (CompoundButton) settings.findViewById(R.id.setting_notify_switch);
        assertTrue(notify.isChecked());
        // Switching off cancels the notification, stores the setting and posts CloseNotification
        // with the same id 999; switching on again posts the notification and a ShowNotification.
        notify.performClick();
        assertNull(shown());
        assertFalse(UISettings.getInstance(app).isNotifyEnabled());
        assertEquals(999, ((CloseNotification) recorder.events.get(recorder.events.size() - 1)).id);
        notify.performClick();
        assertNotNull(shown());
        assertTrue(recorder.events.get(recorder.events.size() - 1) instanceof ShowNotification);

        CompoundButton block = (CompoundButton) settings.findViewById(R.id.setting_image_block_switch);
        assertFalse(block.isChecked());
        // Turning blocking on stores the mode, shows the on-mode toast, posts a sticky
        // ImageBlockModeEvent and counts ImageBlockStat_on once in function_count.
        block.performClick();
        assertTrue(AppSettings.isImageBlockMode());
        assertEquals(app.getString(R.string.change_img_block_on_mode), ShadowToast.getTextOfLatestToast());
        assertTrue(QEventBus.getEventBus().getStickyEvent(ImageBlockModeEvent.class).enabled);
        assertEquals(1, new JSONObject(PrefUtil.getString("function_count", "{}")).getInt("ImageBlockStat_on"));
        // The same value again changes nothing.
        int toasts = ShadowToast.shownToastCount();
        // The toast count is taken before the repeated call so that any new toast would show; the
        // ImageBlock counter stays at 1.
        ImageBlockManager.getInstance().setImageBlock(true);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(1, new JSONObject(PrefUtil.getString("function_count", "{}")).getInt("ImageBlock"));
    }

    @Test
    public void serverDownRefreshStillTurnsToTheNextPairOfKeptWords() throws Exception {
        waitForWords("新年晚会", "天气预报");
        // The refresh now has nothing to fetch from, yet it still turns to the second pair, taken
        // from the words fetched at launch.
        UrlConfig.HOTWORD_URL = server.url("/no-such-server");
        clicked(big(), R.id.notification_refresh_hotword);
        waitForWords("春运车票", "高铁时刻表");
    }

    @Test
    @Config(application = OneWordApp.class)
    public void oneHotWordShowsNoHotWordRow() throws Exception {
        // Polls up to 100 times, 50 ms apart, until any event has been recorded.
        for (int i = 0; i < 100 && recorder.events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(recorder.events.get(0) instanceof ShowNotification);
        // The manager holds exactly the one word the server gave.
        assertEquals(1, NotifyHotWordManager.getInstance(app).getHotWords().size());
        // The builder's own big view, without the hot-word row.
        assertNull(big().findViewById(R.id.TextView_notify_hotword_1));
    }
}
