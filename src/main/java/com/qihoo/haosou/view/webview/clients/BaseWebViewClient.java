/*
 * Decides where each WebView navigation goes: out to another app through an intent URI or a market
 * search, into a video pre-play task, into a new search tab, or back to the WebView to load. It
 * also posts page lifecycle events on the app event bus. The constructor registers each instance
 * on that bus so onEventMainThread receives RefreshDataEvent. shouldOverrideUrlLoading stores the
 * view in currentWebView and, for the novel page, the full URL in lastLoadedUrl; onEventMainThread
 * reads both fields. SSL errors open a dialog whose listeners get the handler and error, which are
 * the same arguments showCertificateDialog takes.
 */
package com.qihoo.haosou.view.webview.clients;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.events.MapPageEvent;
import com.qihoo.haosou.bean.MsoConfig;
import com.qihoo.haosou.common.PageRecorder;
import com.qihoo.haosou.common.TokenUtil;
import com.qihoo.haosou.model.InternalUrlEvent;
import com.qihoo.haosou.model.LoadResourceEvent;
import com.qihoo.haosou.model.PageStartedEvent;
import com.qihoo.haosou.model.ReceivedErrorEvent;
import com.qihoo.haosou.model.RefreshDataEvent;
import com.qihoo.haosou.model.SearchQueryEvent;
import com.qihoo.haosou.model.UrlConsumeEvent;
import com.qihoo.haosou.model.VisitedHistoryEvent;
import com.qihoo.haosou.msearchpublic.util.ApkInstaller;
import com.qihoo.haosou.msearchpublic.util.AppUtil;
import com.qihoo.haosou.msearchpublic.util.Log;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.msearchpublic.util.MsearchModes;
import com.qihoo.haosou.msearchpublic.util.PerfTimer;
import com.qihoo.haosou.msearchpublic.util.UrlParamUtil;
import com.qihoo.haosou.subscribe.vertical.music.R;
import com.qihoo.haosou.url.UrlMatcher;
import com.qihoo.haosou.video.VideoPlayManager;
import com.qihoo.haosou.video.VideoSiteUtils;
import com.qihoo.haosou.view.dialog.CommonDialog;
import com.qihoo.haosou.view.dialog.CredentialsDialog;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchOrigin;
import com.qihoo.haosou.view.searchview.SearchRequest;
import com.qihoo.haosou.view.searchview.SearchSessionManager;
import com.qihoo.haosou.view.searchview.SearchType;
import com.qihoo.haosou.view.webview.VideoEnabledWebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseWebViewClient extends WebViewClient {

    /**
     * The view from the most recent shouldOverrideUrlLoading call. onEventMainThread runs its
     * refresh script here.
     */
    private WebView currentWebView;
    /**
     * Set only when the novel page is loaded with uid and token appended. While it is null,
     * onEventMainThread does nothing.
     */
    private String lastLoadedUrl;
    /**
     * Two alternatives: tel: or mailto:, each followed by anything.
     */
    protected Pattern telPattern = Pattern.compile("(tel:.*)|(mailto:.*)");
    private Pattern searchHostPattern = Pattern.compile("\\S+(search|find)\\.example\\S*");

    /**
     * Registration is what lets the bus deliver RefreshDataEvent to onEventMainThread.
     */
    public BaseWebViewClient() {
        QEventBus.getEventBus().register(this);
    }

    /**
     * Called from onPageStarted. It posts MapPageEvent(true, false) only for URLs with one of the
     * two map prefixes. url must not be null.
     */
    public void postMapPageEvent(String url) {
        if (url.startsWith("http://m.map.search.example") || url.startsWith(UrlMatcher.MAP_URL_PREFIX)) {
            QEventBus.getEventBus().post(new MapPageEvent(true, false));
        }
    }

    /**
     * Returns true only when an activity was actually started. If no activity resolves and the
     * intent names a package, it opens a market search for that package instead. If an activity
     * resolves and the URL is not excluded, the intent itself is started.
     */
    private boolean tryOpenIntentUrl(Context context, String url) {
        Intent intent;
        try {
            // With URI_INTENT_SCHEME, intent: URIs are parsed into their full intent, and other
            // URIs become ACTION_VIEW intents on that data. A parse failure makes the caller fall
            // through to its next check.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Adding BROWSABLE and clearing component and selector means the URI cannot name a target
        // activity; resolution goes through intent filters only.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);

        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            String packageName = intent.getPackage();
            if (packageName != null) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packageName));
                marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                if (canHandleIntent(context, marketIntent)) {
                    try {
                        context.startActivity(marketIntent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        } else if (!UrlParamUtil.isExcluded(url)) {
            if (canHandleIntent(context, intent)) {
                context.startActivity(intent);
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * True only if some matching activity's filter declares a data authority or data path. Filters
     * that match only by scheme or action do not count. A null or empty result gives false.
     */
    private boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() != 0) {
            for (ResolveInfo info : list) {
                IntentFilter filter = info.filter;
                if (filter != null && (filter.countDataAuthorities() != 0 || filter.countDataPaths() != 0)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean openSpecialScheme(Context context, String url) {
        if (url.startsWith("about:") || url.startsWith("http:") || url.startsWith("https://") || url.startsWith("file")) {
            return false;
        } else if (url.startsWith("intent:") || url.startsWith("content:")) {
            return true;
        }
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Exception e) {
            return false;
        }

        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        // ret starts true, so a scheme whose start throws is still reported as handled and is not
        // loaded.
        boolean ret = true;
        try {
            // startActivityIfNeeded returns false when the current activity itself would handle
            // the intent. That false lets the URL reach the WebView.
            ret = QihooApplication.getInstance().getCurrentActivity().startActivityIfNeeded(intent, -1);
        } catch (Exception e) {
            // Only a failure on the video app's scheme shows the prompt. Confirming it starts the
            // APK download through DownloadPromptListener.
            if (url.startsWith("qhvideo://vapp.video.example/")) {
                CommonDialog dlg = new CommonDialog(context);
                dlg.setTitle(R.string.alert).setMessage(R.string.alert_message).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ensure, new DownloadPromptListener(this, context)).show();
            }
        }
        return ret;
    }

    // 处理加载 使其满足跳转第三方应用
    protected boolean handleUrlLoad(WebView view, String url) {
        // Returns true when the URL was consumed and must not be loaded. The checks run in order:
        // rewrite, app-to-open, special scheme, internal URL. An empty URL or a missing activity
        // returns false at once.
        if (TextUtils.isEmpty(url))
            return false;

        // The rewrite comes first so every later check sees the qhvideo: form rather than the
        // intent: form.
        url = rewriteVideoUrl(url);

        // Without a current activity nothing can be started, so the WebView keeps the URL.
        if (QihooApplication.getInstance() == null || QihooApplication.getInstance().getCurrentActivity() == null) {
            return false;
        }
        if (tryOpenIntentUrl(QihooApplication.getInstance().getCurrentActivity(), url)) {
            return true;
        }

        if (openSpecialScheme(QihooApplication.getInstance().getCurrentActivity(), url)) {
            return true;
        }

        // Internal URLs are not loaded here. They only produce an InternalUrlEvent.
        if (UrlMatcher.isInternalUrl(url)) {
            QEventBus.getEventBus().post(new InternalUrlEvent());
            return true;
        }

        // This only queues a pre-play task and never consumes the URL, which is why false follows.
        checkVideoWebsite(view, url);

        Logger.log("url = " + url);
        return false;
    }

    /**
     * Blocked sites are ignored. Otherwise, when video mode is on and the site is not skipped, a
     * configured website gets a VideoPrePlayCallback, with the URL used as both request URL and
     * page URL.
     */
    private void checkVideoWebsite(WebView view, String url) {
        if (VideoSiteUtils.isBlocked(url)) {
            return;
        } else if (MsearchModes.isVideoEnabled() && !VideoSiteUtils.isSkipped(url)) {
            MsoConfig.VideoWebsite website = VideoSiteUtils.findWebsite(url);
            if (website != null) {
                VideoPrePlayCallback callback = new VideoPrePlayCallback(this, url, website.getWebsite(), view, url);
                callback.setWebView(view);
                VideoPlayManager.getInstance().submit(callback);
            }
        }
    }

    protected String rewriteVideoUrl(String url) {
        if (url.startsWith("intent://vapp.video.example/")) {
            String[] splitUrl = url.split("#");
            if (splitUrl.length == 2) {
                url = splitUrl[0] + "&startfrom=inside";
                url = url.replace("intent", "qhvideo");
            }
        }
        return url;
    }

    /**
     * Returns true when a configured search-result link asks to play a video, so the link is held
     * back. This needs video mode, a pre_play config with interception on, and a non-empty
     * pattern. The pattern must match the whole URL.
     */
    private boolean tryPrePlayVideo(WebView view, String url) {
        if (!MsearchModes.isVideoEnabled()) {
            return false;
        }

        MsoConfig config = QihooApplication.getInstance().getMsoConfig();
        if (config == null || config.getQihoo_video() == null) {
            return false;
        }

        MsoConfig.QihooVideoPrePlay prePlay = config.getQihoo_video().getPre_play();
        if (prePlay == null) {
            return false;
        }

        if (!prePlay.isShouldIntercept() || TextUtils.isEmpty(prePlay.getIntercept_pattern())) {
            return false;
        }

        // The pattern is compiled again from config on each call.
        Pattern pattern = Pattern.compile(prePlay.getIntercept_pattern());
        Matcher matcher = pattern.matcher(url);
        if (matcher.matches()) {
            Map<String, String> queryParams = VideoSiteUtils.parseQuery(url);
            // Both pc_u and mso_isPlay must be present. Only mso_isPlay=1 triggers playback; any
            // other value returns false.
            if (!queryParams.containsKey("pc_u") || !queryParams.containsKey("mso_isPlay")) {
                return false;
            }

            String isPlay = queryParams.get("mso_isPlay");
            if ("1".equals(isPlay)) {
                String urlEncodePageUrl = queryParams.get("pc_u");
                // pc_u carries the percent-encoded page to play. For example, %2F decodes to '/'.
                String pageUrl = URLDecoder.decode(urlEncodePageUrl);
                if (VideoSiteUtils.isBlocked(pageUrl)) {
                    return false;
                }

                // The search query is taken from the page being left. It is passed along as the
                // referrer for reports.
                String referrer = SearchType.queryFromUrl(view.getUrl());
                // The decoded page is both the request URL and the origin URL. The intercepted
                // link is the target, which LoadRedirectRunnable loads if playback fails.
                VideoRedirectCallback callback = new VideoRedirectCallback(this, pageUrl, url, pageUrl, referrer, view);
                callback.setNeedPreCrack(prePlay.isNeedPreCrack());
                VideoPlayManager.getInstance().submit(callback);

                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.debug(String.format("shouldOverrideUrlLoading - url=%s", url));
        // Kept for onEventMainThread, which refreshes this view later.
        currentWebView = view;
        if (UrlMatcher.isTestUrl(url)) {
            url = url.replace("qihoo_test://", "");
            view.loadUrl(url);
        } else if (!handleUrlLoad(view, url)) {
            String downloadUrl = UrlParamUtil.getDownloadUrl(url);
            if (ApkInstaller.isApkUrl(downloadUrl)) {
                return false;
            } else if (tryPrePlayVideo(view, url)) {
                return true;
            } else {
                if (url.contains("http://m.appstore.example/resource/html/novel_app/index.html")) {
                    // the page is opened with the uid and a token built from it
                    String md5Code = "1" + AppUtil.getUid(QihooApplication.getInstance()) + "=YOUR_TOKEN_SALT";
                    String key = TokenUtil.encode(md5Code);
                    // lastLoadedUrl holds the full URL so onEventMainThread can recognise the
                    // novel page later.
                    lastLoadedUrl = url + "?uid=" + AppUtil.getUid(QihooApplication.getInstance()) + "&tk=" + key;
                    view.loadUrl(lastLoadedUrl);
                } else {
                    SearchType type = SearchType.detect(url);
                    // The type of the page the link was followed from.
                    SearchType parentType = SearchType.detect(view.getUrl());
                    // A link from a page that shows tabs to a type without tabs opens in a new tab
                    // through SearchSessionManager, and the current view stays put. Every other
                    // case posts SearchQueryEvent and lets the WebView load the URL.
                    if (!type.isShowTab() && parentType.isShowTab()) {
                        SearchRequest request = new SearchRequest(url, SearchType.detect(url), SearchMode.newTab, SearchOrigin.current);
                        SearchSessionManager.getInstance().open(view.getContext(), request);
                    } else {
                        QEventBus.getEventBus().post(new SearchQueryEvent(url));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Ignored URLs produce no events.
        if (UrlMatcher.isIgnoredUrl(url)) {
            return;
        }
        Log.debug(String.format("onPageStarted - url=%s", url));
        PerfTimer timer = PerfTimer.start();
        // The map event is posted before PageStartedEvent.
        postMapPageEvent(url);
        QEventBus.getEventBus().post(new PageStartedEvent(view, url));
        super.onPageStarted(view, url, favicon);
        timer.stop();
        timer.print();

    }

    /**
     * Ignored URLs are skipped. Otherwise it records the URL in PageRecorder, posts
     * UrlConsumeEvent, injects a hide rule for one site, and tells a VideoEnabledWebView that
     * loading finished.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (UrlMatcher.isIgnoredUrl(url)) {
            return;
        }
        super.onPageFinished(view, url);
        PageRecorder.getInstance().record(url);
        Log.debug(String.format("onPageFinished - url=%s", url));
        PerfTimer timer = PerfTimer.start();
        QEventBus.getEventBus().post(new UrlConsumeEvent(view, url));
        try {
            new URL(url).getHost();
        } catch (MalformedURLException e) {
        }
        if (url.startsWith("http://m.3gv.ifeng.com")) {
            // Adds a style element that sets div.ad-pic to display:none!important. It goes under
            // head, or under the root element if there is no head.
            String js2exe = "javascript:" +
                    "function Qihoo_mso_HideByRule(selector) {" +
                    "var oStyle = document.createElement('style');" +
                    "oStyle.type = 'text/css';" +
                    "var cssText = selector + '{display:none!important;}'; " +
                    "oStyle.appendChild(document.createTextNode(cssText));" +
                    "(document.getElementsByTagName('head')[0] || document.documentElement).appendChild(oStyle);" +
                    "} " +
                    "Qihoo_mso_HideByRule('div.ad-pic');";
            view.loadUrl(js2exe);
        }
        if (view instanceof VideoEnabledWebView) {
            ((VideoEnabledWebView) view).onPageLoadFinished();
        }
        timer.stop();
        timer.print();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The check uses the page's current URL, not failingUrl.
        if (UrlMatcher.isIgnoredUrl(view.getUrl())) {
            return;
        }
        Log.debug(String.format("onPageFinished - url=%s", view.getUrl()));
        PerfTimer timer = PerfTimer.start();
        // Errors from a host other than the page's host are dropped here, as subresource failures.
        // The host check is skipped when history is empty or its last entry is about:blank. A
        // parse exception is logged and the error is then handled as a page error.
        try {
            WebBackForwardList wbfl = view.copyBackForwardList();
            // Size minus one is the last entry. For example, three entries give index 2.
            int currentIndex = wbfl.getSize();
            if (currentIndex > 0) {
                currentIndex--;
                if (!wbfl.getItemAtIndex(currentIndex).getUrl().equals("about:blank")) {
                    String url = view.getUrl();
                    URL pageUrl = new URL(url);
                    URL failedUrl = new URL(failingUrl);
                    String pageHost = pageUrl.getHost();
                    String failingHost = failedUrl.getHost();
                    if (!TextUtils.isEmpty(pageHost) && !TextUtils.isEmpty(failingHost) && !pageHost.equals(failingHost))
                        return;
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        Logger.log("receive error  = " + errorCode);
        // Only these eight network codes post ReceivedErrorEvent. Other codes, such as
        // ERROR_FILE_NOT_FOUND, only reach super.
        if (errorCode == ERROR_UNKNOWN
                || errorCode == ERROR_HOST_LOOKUP
                || errorCode == ERROR_PROXY_AUTHENTICATION
                || errorCode == ERROR_CONNECT
                || errorCode == ERROR_IO
                || errorCode == ERROR_TIMEOUT
                || errorCode == ERROR_UNSUPPORTED_SCHEME
                || errorCode == ERROR_BAD_URL) {
            QEventBus.getEventBus().post(new ReceivedErrorEvent(view));
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        timer.stop();
        timer.print();
    }

    /**
     * In debug mode it answers with built-in credentials and never asks. Otherwise a
     * CredentialsDialog collects them, and HttpAuthCredentialsListener passes them to the handler.
     */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host, String realm) {
        Log.debug(String.format("onPageFinished - host=%s", host));
        PerfTimer timer = PerfTimer.start();
        if (Logger.isDebugMode()) {
            handler.proceed("YOUR_AUTH_USER", "YOUR_AUTH_PASSWORD");
            handler.useHttpAuthUsernamePassword();
        } else {
            new CredentialsDialog(view.getContext()).setTitle(R.string.host_author_permission).setInputHints(view.getContext().getResources().getString(R.string.author_id), view.getContext().getResources().getString(R.string.author_password)).setCredentialsListener(new HttpAuthCredentialsListener(this, handler)).show();
        }
        timer.stop();
        timer.print();
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Posted after super for every history update, reloads included.
        QEventBus.getEventBus().post(new VisitedHistoryEvent(view, url, isReload));
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Posted once per loaded resource, so it fires often during each page load.
        QEventBus.getEventBus().post(new LoadResourceEvent(view, url));
    }


    /**
     * Each later check overwrites the message, so when several flags are set the last one in the
     * order untrusted, mismatch, expired, not-yet-valid wins. For example, untrusted plus expired
     * shows the expired text. If no flag matches, the message is empty.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Context ctx = view.getContext();
        int stringId = 0;
        if (error.hasError(SslError.SSL_UNTRUSTED)) {
            stringId = R.string.ssl_untrusted;
        }
        if (error.hasError(SslError.SSL_IDMISMATCH)) {
            stringId = R.string.ssl_mismatch;
        }
        if (error.hasError(SslError.SSL_EXPIRED)) {
            stringId = R.string.ssl_expired;
        }
        if (error.hasError(SslError.SSL_NOTYETVALID)) {
            stringId = R.string.ssl_not_yet_valid;
        }
        String errorDescription = "";
        if (stringId != 0) {
            errorDescription = ctx.getResources().getString(stringId);
        }
        CommonDialog dlg = new CommonDialog(ctx);
        dlg.setTitle(R.string.security_warning);
        dlg.setMessage(errorDescription);
        dlg.setPositiveButton(R.string.ssl_continue, new SslContinueListener(this, handler));
        dlg.setNegativeButton(R.string.cancel, new SslCancelListener(this, handler));
        dlg.setNeutralButton(R.string.view_certificate, new ViewCertificateListener(this, view, handler, error));
        dlg.show();
    }

    /**
     * A null certificate gives no view and so no dialog. Unlike onReceivedSslError, every flag
     * present adds its own warning row.
     */
    @SuppressLint("NewApi")
    void showCertificateDialog(final WebView view, final SslErrorHandler handler, final SslError error) {
        Context ctx = view.getContext();
        View certificateView = buildCertificateView(ctx, error.getCertificate());
        if (certificateView != null) {
            LayoutInflater factory = LayoutInflater.from(ctx);
            LinearLayout placeholder = (LinearLayout) certificateView.findViewById(R.id.placeholder);
            if (error.hasError(SslError.SSL_UNTRUSTED)) {
                // With a non-null root, inflate attaches the layout and returns the root. warnings
                // is therefore the placeholder, and its last child is the row just added.
                LinearLayout warnings = (LinearLayout) factory.inflate(R.layout.ssl_warning, placeholder);
                TextView warning = (TextView) warnings.getChildAt(warnings.getChildCount() - 1).findViewById(R.id.warning);
                warning.setText(R.string.ssl_untrusted);
            }
            if (error.hasError(SslError.SSL_IDMISMATCH)) {
                LinearLayout warnings = (LinearLayout) factory.inflate(R.layout.ssl_warning, placeholder);
                TextView warning = (TextView) warnings.getChildAt(warnings.getChildCount() - 1).findViewById(R.id.warning);
                warning.setText(R.string.ssl_mismatch);
            }
            if (error.hasError(SslError.SSL_EXPIRED)) {
                LinearLayout warnings = (LinearLayout) factory.inflate(R.layout.ssl_warning, placeholder);
                TextView warning = (TextView) warnings.getChildAt(warnings.getChildCount() - 1).findViewById(R.id.warning);
                warning.setText(R.string.ssl_expired);
            }
            if (error.hasError(SslError.SSL_NOTYETVALID)) {
                LinearLayout warnings = (LinearLayout) factory.inflate(R.layout.ssl_warning, placeholder);
                TextView warning = (TextView) warnings.getChildAt(warnings.getChildCount() - 1).findViewById(R.id.warning);
                warning.setText(R.string.ssl_not_yet_valid);
            }
            new AlertDialog.Builder(ctx).setTitle(R.string.ssl_certificate).setIcon(R.drawable.ic_dialog_browser_certificate_partially_secure).setView(certificateView).setPositiveButton(R.string.ok, new CertificateOkListener(this, view, handler, error)).setOnCancelListener(new CertificateCancelListener(this)).show();
        }
    }

    /**
     * Returns null when cert is null. Name rows are filled only when that name exists. Missing
     * dates come out as empty text.
     */
    @SuppressLint("NewApi")
    private View buildCertificateView(Context ctx, SslCertificate cert) {
        View certificateView = null;
        if (cert != null) {
            certificateView = LayoutInflater.from(ctx).inflate(R.layout.ssl_certificate, null);
            SslCertificate.DName issuedTo = cert.getIssuedTo();
            if (issuedTo != null) {
                ((TextView) certificateView.findViewById(R.id.to_common)).setText(issuedTo.getCName());
                ((TextView) certificateView.findViewById(R.id.to_org)).setText(issuedTo.getOName());
                ((TextView) certificateView.findViewById(R.id.to_org_unit)).setText(issuedTo.getUName());
            }
            SslCertificate.DName issuedBy = cert.getIssuedBy();
            if (issuedBy != null) {
                ((TextView) certificateView.findViewById(R.id.by_common)).setText(issuedBy.getCName());
                ((TextView) certificateView.findViewById(R.id.by_org)).setText(issuedBy.getOName());
                ((TextView) certificateView.findViewById(R.id.by_org_unit)).setText(issuedBy.getUName());
            }
            @SuppressWarnings("ConstantConditions") String issuedOn = formatDate(ctx, cert.getValidNotBeforeDate());
            ((TextView) certificateView.findViewById(R.id.issued_on)).setText(issuedOn);
            @SuppressWarnings("ConstantConditions") String expiresOn = formatDate(ctx, cert.getValidNotAfterDate());
            ((TextView) certificateView.findViewById(R.id.expires_on)).setText(expiresOn);
        }
        return certificateView;
    }

    private String formatDate(Context ctx, Date date) {
        if (date == null) {
            return "";
        }
        // Uses the short date format from the user's locale and system settings.
        String formattedDate = DateFormat.getDateFormat(ctx).format(date);
        return formattedDate != null ? formattedDate : "";
    }

    /**
     * Runs window.refreshData() in the last view only if the novel page was loaded through
     * shouldOverrideUrlLoading. Before that, both fields are null and nothing happens.
     */
    public void onEventMainThread(RefreshDataEvent event) {
        if (currentWebView != null && lastLoadedUrl != null) {
            if (lastLoadedUrl.contains("http://m.appstore.example/resource/html/novel_app/index.html")) {
                currentWebView.loadUrl("javascript:window.refreshData();void(0)");
            }
        }
    }

}
