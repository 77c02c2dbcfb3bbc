/*
 * Robolectric tests that drive BrowserActivity through the event bus, the tab manager, and the
 * current tab's WebViewClient and WebChromeClient, against the stub server. Each test starts with
 * sticky events cleared, a new activity, and every tab closed, then opens a music search for
 * "beat" in a new tab. The helpers reach the page through the current tab, so after a test opens
 * or switches tabs they act on the new one. Dialogs are handled through ShadowAlertDialog's latest
 * dialog, and the main looper is idled after posts so subscribers run before the asserts.
 */
package com.qihoo.haosou;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.config.UrlConfig;
import com.qihoo.haosou.fragment.BrowserFragment;
import com.qihoo.haosou.fragment.TabBaseFragment;
import com.qihoo.haosou.intentrouter.NetworkMonitor;
import com.qihoo.haosou.model.LoadUrlEvent;
import com.qihoo.haosou.model.SearchEvent;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.SearchType;
import com.qihoo.haosou.view.webview.BrowserWebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Date;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    /**
     * Records the arguments of proceed as "user:password", so a test can check what the
     * credentials dialog passed on.
     */
    public static class AuthHandler extends HttpAuthHandler {
        String credentials;

        @Override
        public void proceed(String user, String password) {
            credentials = user + ":" + password;
        }
    }

    private StubServer server;
    private ActivityController<BrowserActivity> controller;
    /**
     * The manager is a process-wide singleton, so tabs from an earlier test stay until setUp
     * closes them.
     */
    private final SearchSessionManager tabs = SearchSessionManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // Without this, sticky events from an earlier test would be delivered again to the new
        // activity's subscribers.
        QEventBus.getEventBus().removeAllStickyEvents();
        server = StubServer.start();
        server.pointAppAt();
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        // Clears every tab before the first search, so each test starts with exactly the one tab
        // that search opens.
        tabs.closeAllWebviewInstances();
        search("beat", SearchMode.newTab);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(String query, SearchMode mode) {
        QEventBus.getEventBus().post(new ShowFragmentEvent(BrowserFragment.class, false));
        QEventBus.getEventBus().postSticky(new SearchEvent(query, "x", SearchType.Music.ordinal(), mode));
        idle();
    }

    private BrowserActivity ctx() {
        return controller.get();
    }

    private BrowserWebView page() {
        return tabs.getCurrentWebview().getBrowserWebView();
    }

    private WebView web() {
        return page().getWebView();
    }

    /**
     * The client that BrowserWebView installed, read back through the shadow.
     */
    private WebViewClient client() {
        return shadowOf(web()).getWebViewClient();
    }

    private int errorPage() {
        return page().findViewById(R.id.error_page).getVisibility();
    }

    private static String warning(View row) {
        return ((TextView) row.findViewById(R.id.warning)).getText().toString();
    }

    /**
     * Clicks a button on the newest dialog, idles, and returns the newest dialog again, which may
     * be a new one the click opened.
     */
    private static AlertDialog click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void searchOpensTabsByModeAndTitleFollowsPage() {
        assertEquals("http://m.so.example/music/s?q=beat&src=x", web().getUrl());
        search("drum", SearchMode.newTab);
        // Two newTab searches give two tabs. currTab loads into the current, second tab, so the
        // count stays at 2.
        QEventBus.getEventBus().postSticky(new LoadUrlEvent("http://a.example/", SearchMode.currTab));
        idle();
        assertEquals(2, tabs.getWebviewInstances().size());
        assertEquals("http://a.example/", web().getUrl());
        // The chrome client is called directly. The activity title changes only after idle,
        // because the update goes through the bus and a posted task.
        shadowOf(web()).getWebChromeClient().onReceivedTitle(web(), "Page A");
        idle();
        assertEquals("Page A", ctx().getTitle().toString());
    }

    @Test
    public void linksGoToAppsTestPagesTabsAndHome() {
        ComponentName market = new ComponentName("com.market", "com.market.Search");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("market");
        filter.addDataAuthority("search", null);
        shadowOf(ctx().getPackageManager()).addActivityIfNotPresent(market);
        shadowOf(ctx().getPackageManager()).addIntentFilterForActivity(market, filter);
        assertTrue(client().shouldOverrideUrlLoading(web(), "intent://x#Intent;scheme=foo;package=com.unknown;end"));
        assertEquals("market://search?q=pname:com.unknown", shadowOf(ctx()).getNextStartedActivity().getDataString());
        assertTrue(client().shouldOverrideUrlLoading(web(), "qihoo_test://http://t.example/"));
        assertEquals("http://t.example/", web().getUrl());

        // From a search result page, an outside link is taken over and opened in a second tab, and
        // web() then points at that new tab.
        web().loadUrl("http://m.so.example/s?q=beat&src=x");
        assertTrue(client().shouldOverrideUrlLoading(web(), "http://www.site.example/a"));
        assertEquals(2, tabs.getWebviewInstances().size());
        assertEquals("http://www.site.example/a", web().getUrl());

        assertTrue(client().shouldOverrideUrlLoading(web(), "about:home")); // InternalUrlEvent: home
        idle();
        // The home link replaces the browser fragment in the container with the tab fragment.
        assertTrue(ctx().getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof TabBaseFragment);
    }

    @Test
    public void errorsSslAndAuthShowTheirPages() {
        // A load error shows the error page, and the next page start hides it again.
        client().onReceivedError(web(), WebViewClient.ERROR_HOST_LOOKUP, "no host", web().getUrl());
        assertEquals(View.VISIBLE, errorPage());
        client().onPageStarted(web(), "http://a.example/", null);
        assertEquals(View.GONE, errorPage());

        // The SslError carries two errors: SSL_UNTRUSTED from the constructor and SSL_EXPIRED
        // added after it.
        SslError error = new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("cn=a", "cn=b", new Date(0), new Date()), "https://a.example/");
        error.addError(SslError.SSL_EXPIRED);
        // Creates a handler whose shadow records whether proceed or cancel was called.
        SslErrorHandler ssl = Shadow.newInstanceOf(SslErrorHandler.class);
        client().onReceivedSslError(web(), ssl, error);
        String untrusted = ctx().getString(R.string.ssl_untrusted), expired = ctx().getString(R.string.ssl_expired);
        // The warning's message is the expired text, even though the certificate view lists both
        // errors.
        assertEquals(expired, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The neutral button opens the certificate view. Its placeholder holds one row per error,
        // in the order the errors were added.
        View rows = click(AlertDialog.BUTTON_NEUTRAL).findViewById(R.id.placeholder);
        assertEquals(untrusted, warning(rows)); // first row
        assertEquals(expired, warning(((ViewGroup) rows).getChildAt(1)));
        // OK on the certificate view brings the warning back, and the warning's positive button
        // then proceeds.
        click(AlertDialog.BUTTON_POSITIVE); // back to the warning
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(ssl).wasProceedCalled());

        AuthHandler auth = new AuthHandler();
        // The auth request opens the credentials dialog. The text typed into its fields reaches
        // proceed when OK is clicked.
        client().onReceivedHttpAuthRequest(web(), auth, "a.example", "realm");
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(R.id.username)).setText("me");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("me:secret", auth.credentials);
    }

    /**
     * Sets the active network on the shadow ConnectivityManager and broadcasts CONNECTIVITY_ACTION
     * so NetworkMonitor updates itself. A null info means no network at all.
     */
    private static void connect(NetworkInfo info) {
        Context app = QihooApplication.getInstance();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void offlineShowsErrorPageUntilConnectivityReturns() {
        connect(null);
        assertTrue(NetworkMonitor.getInstance().isDisconnected());
        // While disconnected, a page start shows the error page instead of hiding it.
        client().onPageStarted(web(), "http://a.example/", null);
        assertEquals(View.VISIBLE, errorPage());

        connect(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(!NetworkMonitor.getInstance().isDisconnected());
        client().onPageStarted(web(), "http://a.example/", null);
        assertEquals(View.GONE, errorPage());
    }

    @Test
    public void searchTypesComeFromTheShippedPatterns() {
        // Round trip: the URL built for "beat box" is detected as Music, and the query read back
        // from it is unchanged.
        String music = UrlConfig.buildSearchUrl("beat box", SearchType.Music, "x");
        assertEquals(SearchType.Music, SearchType.detect(music));
        assertEquals("beat box", SearchType.queryFromUrl(music));
        // Game's index maps to App, and an unknown index such as 99 maps to null.
        assertEquals(SearchType.App, SearchType.fromIndex(SearchType.Game.ordinal()));
        assertNull(SearchType.fromIndex(99));
        // Game searches reuse the current tab, and Music searches do not.
        assertTrue(SearchType.Game.reuseCurrentTab() && !SearchType.Music.reuseCurrentTab());
    }
}
