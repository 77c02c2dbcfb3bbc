/*
 * Holds values shared across the app as public statics. A few mutable fields can be read or
 * overwritten by any code. The rest are final int and String constants: refresh codes, broadcast
 * actions and extra keys, intent parameter names, src tag values and process names. The final
 * Strings are compared with equals on both the sending and receiving side of a broadcast or
 * intent, so the two sides only match while they use the same constant. Static fields exist per
 * process, so each process named below keeps its own copy of the mutable fields.
 */
package com.qihoo.haosou.config;

import com.amap.api.location.AMapLocation;

public class AppConstants {
    /**
     * Not final: it holds whatever value code last assigned, starting at 0, and it is not shared
     * with other processes.
     */
    public static int NET_WORK_STATUE = 0;
    /**
     * Starts null and stays null until something assigns it, so readers must handle the null case.
     */
    public static AMapLocation LOCATION_INFO = null;
    public static boolean NEED_TO_REFRESH = false;

    public static boolean sShowHideParts = false;

    public static String LOCAL_APP_INJECT = "";
    /**
     * Five distinct codes from 0 to 4; any code that switches on them relies on each value being
     * unique.
     */
    public static final int REFRESH_DATA = 0;
    public static final int REFRESH_NEWS = 1;
    public static final int REFRESH_WEATHER = 2;
    public static final int REFRESH_QUERY = 3;
    public static final int REFRESH_EMPTY = 4;

    /**
     * Used as the IntentFilter action when the download receiver is registered, and checked again
     * with equals inside onReceive.
     */
    public static final String BROCAST_FILTER_DOWNLOAD = "music_brocast_download";
    public static final String BROCAST_FILTER_ALARM_CHANGE = "worldcup_alarm_change";
    public static final String BROCAST_FILTER_LOCATION_CHANGE = "localtion_change";
    public static final String BROCAST_PARAM_PUSH = "push";
    /**
     * Key of the String extra that names the command. The receiver acts only on the start, success
     * and stop values below and ignores every other value.
     */
    public static final String BROCAST_PARAM_CONMMAND_DOWNLOAD = "music_conmmand_download";
    /**
     * Key of the Parcelable extra that carries a DownloadBean, whose url is matched against the
     * current download.
     */
    public static final String BROCAST_PARAM_DOWNLOAD_BEAN = "music_id_bean";
    public static final String BROCAST_PARAM_START_DOWNLOAD = "music_start_download";
    public static final String BROCAST_PARAM_SUCCESS_DOWNLOAD = "music_success_download";
    public static final String BROCAST_PARAM_STOP_DOWNLOAD = "music_stop_download";
    public static final String BROCAST_PARAM_DELETE_DOWNLOAD = "music_delete_download";
    public static final String BROCAST_PARAM_RENAME_DOWNLOAD = "music_rename_download";
    public static final String BROCAST_PARAM_LOADING_DOWNLOAD = "music_loading_download";

    public static final String BROCAST_ACTION_NAME_EXIT_APP = "EXIT_APP";

    public static final String PUSH_TAG = "frompush";
    public static final String VOICE_TAG = "fromvoice";


    public static final String INTENT_FROM = "intent_from_where";
    public static final String INTENT_FROM_SELF = "intent_from_self";

    public static final String PARAM_URL = "url";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_QUERY = "query";
    public static final String PARAM_SEARCH_TYPE = "search_type";
    public static final String PARAM_SPEECH = "speech";
    public static final String PARAM_SEARCH_MOVE = "search_move";
    public static final String PARAM_WIDGET_SEARCH = "widget_search";

    public static final String PARAM_SHOW_SPLASH = "show_splash";
    public static final String PARAM_APP_BEAN = "app_bean";

    public static final String PARAM_SRC = "src";
    public static final String SRC_DEFAULT = "cs_app";
    public static final String SRC_INDEX_INPUT = "msearch_czapp_index_input";
    public static final String SRC_INDEX_VOICE = "msearch_czapp_index_voice";
    public static final String SRC_INDEX_SUG = "msearch_czapp_index_sug";
    public static final String SRC_HOMEPAGE = "msearch_czapp_home";
    public static final String SRC_WIDGET = "msearch_czapp_widget";
    public static final String SRC_INDEX_NEWS = "msearch_czapp_newscard";
    public static final String SRC_RESULT_INPUT = "msearch_czapp_result_input";
    public static final String SRC_RESULT_SUG = "msearch_czapp_result_sug";
    public static final String SRC_RESULT_VOICE = "msearch_czapp_result_voice";
    public static final String SRC_RESULT_TYPE = "msearch_czapp_result_type";
    public static final String SRC_APP_INDEX_HOTWORD = "msearch_czapp_index_hot";
    public static final String SRC_APP_BANNER = "msearch_czapp_banner";
    public static final String SRC_APP_SUG_HOSTWORD = "msearch_czapp_result_hot";
    public static final String SRC_APP_PUSH = "msearch_czapp_push";
    public static final String SRC_APP_SUG_URL = "msearch_czapp_url_sug";

    public static final String SRC_SEARCH_INDEX_HISTORY = "msearch_czapp_index_history";
    public static final String SRC_SEARCH_RESULT_HISTORY = "msearch_czapp_result_history";
    public static final String SRC_INDEX_HOTWORDS = "msearch_czapp_index_hotwords";

    public static final String PARAM_DATA = "param_data";
    public static final String PARAM_CLASS_NAME = "class_name";

    /**
     * The plain package name is the main process. The other three add a colon suffix, which
     * Android runs as a separate process with its own copy of these statics.
     */
    public static final String PROCESS_NAME_MAIN = "com.qihoo.haosou.subscribe.vertical.music";
    public static final String PROCESS_NAME_WANTU = "com.qihoo.haosou.subscribe.vertical.music:wantu";
    public static final String PROCESS_NAME_PUSH_SERVICE = "com.qihoo.haosou.subscribe.vertical.music:push";
    public static final String PROCESS_NAME_PLUGIN = "com.qihoo.haosou.subscribe.vertical.music:plugin";

    public static final String BLANK_URL = "about:blank";

    public static final String QUICK_NOTIFICATION_KEY = "quick_search";

    public static final String PARAM_DOWNLOAD_COMMAND = "download_command";
    public static final String PARAM_START_DOWNLOAD = "start_download";
    public static final String PARAM_PAUSE_DOWNLOAD = "pause_download";
    public static final String PARAM_RESTART_DOWNLOAD = "restart_download";
}
