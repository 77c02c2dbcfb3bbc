/*
 * Starts BrowserActivity from various intents and local broadcasts and checks where each one
 * lands: the fragment in fragment_container, the URL last loaded by the current search session's
 * WebView, the sticky GoBack event, or the next started activity. It also exercises
 * MsgInfoProvider through a ContentResolver with inserts, ordered and filtered queries, an update
 * and deletes. launch stores the ActivityController that deliver reuses and that close destroys
 * after each test, so deliver works only after launch.
 */
package com.qihoo.haosou;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.qihoo.haosou._public.db.MsgInfoProvider;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.activity.WebViewActivity;
import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.fragment.BrowserFragment;
import com.qihoo.haosou.fragment.TabBaseFragment;
import com.qihoo.haosou.model.GoBack;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.searchview.SearchSessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 25-27: opening the app from an intent, local broadcast commands, the message store.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /**
     * Set by launch; it stays null in a test that never launches, and close checks for that.
     */
    private ActivityController<BrowserActivity> controller;

    private BrowserActivity launch(Intent intent) {
        // setup takes the activity to resumed with the intent; idling the main looper then runs
        // the work it posted while handling the intent.
        controller = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void deliver(Intent intent) {
        // newIntent hands the intent to the activity that is already running, as happens when an
        // open activity is launched again.
        controller.newIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object shown(BrowserActivity activity) {
        // The fragment now in fragment_container; it tells the browser page apart from the home
        // tab.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String loadedUrl() {
        // Reads the WebView of the current search session and asks its shadow for the last URL
        // passed to loadUrl.
        WebView webView = SearchSessionManager.getInstance().getCurrentWebview().getBrowserWebView().getWebView();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void intentsOpenSearchesPagesOrHome() {
        // A push url on a music search page: the loaded URL drops the /music path, and its src
        // becomes cs_app instead of x.
        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("url", "http://m.so.example/music/s?q=song&src=x");
        assertTrue(shown(launch(push)) instanceof BrowserFragment);
        assertEquals("http://m.so.example/s?q=song&src=cs_app", loadedUrl());
        // After a push launch, the sticky GoBack is EXIT.
        assertEquals(GoBack.EXIT, QEventBus.getEventBus().getStickyEvent(GoBack.class));

        // With INTENT_FROM_SELF, the url extra is loaded unchanged.
        deliver(new Intent().putExtra("url", "http://page.example/a")
                .putExtra(AppConstants.INTENT_FROM, AppConstants.INTENT_FROM_SELF));
        assertEquals("http://page.example/a", loadedUrl());

        // A VIEW intent's data URI is loaded as it is.
        deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("http://data.example/b")));
        assertEquals("http://data.example/b", loadedUrl());

        // A query that is already a URL is loaded directly rather than searched.
        deliver(new Intent().putExtra("query", "http://x.example/a"));
        assertEquals("http://x.example/a", loadedUrl());

        // A plain query with src is built into a search URL with q=song and src=s1, on the same
        // host and without the music path.
        deliver(new Intent().putExtra("query", "song").putExtra("src", "s1"));
        assertEquals("http://m.so.example/s?q=song&src=s1", loadedUrl());
    }

    @Test
    public void aJavascriptUriOrNoExtraGoesHome() {
        // A javascript: data URI is not loaded; the home tab shows instead and GoBack.HOME is
        // sticky.
        assertTrue(shown(launch(new Intent(Intent.ACTION_VIEW, Uri.parse("javascript:alert(1)")))) instanceof TabBaseFragment);
        assertEquals(GoBack.HOME, QEventBus.getEventBus().getStickyEvent(GoBack.class));
    }

    @Test
    public void aPushUrlMarksItsMessageRead() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("title", "t");
        values.put("date", 1L);
        // Inserts a message row whose URI is saved under pref_push_url; commit writes it
        // synchronously, before launch reads it.
        Uri uri = resolver.insert(MsgInfoProvider.CONTENT_URI, values);
        QihooApplication.getInstance().getSharedPreferences("urlconfig_name", 4).edit()
                .putString("pref_push_url", uri.toString()).commit();
        // Launching with frompush set to "1" must set read to 1 on the row at the saved URI.
        launch(new Intent().putExtra("url", "http://page.example/a").putExtra("frompush", "1"));
        Cursor cursor = resolver.query(uri, new String[]{"read"}, null, null, null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void localBroadcastsStartSearchesAndScreens() {
        BrowserActivity activity = launch(new Intent());
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(activity);
        // With channel Music, the built search URL keeps the /music path, unlike the plain query
        // intent above.
        send(manager, new Intent("msearch_action_start_search").putExtra("extra_search_url", "beat")
                .putExtra("extra_search_src", "local").putExtra("channel_type", "Music"));
        assertEquals("http://m.so.example/music/s?q=beat&src=local", loadedUrl());

        send(manager, new Intent("msearch_action_start_url").putExtra("extra_load_url", "http://u.example/"));
        assertEquals("http://u.example/", loadedUrl());

        // The request code 7 goes with startActivityForResult for an image pick from external
        // storage.
        send(manager, new Intent("msearch_action_start_open_album").putExtra("extra_open_album_request_code", 7));
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, album.getData());

        // An action naming a class, with isActivity 1, starts that class; intent_flag holds two
        // hex values joined by |, which are OR-ed to give 0x14000000.
        send(manager, new Intent("com.qihoo.mobile.xuebahelp.CameraPickActivity").putExtra("isActivity", 1)
                .putExtra("intent_flag", "0x10000000|0x04000000"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.qihoo.mobile.xuebahelp.CameraPickActivity", started.getComponent().getClassName());
        assertEquals(0x14000000, started.getFlags());

        // The WebViewActivity action starts that activity with a url ending in
        // from=mso_app&time=1.
        send(manager, new Intent("com.qihoo.haosou.activity.WebViewActivity").putExtra("isActivity", 1));
        Intent novel = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), novel.getComponent().getClassName());
        assertTrue(novel.getStringExtra("url").endsWith("?from=mso_app&time=1"));
    }

    private static void send(LocalBroadcastManager manager, Intent intent) {
        // LocalBroadcastManager delivers through a main-thread handler, so the looper must be
        // idled before the result is checked.
        manager.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMessageStoreKeepsNewestFirst() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The dates are inserted out of order, 1, 3, 2, so the order the query returns has to come
        // from sorting, not from insertion.
        long[] dates = {1L, 3L, 2L};
        Uri second = null;
        for (long date : dates) {
            ContentValues values = new ContentValues();
            values.put("title", "m" + date);
            values.put("date", date);
            Uri uri = resolver.insert(MsgInfoProvider.CONTENT_URI, values);
            // second holds the URI of the date-3 row, which is the second one inserted.
            if (date == 3L) second = uri;
        }
        // No sort order is given, yet the newest row, m3, comes first and the oldest, m1, comes
        // last.
        Cursor cursor = resolver.query(MsgInfoProvider.CONTENT_URI, new String[]{"title"}, null, null, null);
        cursor.moveToFirst();
        assertEquals("m3", cursor.getString(0));
        cursor.moveToLast();
        assertEquals("m1", cursor.getString(0));
        cursor.close();
        // date<3 with date ASC leaves two rows, m1 then m2.
        cursor = resolver.query(MsgInfoProvider.CONTENT_URI, new String[]{"title"}, "date<?", new String[]{"3"}, "date ASC");
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("m1", cursor.getString(0));
        cursor.close();

        ContentValues read = new ContentValues();
        // SQLite stores true as 1, which is what the read=? delete below matches.
        read.put("read", true);
        assertEquals(1, resolver.update(MsgInfoProvider.CONTENT_URI, read, "title=?", new String[]{"m2"}));
        // Deleting m3 by its row URI and then m2 by read=1 leaves only m1.
        assertEquals(1, resolver.delete(second, null, null));
        assertEquals(1, resolver.delete(MsgInfoProvider.CONTENT_URI, "read=?", new String[]{"1"}));
        cursor = resolver.query(MsgInfoProvider.CONTENT_URI, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        try {
            // A path the provider does not match must throw IllegalArgumentException; fail() runs
            // if it doesn't.
            resolver.delete(Uri.parse("content://com.qihoo.haosou.subscribe.vertical.music._public.db.provider/other"), null, null);
            fail();
        } catch (IllegalArgumentException expected) {
            // an unknown path is refused
        }
    }
}
