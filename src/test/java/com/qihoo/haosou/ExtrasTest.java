package com.qihoo.haosou;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.activity.BrowserActivity;
import com.qihoo.haosou.common.TokenUtil;
import com.qihoo.haosou.config.AppSettings;
import com.qihoo.haosou.config.UrlConfig;
import com.qihoo.haosou.fragment.BrowserFragment;
import com.qihoo.haosou.model.JsCallEvent;
import com.qihoo.haosou.model.LoadUrlEvent;
import com.qihoo.haosou.model.ShowFragmentEvent;
import com.qihoo.haosou.msearchpublic.util.AppUtil;
import com.qihoo.haosou.msearchpublic.util.HashUtil;
import com.qihoo.haosou.msearchpublic.util.HttpUtil;
import com.qihoo.haosou.prefs.PrefUtil;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.ticket.TicketJsHandler;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchSessionManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

// view.searchview is instrumented so that SearchHistoryRecorder reads Robolectric's clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.qihoo.haosou.view.searchview")
public class ExtrasTest {
    private static final String PAGE = "http://v.video.example/show/";
    private static final String MEDIA = "http://v.video.example/media/1.mp4";
    private StubServer server;
    private ActivityController<BrowserActivity> controller;
    private WebView web;
    private final List<String> scripts = new ArrayList<String>();

    public void onEvent(JsCallEvent event) {
        scripts.add(event.text);
    }

    static class Receiver implements JsResult.ResultReceiver {
        public void onJsResultComplete(JsResult result) {
        }
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.pointAppAt();
        AppSettings.setChongzhiTip(true);
        QEventBus.getEventBus().removeAllStickyEvents();
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        SearchSessionManager.getInstance().closeAllWebviewInstances();
        QEventBus.getEventBus().post(new ShowFragmentEvent(BrowserFragment.class, false));
        QEventBus.getEventBus().postSticky(new LoadUrlEvent(UrlConfig.buildSearchUrl("start"), SearchMode.newTab));
        idle(0);
        web = SearchSessionManager.getInstance().getCurrentWebview().getBrowserWebView().getWebView();
        QEventBus.getEventBus().register(this);
    }

    @After
    public void tearDown() {
        QEventBus.getEventBus().unregister(this);
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        server.stop();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static Intent nextPlayer() throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(50);
            idle(0);
            intent = shadowOf(getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    private static boolean counted(String name) throws InterruptedException {
        for (int i = 0; i < 100 && !PrefUtil.getString("function_count", "").contains(name); i++) {
            Thread.sleep(50);
        }
        idle(0);
        return PrefUtil.getString("function_count", "").contains(name);
    }

    private String script(int n) throws InterruptedException {
        for (int i = 0; i < 100 && scripts.size() <= n; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(scripts.get(n), shadowOf(web).getLastLoadedUrl());
        return scripts.get(n);
    }

    private boolean load(String url) {
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private void prompt(String message) {
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), message, "", new JsPromptResult(new Receiver())));
    }

    @Test
    public void chargeBannerOpensChargePageAndCloses() {
        BrowserActivity activity = controller.get(); // banner shown: AppSettings.setChongzhiTip(true)
        View banner = activity.findViewById(R.id.charge_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
        Uri charge = Uri.parse(intent.getStringExtra("url"));
        String wid = AppUtil.getWid(activity);
        assertEquals(wid, charge.getQueryParameter("wid"));
        assertEquals(TokenUtil.encode(wid + charge.getQueryParameter("ts") + "search_choujiang"),
                charge.getQueryParameter("tk"));
        banner.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.charge_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void videoPagesAndSearchResultLinksPlay() throws Exception {
        web.loadUrl("http://v.video.example/");
        load(PAGE + "1.html");
        Intent player = nextPlayer();
        assertEquals(MEDIA + " video/*", player.getDataString() + " " + player.getType());
        assertTrue(counted("video_load_page_success"));

        load(PAGE + "2.html");
        assertTrue(counted("video_load_page_fail"));
        assertEquals(getApplication().getString(R.string.video_try_to_plugin_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("_qihoo_yingshi_play_btn"));

        String link = "http://m.so.example/jump?mso_isPlay=1&pc_u=" + URLEncoder.encode(PAGE + "1.html", "utf-8");
        assertTrue(load(link));
        assertEquals(MEDIA, nextPlayer().getDataString());
        assertTrue(counted("video_search_result_success"));

        String dead = link.replace("1.html", "2.html");
        assertTrue(load(dead));
        assertTrue(counted("video_search_result_fail"));
        assertEquals(dead, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void ticketCommandsCallThePageBack() throws Exception {
        int toasts = ShadowToast.shownToastCount();
        prompt("$e12306#get_ticket:1234567890123456789$tab_id:1${}");
        assertEquals(toasts, ShadowToast.shownToastCount());
        prompt("$e12306#get_ticket:" + TicketJsHandler.getSessionId() + "$tab_id:1${}");
        assertEquals(getApplication().getString(R.string.ticket_12306_availabe_toast), ShadowToast.getTextOfLatestToast());

        prompt("$e12306#code:{\"code\":\"4321\",\"callback\":\"onCode\"}");
        assertEquals("javascript: onCode('" + HashUtil.hash("4321360qianghuochepiao") + "')", script(0));

        String target = server.url("/video/parse?url=" + URLEncoder.encode(PAGE + "1.html", "utf-8"));
        prompt("$e12306#proxy:{\"url\":\"" + target + "\",\"id\":\"r1\",\"callback\":\"onProxy\"}");
        assertEquals("javascript: onProxy('r1','{\\u0022url\\u0022:\\u0022" + MEDIA + "\\u0022}')", script(1));
    }

    @Test
    public void historyKeepsThreeSearchesForTheReport() throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        for (int i = 0; i < 12; i++) {
            idle(i % 3 == 0 ? TimeUnit.MINUTES.toMillis(31) : 0);
            String url = UrlConfig.buildSearchUrl("song" + i);
            client.shouldOverrideUrlLoading(web, url);
            idle(200);
            client.onPageFinished(web, url);
        }
        controller.pause().stop().destroy();
        JSONArray records = new JSONArray(PrefUtil.getString("url_consume", ""));
        assertEquals(3, records.length());
        for (int i = 0; i < 3; i++) {
            assertEquals("song" + (i * 3 + 2), records.getJSONObject(i).getString("query"));
        }
        UrlCount.sendUrlConsumeCount();
        assertTrue(HttpUtil.get(server.url("/stats")).contains("song8"));
    }

    @Test
    public void failedCommandsAndParsesCallNothing() throws Exception {
        prompt("$e12306#code:{not json");
        prompt("$e12306#proxy:{\"url\":\"" + server.url("/missing") + "\",\"callback\":\"onLost\"}");
        prompt("$e12306#proxy:{\"url\":\"" + server.url("/video/parse") + "\",\"callback\":\"onProxy\"}");
        assertEquals("javascript: onProxy('','{\\u0022url\\u0022:\\u0022\\u0022}')", script(0));
        assertEquals(1, scripts.size());

        server.stop(); // the parse server is gone
        load(PAGE + "1.html");
        assertTrue(counted("video_load_page_fail"));
        assertEquals(null, shadowOf(getApplication()).getNextStartedActivity());
    }
}
