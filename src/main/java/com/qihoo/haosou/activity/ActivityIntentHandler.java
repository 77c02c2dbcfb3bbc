/*
 * Checks whether an incoming intent is aimed at one of the app's own screens. A class-name extra
 * starts that activity, with the data extra copied across. Otherwise, an intent that carries the
 * quick-notification key is matched by its action to one of three targets: the settings screen, a
 * voice-search event or a new music-search tab. A return of true means the intent was used up;
 * false lets the caller try further handlers.
 */
package com.qihoo.haosou.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou.config.AppConstants;
import com.qihoo.haosou.intentrouter.IntentHandler;
import com.qihoo.haosou.model.NewTabEvent;
import com.qihoo.haosou.model.ShowVoiceSearchEvent;
import com.qihoo.haosou.view.searchview.SearchMode;
import com.qihoo.haosou.view.searchview.SearchType;

/**
 * First in the chain: takes the intents meant for the app's own screens (the notification's
 * buttons and a class name to start) and leaves the rest to the other handlers.
 */
public class ActivityIntentHandler implements IntentHandler {
    private static ActivityIntentHandler instance;

    public static ActivityIntentHandler getInstance() {
        if (instance == null) {
            instance = new ActivityIntentHandler();
        }
        return instance;
    }

    @Override
    public boolean handle(Intent intent, Activity context, boolean isAppAtHome) {
        String className = intent.getStringExtra(AppConstants.PARAM_CLASS_NAME);
        // The class name takes priority over every other extra, even when the quick-notification
        // key is also present.
        if (!TextUtils.isEmpty(className)) {
            Intent target = new Intent();
            target.setClassName(context, className);
            target.putExtra(AppConstants.PARAM_DATA, intent.getStringExtra(AppConstants.PARAM_DATA));
            context.startActivity(target);
            return true;
        }
        // Only whether the key is present matters, not its value; without it the action is never
        // looked at.
        if (intent.getStringExtra(AppConstants.QUICK_NOTIFICATION_KEY) == null) {
            return false;
        }
        String action = intent.getAction();
        if ("com.qihoo.haosou.subscribe.vertical.music.settingMultiMode".equals(action)) {
            Intent settings = new Intent(context, SettingActivity.class);
            // Passes the title resource id along, or 0 when the incoming intent has none.
            settings.putExtra(AppConstants.PARAM_TITLE, intent.getIntExtra(AppConstants.PARAM_TITLE, 0));
            context.startActivity(settings);
        } else if ("com.qihoo.haosou.subscribe.vertical.music.speech".equals(action)) {
            QEventBus.getEventBus().post(new ShowVoiceSearchEvent(intent.getStringExtra(AppConstants.PARAM_SRC)));
        } else if ("com.qihoo.haosou.subscribe.vertical.music.quicksearch".equals(action)) {
            // Opens a new tab with an empty query, the Music type's ordinal and newTab mode.
            QEventBus.getEventBus().post(new NewTabEvent("", SearchType.Music.ordinal(), SearchMode.newTab));
        } else {
            // A notification intent with an action not listed here is left for the next handler.
            return false;
        }
        return true;
    }
}
