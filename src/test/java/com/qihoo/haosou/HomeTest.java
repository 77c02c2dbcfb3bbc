/*
 * Robolectric tests of BrowserActivity's home screen: tab switching, back and exit events, the
 * more-menu popup, the my-info tab's counters and lists, popup theming, and voice search. Most
 * steps post events on QEventBus, a greenrobot EventBus, and assert straight after the post. setUp
 * clears sticky events and resets the stored home tab before each launch so no test inherits
 * another's state. Clicks idle the main looper afterwards, and waits on network or download work
 * poll with real sleeps between idles.
 */
package com.qihoo.haosou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.*;

import com.qihoo.haosou._public.db.MsgInfoProvider;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.activity.*;
import com.qihoo.haosou.common.PageRecorder;
import com.qihoo.haosou.core.KeywordStore;
import com.qihoo.haosou.download.*;
import com.qihoo.haosou.fragment.*;
import com.qihoo.haosou.model.*;
import com.qihoo.haosou.prefs.PrefUtil;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.TabMorePopupWindow;
import com.qihoo.haosou.view.searchview.SearchSessionManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer stub;
    private ActivityController<BrowserActivity> controller;
    private BrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        (stub = StubServer.start()).pointAppAt();
        // Sticky GoBack events posted by backGoesHomeOrExits would otherwise reach the next
        // activity.
        bus().removeAllStickyEvents();
        // Resets the stored tab before launch so the activity opens on the first tab.
        QihooApplication.getInstance().setHomeTab(0);
        launch();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        stub.stop();
    }

    private void launch() {
        activity = (controller = Robolectric.buildActivity(BrowserActivity.class).setup()).get();
        idle();
    }

    private static de.greenrobot.event.EventBus bus() {
        return QEventBus.getEventBus();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment filling fragment_container; tab() looks inside it, so tab() only works while
     * the home screen is shown.
     */
    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private Fragment tab() {
        return screen().getChildFragmentManager().findFragmentById(R.id.tab_content);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Casts the screen to InfoListFragment, so it is only valid after a list page has been opened.
     */
    private Object row(int i) {
        return ((InfoListFragment) screen()).getListAdapter().getItem(i);
    }

    private int cards() throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.refresh_view);
        // Up to 250 rounds of 20 ms plus an idle, about 5 s, before it gives up and returns the
        // count, which may be 0.
        for (int i = 0; i < 250 && list.getAdapter().getCount() == 0; i++, idle()) {
            Thread.sleep(20);
        }
        return list.getAdapter().getCount();
    }

    @Test
    public void launchShowsFirstTabAndCards() throws Exception {
        assertTrue(tab() instanceof TabFirstFragment);
        assertTrue(cards() > 0);
    }

    @Test
    public void tabsSwitch() {
        click(R.id.tab_haosou);
        assertTrue(tab() instanceof TabHaosouFragment);
        // Switching tabs also records the tab index on the application: 1 for the search tab, 0
        // for the first tab.
        assertEquals(1, QihooApplication.getInstance().getHomeTab());
        click(R.id.haosou_go_search);
        assertTrue(tab() instanceof TabFirstFragment);
        assertEquals(0, QihooApplication.getInstance().getHomeTab());
        bus().post(new SwitchHomeTabEvent(2));
        assertTrue(activity.findViewById(R.id.tab_myinfo).isSelected());
        // An index of 7 still leaves the my-info tab showing, as the assertion checks.
        bus().post(new SwitchHomeTabEvent(7));
        assertTrue(tab() instanceof TabMyInfoFragment);
    }

    @Test
    public void backGoesHomeOrExits() {
        bus().post(new SwitchHomeTabEvent(2));
        bus().post(new ShowFragmentEvent(InfoListFragment.class, true));
        // With HOME posted as sticky, GoHomeOrExitEvent closes the list and keeps the my-info tab;
        // GoHomeResetEvent then returns to the first tab.
        bus().postSticky(GoBack.HOME);
        bus().post(new GoHomeOrExitEvent());
        assertTrue(tab() instanceof TabMyInfoFragment);
        bus().post(new GoHomeResetEvent());
        assertTrue(tab() instanceof TabFirstFragment);
        bus().postSticky(GoBack.EXIT);
        // With EXIT posted as sticky, the same event finishes the activity.
        bus().post(new GoHomeOrExitEvent());
        assertTrue(activity.isFinishing());
    }

    private TabMorePopupWindow openMenu() {
        click(R.id.tab_menu);
        return (TabMorePopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void menuEntries() {
        TabMorePopupWindow popup = openMenu();
        assertTrue(popup.isShowing());
        // The multi-window icon's content description is the number of open sessions as text.
        assertEquals("" + SearchSessionManager.getInstance().getSessions().size(), popup.contentView.findViewById(R.id.tab_more_multiwin_img).getContentDescription());
        popup.contentView.findViewById(R.id.tab_more_setting).performClick();
        assertFalse(popup.isShowing());
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        popup = openMenu();
        // A menu key release inside the popup dismisses it.
        popup.contentView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertFalse(popup.isShowing());
        openMenu().contentView.findViewById(R.id.tab_more_multiwin_layout).performClick();
        assertTrue(screen() instanceof WebviewTabsFragment);
        // The exit entry finishes the activity even from a popup that was never shown.
        new TabMorePopupWindow(activity).contentView.findViewById(R.id.tab_more_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myInfoListsAndBroadcasts() throws Exception {
        bus().post(new SwitchHomeTabEvent(2));
        TextView download = (TextView) activity.findViewById(R.id.myinfo_download);
        // The expected label is computed before starting, from the current task count plus one.
        String next = activity.getString(R.string.myinfo_download, DownloadTaskManager.getInstance().getAllTasks().size() + 1);
        DownloadHelper.startDownload(activity, stub.url("/cards/file/com.example.tuner.apk"), "", "", "", 0L, null);
        for (int i = 0; i < 250 && !next.equals(download.getText().toString()); i++, idle()) {
            Thread.sleep(20);
        }
        assertEquals(next, download.getText().toString());
        TextView msg = (TextView) activity.findViewById(R.id.myinfo_message);
        activity.sendBroadcast(new Intent("music_brocast_pushmsg_receive"));
        idle();
        // Index 2 of getCompoundDrawables is the right-hand drawable, which the push-message
        // broadcast sets and MsgInfoIconEvent(false) clears.
        assertNotNull(msg.getCompoundDrawables()[2]);
        bus().post(new MsgInfoIconEvent(false));
        assertNull(msg.getCompoundDrawables()[2]);

        click(R.id.myinfo_download);
        assertTrue(row(0).toString().startsWith(stub.url("/cards/file/")));
        // Opening the download list also records "MenuDownload" in the function_count preference.
        assertTrue(PrefUtil.getString("function_count", "").contains("MenuDownload"));
        activity.onBackPressed();
        idle();
        PageRecorder.getInstance().record("http://m.so.example/page1");
        click(R.id.myinfo_history);
        assertEquals("http://m.so.example/page1", row(0));
        activity.onBackPressed();
        idle();
        ContentValues values = new ContentValues();
        values.put("title", "new song list");
        activity.getContentResolver().insert(MsgInfoProvider.CONTENT_URI, values);
        click(R.id.myinfo_message);
        assertEquals("new song list", row(0));
    }

    @Test
    public void applyThemeRecolours() {
        int[] ids = new int[20];
        for (int i = 0; i < 20; i++) {
            // Builds 20 attribute ids: three consecutive ids from 0x01010001, ten from textColor,
            // six from background, and shadowColor last. Only index 3 (textColor), index 13
            // (background) and index 19 (shadowColor) get values.
            ids[i] = i < 3 ? 0x01010001 + i : i < 13 ? android.R.attr.textColor + i - 3
                    : i < 19 ? android.R.attr.background + i - 13 : android.R.attr.shadowColor;
        }
        TypedArray theme = activity.obtainStyledAttributes(Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ff112233")
                .addAttribute(android.R.attr.background, "@drawable/tab_more_bg_night")
                .addAttribute(android.R.attr.shadowColor, "#ff445566").build(), ids);
        TabMorePopupWindow popup = new TabMorePopupWindow(activity);
        popup.applyTheme(1, theme);
        // Text colour comes from the textColor value and divider colour from the shadowColor
        // value.
        assertEquals(0xff112233, ((TextView) popup.contentView.findViewById(R.id.tab_more_exit)).getCurrentTextColor());
        for (int id : new int[]{R.id.divider1, R.id.divider2, R.id.divider3}) {
            assertEquals(0xff445566, ((ColorDrawable) popup.contentView.findViewById(id).getBackground()).getColor());
        }
    }

    @Test
    public void voiceSearch() {
        click(R.id.voice_btn);
        Intent speech = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeechActivity.class.getName(), speech.getComponent().getClassName());
        SpeechActivity recogniser = Robolectric.buildActivity(SpeechActivity.class, speech).setup().get();
        // The intent SpeechActivity started is answered with two recognised phrases.
        Intent asked = shadowOf(recogniser).getNextStartedActivity();
        shadowOf(recogniser).receiveResult(asked, SpeechActivity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("beat it", "beat"))));
        Intent back = shadowOf(recogniser).getNextStartedActivity();
        // SpeechActivity returns to the browser with fromvoice set to "1".
        assertEquals("1", back.getStringExtra("fromvoice"));
        controller.newIntent(back);
        idle();
        assertTrue(screen() instanceof BrowserFragment);
        // Only the first phrase becomes the search keyword.
        assertEquals("beat it", KeywordStore.getKeywords().get(0));
    }

    @Test
    public void noRecogniserNoSearch() {
        // With activity checking on, intents no installed activity can handle fail to start, so
        // SpeechActivity finds no recogniser, finishes and shows the unavailable toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(Robolectric.buildActivity(SpeechActivity.class).setup().get().isFinishing());
        assertEquals(activity.getString(R.string.speech_unavailable), ShadowToast.getTextOfLatestToast());
    }
}
