/*
 * Builds and keeps one ongoing status-bar notification that opens quick search, voice, code-scan
 * and settings screens. When hot words are supported, it also shows two hot words, and each one
 * launches a search. The constructor builds the notification, registers a receiver for the refresh
 * broadcast and subscribes to hot-word updates. Each update moves to the next pair of words from
 * NotifyHotWordManager, rebuilds the expanded view and posts the notification again. All views and
 * PendingIntents belong to the single notification object, which is posted and cancelled under a
 * fixed id, with ShowNotification and CloseNotification events sent on the event bus. The receiver
 * stays registered on the given context until unRegisterRefreshBroadcastReceiver runs.
 */
package com.qihoo.haosou.service.notify.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.qihoo.haosou.R;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.core.UISettings;
import com.qihoo.haosou.core.data.hotword.HotWord;
import com.qihoo.haosou.msearchpublic.util.MsearchModes;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.service.eventdefs.CloseNotification;
import com.qihoo.haosou.service.eventdefs.ShowNotification;
import com.qihoo.haosou.service.intent.IntentFactory;
import com.qihoo.haosou.service.notify.HotWordsListener;
import com.qihoo.haosou.service.notify.NotifyHotWordManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class NotificationMsearch {
    /**
     * Public id, also carried in the ShowNotification and CloseNotification events so listeners
     * can match the posted notification.
     */
    public static final int notification_id = 999;

    private Context mContext;
    private Notification notification;
    private NotificationManager notificationManager;
    private RemoteViews contentView;
    private RemoteViews bigContentView;

    /**
     * Source tags sent as the src extra for hot-word searches, voice and code scan.
     */
    private String mSRC_SEARCH = "msearch_app_notify_hot_word";
    private String mSRC_VOICE = "msearch_app_notify_voice";
    private String mSRC_CODE = "msearch_app_notify_code";

    UISettings uiSettings = null;

    /**
     * Serves as both the minimum list size needed to show anything and the number of words shown
     * at once. refreshHotWords adds exactly two entries, and setBigContentView relies on that when
     * it reads index 1.
     */
    private int MAX_HOTWORD_NUM = 2;
    private List<HotWord> mNewsListShow = new ArrayList<HotWord>();
    /**
     * Start of the next pair to show. It keeps its value across refreshes, so each call moves
     * forward through the list and wraps to the start.
     */
    private int hotWordIndex;
    private int nextHotWordIndex = 0;

    public NotificationMsearch(Context context) {
        try {
            mContext = context;
            uiSettings = UISettings.getInstance(context);
            // Must run before the listener is added, because the listener calls setBigContentView
            // and notifyNotification, which use the notification built here.
            initNotification();
            initRefreshReceiver();
            
            if (MsearchModes.supportHotWords()) {
            	NotifyHotWordManager.getInstance(mContext).addHotWordsListener(new HotWordsListener() {

    				@Override
    				public void newHotwords(boolean isRealTime,
    						List<HotWord> listItems) {
    				    // Only the emptiness of listItems is checked; refreshHotWords reads the
    				    // words to show again from NotifyHotWordManager.
    				    try {
    				        if (listItems != null && !listItems.isEmpty()) {
    				            refreshHotWords();
    				            // With no settings object, the notification counts as enabled.
    				            boolean show = (uiSettings != null) ? uiSettings.isNotifyEnabled()
    				                    : true;
    				            if (MsearchModes.supportHotWords() && show) {
    				                setBigContentView();
    				                notifyNotification();
    				            }
    				        }
    				    } catch (Exception e) {
    				        e.printStackTrace();
    				    }
    				}
    			});
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNotification() {
        try {
            PendingIntent pendingIntent = createQuickMsearchPendingIntent(
                    "com.qihoo.haosou.subscribe.vertical.music.quicksearch", "");
            // createNotification must follow this line, since setContentView writes the views into
            // the notification object it builds.
            notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            createNotification();
            // Plain assignment replaces every flag the builder set, including the auto-cancel flag
            // from setAutoCancel, so only the ongoing flag remains.
            notification.flags = Notification.FLAG_ONGOING_EVENT; // 设置为常驻，防止被清理
            notification.contentIntent = pendingIntent;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void createNotification() {
        // Title and text stay empty; the custom contentView set afterwards supplies what is shown.
        notification = new NotificationCompat.Builder(mContext)
                .setContentTitle("")
                .setContentText("")
                .setTicker(mContext.getResources().getString(R.string.notify_quick_message_ticket))
                .setWhen(0).setSmallIcon(R.drawable.notify_logo).setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true).build();
        setContentView();
    }

    private void setContentView() {
        // Fills mNewsListShow first, so the hot-word check at the end of this method sees the
        // current words.
        refreshHotWords();
        contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_msearch);

        // Without multi-mode, the setting, voice and code buttons get no click targets and keep
        // the visibility set in the layout.
        if (MsearchModes.supportMultiMode()) {
            contentView.setViewVisibility(R.id.setting_logo, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.setting_logo,
                    createQuickMsearchPendingIntent(
                            "com.qihoo.haosou.subscribe.vertical.music.settingMultiMode", ""));

            contentView.setViewVisibility(R.id.voice_logo, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.voice_logo,
                    createQuickMsearchPendingIntent(
                            "com.qihoo.haosou.subscribe.vertical.music.speech", mSRC_VOICE));

            if (MsearchModes.supportCodeBar()) {
                contentView.setViewVisibility(R.id.code_logo, View.VISIBLE);
                contentView.setViewVisibility(R.id.code_logo_split, View.VISIBLE);
                contentView.setOnClickPendingIntent(
                        R.id.code_logo,
                        createQuickMsearchPendingIntent(
                                "com.qihoo.haosou.subscribe.vertical.music.codebar", mSRC_CODE));
            } else {
                contentView.setViewVisibility(R.id.code_logo, View.GONE);
                contentView.setViewVisibility(R.id.code_logo_split, View.GONE);
            }
        }
        
        // This uses the same action as contentIntent. PendingIntents with equal action and request
        // code are one entry, so FLAG_UPDATE_CURRENT only refreshes its extras.
        contentView.setOnClickPendingIntent(R.id.Layout_notify_msearch,
                createQuickMsearchPendingIntent("com.qihoo.haosou.subscribe.vertical.music.quicksearch", ""));

        notification.contentView = contentView;

        // The expanded view is built only when there are words to show; otherwise
        // notification.bigContentView stays unset.
        if (MsearchModes.supportHotWords() && !mNewsListShow.isEmpty()) {
            notification.priority = Notification.PRIORITY_MAX;
            setBigContentView();
        }
    }

    @SuppressLint("NewApi")
	final void setBigContentView() {
        if (!mNewsListShow.isEmpty()) {
            bigContentView = new RemoteViews(mContext.getPackageName(),
                    R.layout.notification_msearch);

            if (!mNewsListShow.isEmpty()) {
                // refreshHotWords adds either zero or two items, so index 1 exists whenever the
                // list is not empty.
                if (mNewsListShow.get(0) != null && mNewsListShow.get(1) != null) {
                    bigContentView.setTextViewText(R.id.TextView_notify_hotword_1,
                            mNewsListShow.get(0).title);
                    bigContentView.setTextViewText(R.id.TextView_notify_hotword_2,
                            mNewsListShow.get(1).title);

                    bigContentView.setOnClickPendingIntent(
                            R.id.TextView_notify_hotword_1,
                            createMsearchPendingIntent(mSRC_SEARCH,
                                    mNewsListShow.get(0).title));
                    bigContentView.setOnClickPendingIntent(
                            R.id.TextView_notify_hotword_2,
                            createMsearchPendingIntent(mSRC_SEARCH,
                                    mNewsListShow.get(1).title));
                }
            }

            // The refresh button sends a broadcast to refreshBroadCastReceiver instead of opening
            // an activity.
            bigContentView.setOnClickPendingIntent(
                    R.id.notification_refresh_hotword,
                    createRefreshPendingIntent());
            // Unlike in setContentView, the setting and voice buttons are shown here whatever
            // supportMultiMode returns.
            bigContentView.setViewVisibility(R.id.setting_logo, View.VISIBLE);
            bigContentView.setOnClickPendingIntent(R.id.setting_logo,
                    createQuickMsearchPendingIntent(
                            "com.qihoo.haosou.subscribe.vertical.music.settingMultiMode", ""));

            bigContentView.setViewVisibility(R.id.voice_logo, View.VISIBLE);
            bigContentView.setOnClickPendingIntent(R.id.voice_logo,
                    createQuickMsearchPendingIntent(
                            "com.qihoo.haosou.subscribe.vertical.music.speech", mSRC_VOICE));

            if (MsearchModes.supportCodeBar()) {
                bigContentView.setViewVisibility(R.id.code_logo, View.VISIBLE);
                bigContentView.setViewVisibility(R.id.code_logo_split, View.VISIBLE);
                bigContentView.setOnClickPendingIntent(
                        R.id.code_logo,
                        createQuickMsearchPendingIntent(
                                "com.qihoo.haosou.subscribe.vertical.music.codebar", mSRC_CODE));
            } else {
                bigContentView.setViewVisibility(R.id.code_logo, View.GONE);
                bigContentView.setViewVisibility(R.id.code_logo_split, View.GONE);
            }
            
            bigContentView.setOnClickPendingIntent(R.id.Layout_notify_msearch,
                    createQuickMsearchPendingIntent("com.qihoo.haosou.subscribe.vertical.music.quicksearch", ""));

            // This only changes the local object; notifyNotification must run afterwards for the
            // status bar to show the new view.
            notification.bigContentView = bigContentView;
        }
    }

    final void refreshHotWords() {
        mNewsListShow.clear();
        List<HotWord> list = NotifyHotWordManager.getInstance(mContext).getHotWords();
        // Lists shorter than MAX_HOTWORD_NUM give count 0 and leave mNewsListShow empty.
        int count = list.size() < MAX_HOTWORD_NUM ? 0 : list.size();
        if (count != 0) {
            nextHotWordIndex = hotWordIndex + 1;
            // Wraps to the first pair when the current pair would run past the end. Example with
            // five words: the calls show 0 and 1, then 2 and 3; then nextHotWordIndex is 5, past
            // index 4, so the pair resets to 0 and 1. With an odd count that stays the same, the
            // last word is never shown.
            if (hotWordIndex > count - 1 || nextHotWordIndex > count - 1) {
                hotWordIndex = 0;
                nextHotWordIndex = hotWordIndex + 1;
            }
            mNewsListShow.add(list.get(hotWordIndex));
            mNewsListShow.add(list.get(nextHotWordIndex));
            // Moves the start two places past the first word of the pair just shown.
            hotWordIndex = nextHotWordIndex;
            hotWordIndex += 1;
        }
    }

    /**
     * 快速打开多模式快搜启动指定Intent
     */
    private PendingIntent createQuickMsearchPendingIntent(String action,
            String source) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("quick_search", "quick_search");
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("src", source);
        }

        // 打开多模式设置时，传递模式与标题
        if (action
                .equals("com.qihoo.haosou.subscribe.vertical.music.settingMultiMode")) {
            // Mode 3 and the title's string resource id, an int rather than the text, go to the
            // settings screen.
            intent.putExtra("mode", 3);
            intent.putExtra("title", R.string.set_quick_search);
        }

        // 打开扫码时，传递来源参数
        if (action
                .equals("com.qihoo.haosou.subscribe.vertical.music.codebar")) {
            // The action string is stored as an extra under the key Intent.ACTION_VIEW; it is not
            // the intent's action.
            intent.putExtra(Intent.ACTION_VIEW,
                    "com.qihoo.haosou.subscribe.vertical.music.codebar");
            HashMap<String, String> customParams = new HashMap<String, String>();
            customParams.put("src", "clk_notify_scan");
            intent.putExtra("params", customParams);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every quick intent uses the same request code, so PendingIntents differ only by action;
        // repeated calls with one action update the extras of a single PendingIntent.
        return PendingIntent.getActivity(mContext,
                R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 通过热词词条启动msearch搜索
     * 
     * @param src 来源标识
     * @param word 热词
     */
    private PendingIntent createMsearchPendingIntent(String src, String word) {
        Intent intent = IntentFactory
                .createIntent("notify_so");

        if (!TextUtils.isEmpty(src)) {
            intent.putExtra("src", src);
        }

        try {
            // If encoding fails, the error is logged and the raw word is used.
            word = URLEncoder.encode(word, "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        }
        // The format string receives the encoded word and then src; user-info parameters are
        // appended after formatting.
        intent.putExtra(
                "url",
                String.format(com.qihoo.haosou.msearchpublic.config.UrlConfig.HOST
                        + com.qihoo.haosou.msearchpublic.config.UrlConfig.SEARCH_FORMAT, word,
                        src) + UrlCount.getUserInfoParam(mContext));
        // Both hot-word intents come from the same factory call and differ only in extras, which
        // PendingIntent matching ignores. A random request code from 1 to 10000 keeps them as
        // separate entries, so the second word's url does not overwrite the first unless both
        // draws are equal.
        int requestCode = new Random().nextInt(10000) + 1;
        return PendingIntent.getActivity(mContext,
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent createRefreshPendingIntent() {
        Intent intent = new Intent(
                "com.qihoo.haosou.notification.refresh");
        // The fixed request code 1 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent
        // across rebuilds.
        return PendingIntent.getBroadcast(mContext, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void initRefreshReceiver() {
        IntentFilter intentfilter = new IntentFilter();
        intentfilter
                .addAction("com.qihoo.haosou.notification.refresh");
        // The receiver field is initialized at its declaration, which runs before the constructor
        // body, so it is already set when registered here.
        mContext.registerReceiver(refreshBroadCastReceiver, intentfilter);
    }
    
    /**
     * 广播接收者
     */
    private BroadcastReceiver refreshBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only posts the current notification again; the words change only when the hot-word
            // listener or setContentView calls refreshHotWords.
            if (intent.getAction().equals(
                    "com.qihoo.haosou.notification.refresh")) {
                if (MsearchModes.supportHotWords()) {
                    notifyNotification();
                }
            }
        }
    };

    public void unRegisterRefreshBroadcastReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example on a second call, and that case is only logged.
        try {
            if (refreshBroadCastReceiver != null) {
                mContext.unregisterReceiver(refreshBroadCastReceiver);
            }
        } catch (IllegalArgumentException e) {
            Logger.error("ERROR!!! NotificationMsearch:" + e);
        }
    }

    public void notifyNotification() {
        try {
            // The fixed id 999 makes each call replace the earlier notification, and
            // cancelNotification removes it with the same id.
            notificationManager.notify(notification_id, notification);
            Logger.debug("Notification", "NotificationMsearch:notify Notification");
            // The event is posted only after notify returns without throwing; if initNotification
            // failed and the manager is null, the exception is printed and no event is sent.
            QEventBus.getEventBus().post(
                    new ShowNotification(notification, notification_id));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void cancelNotification() {
        try {
            // The notification object stays in its field, so a later notifyNotification can post
            // it again.
            notificationManager.cancel(notification_id);
            Logger.debug("Notification", "event bus post CloseNotification");
            QEventBus.getEventBus().post(
                    new CloseNotification(notification, notification_id));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
