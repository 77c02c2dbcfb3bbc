/*
 * Robolectric tests of the tab-switcher screen of BrowserActivity, driven the way the app drives
 * it: events posted on QEventBus open pages and the tab list, then idle() runs the main looper and
 * lays out the window. The helpers chain: openPages fills SearchSessionManager with tabs, showTabs
 * opens the list, and title and click read or press views of whichever fragment fills
 * fragment_container. Tests then check the rows against the tabs and check which fragment is
 * shown. The tab manager is a process-wide singleton kept across tests, so setUp must clear it
 * after the activity is built.
 */
package com.qihoo.haosou;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.fragment.BrowserFragment;
import com.qihoo.haosou.fragment.TabBaseFragment;
import com.qihoo.haosou.fragment.WebviewTabsFragment;
import com.qihoo.haosou.image.ImageLoadCallback;
import com.qihoo.haosou.image.ImageLoader;
import com.qihoo.haosou.model.LoadUrlEvent;
import com.qihoo.haosou.model.MultiWinEvent;
import com.qihoo.haosou.model.ShowBrowserFragmentEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.WebviewInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    private ActivityController<BrowserActivity> controller;
    /**
     * A singleton, so tabs opened by one test are still there in the next unless setUp closes
     * them.
     */
    private final SearchSessionManager tabs = SearchSessionManager.getInstance();

    @Before
    public void setUp() {
        // LoadUrlEvents are posted sticky by openPages, so without this a new activity could
        // receive an earlier test's page loads.
        QEventBus.getEventBus().removeAllStickyEvents();
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        // Runs after the activity is built, so any tab that creation or leftover state opened is
        // closed before the test starts.
        tabs.closeAllWebviewInstances();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Runs queued main-looper work, then measures and lays out the whole window at a fixed
     * 480x800; a ListView makes its row views only during layout, so getChildCount and getChildAt
     * stay stale without this step.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private Fragment shown() {
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    // Opens one page per title in a new tab; the page reports that title (null: none)
    private void openPages(String... titles) {
        // Brings up the browser fragment first, so each page below loads into it.
        QEventBus.getEventBus().post(new ShowBrowserFragmentEvent());
        for (int i = 0; i < titles.length; i++) {
            // Each page gets its own address (p0, p1, …) and SearchMode.newTab, so three titles
            // give three tabs; idle() delivers the event.
            QEventBus.getEventBus().postSticky(new LoadUrlEvent("http://p" + i + ".example/", SearchMode.newTab));
            idle();
            if (titles[i] != null) {
                // After idle() the current web view is the tab just opened, so the title goes to
                // that tab.
                WebView web = tabs.getCurrentWebview().getBrowserWebView().getWebView();
                // The page is never fetched here, so the title is handed straight to the chrome
                // client the app installed on the web view.
                shadowOf(web).getWebChromeClient().onReceivedTitle(web, titles[i]);
            }
        }
        idle();
    }

    private ListView showTabs() {
        QEventBus.getEventBus().post(new MultiWinEvent());
        idle();
        // Fails early if MultiWinEvent did not put the tab list in the container.
        assertTrue(shown() instanceof WebviewTabsFragment);
        return (ListView) shown().getView().findViewById(R.id.tab_list);
    }

    private static String title(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.txt_title)).getText().toString();
    }

    private void click(int id) {
        shown().getView().findViewById(id).performClick();
        idle();
    }

    @Test
    public void listsTabsAndTapOpensOne() {
        openPages("Page A", "Page B", null);
        // Taken before the list opens, so the tap below can be checked against this exact
        // instance.
        WebviewInstance second = tabs.getWebviewInstance(1);
        ListView list = showTabs();
        assertEquals(3, list.getChildCount());
        assertEquals("Page A", title(list, 0));
        assertEquals("Page B", title(list, 1));
        // A tab whose page gave no title shows this placeholder text.
        assertEquals("无标题", title(list, 2));

        // Position 1 is the second row, which matches instance index 1 because rows follow tab
        // order.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        assertSame(second, tabs.getCurrentWebview());
        assertTrue(shown() instanceof BrowserFragment);
        // Checks that the chosen tab's view was put back into the window, not just made current.
        assertTrue(second.getBrowserWebView().isAttachedToWindow());
    }

    @Test
    public void closeLongPressNewTabDeleteAllAndBack() {
        openPages("Page A", "Page B", "Page C");
        ListView list = showTabs();
        // The close icon on row 0 removes Page A, and the same list refreshes in place to two
        // rows.
        list.getChildAt(0).findViewById(R.id.img_close).performClick();
        idle();
        assertEquals(2, list.getChildCount());
        assertEquals("Page B", title(list, 0));
        // Long-pressing row 0 (now Page B) also closes that tab, leaving one instance whose row is
        // Page C.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        idle();
        assertEquals(1, tabs.getWebviewInstances().size());
        assertEquals("Page C", title(list, 0));
        // The new-tab button adds an untitled row at the end while the list stays open, so the
        // count goes from 1 to 2.
        click(R.id.img_new_tab);
        assertEquals(2, list.getChildCount());
        assertEquals("无标题", title(list, 1));
        click(R.id.btn_back);
        assertTrue(shown() instanceof BrowserFragment);

        list = showTabs();
        click(R.id.btn_del_all);
        assertEquals(0, tabs.getWebviewInstances().size());
        // With no tabs left, the container falls back to the home fragment.
        assertTrue(shown() instanceof TabBaseFragment);
    }

    @Test
    public void closingTheLastTabGoesHome() {
        openPages("Page A");
        ListView list = showTabs();
        list.getChildAt(0).findViewById(R.id.img_close).performClick();
        idle();
        // Closing the only tab leaves no current web view.
        assertNull(tabs.getCurrentWebview());
        assertTrue(shown() instanceof TabBaseFragment);
    }

    @Test
    public void tabsScreenFromHomeOpensTheBrowser() {
        openPages("Page A", "Page B");
        // Popping the back stack leaves the browser for home while both tabs stay open.
        controller.get().getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertTrue(shown() instanceof TabBaseFragment);
        ListView list = showTabs();
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // A tap from home also makes the tapped tab current and opens the browser.
        assertSame(tabs.getWebviewInstance(0), tabs.getCurrentWebview());
        assertTrue(shown() instanceof BrowserFragment);
    }

    /**
     * Stores the arguments of the last callback so a test can read them after load returns.
     */
    static class Result implements ImageLoadCallback {
        String uuid;
        Bitmap bitmap;

        @Override
        public void onImageLoaded(String uuid, Bitmap bitmap) {
            this.uuid = uuid;
            this.bitmap = bitmap;
        }
    }

    // Under the host a web view has no size, so no snapshot is taken: the row keeps the placeholder
    @Test
    public void thumbnailKeepsPlaceholderWithoutSnapshot() {
        openPages("Page A");
        WebviewInstance page = tabs.getCurrentWebview();
        ListView list = showTabs();
        ImageView thumb = (ImageView) list.getChildAt(0).findViewById(R.id.img_pic);
        // No snapshot, so the image itself holds no bitmap; the placeholder is kept in the
        // background instead.
        assertNull(((BitmapDrawable) thumb.getDrawable()).getBitmap());
        Bitmap placeholder = ((BitmapDrawable) thumb.getBackground()).getBitmap();
        // The placeholder bitmap is sized to the fragment's thumbnail dimensions for this
        // activity.
        assertEquals(WebviewTabsFragment.getThumbnailWidth(controller.get()), placeholder.getWidth());
        assertEquals(WebviewTabsFragment.getThumbnailHeight(controller.get()), placeholder.getHeight());

        Result result = new Result();
        // The asserts just after this rely on the callback having run before load returns.
        ImageLoader.getInstance().load(page.getUuid(), result);
        // The uuid object passed in comes back, with a null bitmap because no snapshot exists.
        assertSame(page.getUuid(), result.uuid);
        assertNull(result.bitmap);
        assertFalse(page.hasSnapshot());
        // An unknown uuid is answered the same way, with the key echoed and no bitmap.
        ImageLoader.getInstance().load("gone", result);
        assertEquals("gone", result.uuid);
        assertNull(result.bitmap);
    }
}
