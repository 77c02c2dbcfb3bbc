/*
 * Holds static defaults and storage paths, plus typed getters and setters that each read or write
 * one key through PrefUtil. Every getter supplies the value used when nothing is stored.
 * First-setup state combines a stored flag with a stored version code, so a newer install counts
 * as a first setup again. Image mode and theme are written both to PrefUtil and to a separate
 * multi-process preferences file, while their getters read only PrefUtil.
 */
package com.qihoo.haosou.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.funccount.PreferenceKeys;
import com.qihoo.haosou.msearchpublic.util.AppUtil;
import com.qihoo.haosou.prefs.PrefUtil;

import java.io.File;

public class AppSettings implements PreferenceKeys {
    public static int requestTimeout = 5000;
    public static boolean debugMode = false;
    public static String appName = "MSO_APP";
    public static String appTag = "MSO_APP";
    public static int maxRetries = 3;
    public static String encoding = "utf-8";
    public static boolean crashReportEnabled = true;

    /**
     * Computed once when the class loads. crashDir, cacheDir and dbDir are built from it at that
     * moment, so a later change to rootDir does not move them.
     */
    public static String rootDir = Environment.getExternalStorageDirectory() + "/360cz/";
    public static String crashDir = rootDir + "crash/";
    public static String cacheDir = rootDir + "cache/";
    public static String dbDir = rootDir + "db/";

    public static String browserActivityName = "com.qihoo.haosou.activity.BrowserActivity";

    /**
     * Creates each of the three directories, along with any missing parents, only when it does not
     * exist yet.
     */
    public static void createDirectories() {
        File file;
        file = new File(crashDir);
        if (!file.exists())
            file.mkdirs();
        file = new File(cacheDir);
        if (!file.exists())
            file.mkdirs();
        file = new File(dbDir);
        if (!file.exists())
            file.mkdirs();
    }

    public static int getVersionCode() {
        // Falls back to the running app's version code, so until saveVersionCode has run, the
        // stored and current values compare equal.
        return PrefUtil.getInt("version_code", AppUtil.getVersionCode());
    }

    public static void saveVersionCode() {
        PrefUtil.put("version_code", AppUtil.getVersionCode());
    }


    public static boolean isFirstSetup() {
        // True while the flag has never been cleared or while the stored version is older. For
        // example, stored 10 and current 11 gives true even after the flag was set to false.
        return PrefUtil.getBoolean("is_first_setup_oepn", true)
                || getVersionCode()<AppUtil.getVersionCode();
    }

    public static void setFirstSetup(boolean isShown) {
        // Clearing the flag first records the current version, so both tests in isFirstSetup turn
        // false together. Setting it to true leaves the stored version untouched.
        if (!isShown) {
            saveVersionCode();
        }
        PrefUtil.put("is_first_setup_oepn", isShown);
    }

    public static boolean isPrivacyMode() {
        return PrefUtil.getBoolean("privacy_mode", false);
    }

    public static void setPrivacyMode(boolean is) {
        PrefUtil.put("privacy_mode", is);
    }

    public static boolean isUserExperience() {
        return PrefUtil.getBoolean("user_experence", true);
    }

    public static void setUserExperience(boolean is) {
        PrefUtil.put("user_experence", is);
    }

    public static boolean isSearchLocalApp() {
        return PrefUtil.getBoolean("search_local_app", false);
    }

    public static void setSearchLocalApp(boolean is) {
        PrefUtil.put("search_local_app", is);
    }

    public static boolean isSearchLocalContact() {
        return PrefUtil.getBoolean("search_local_contact", false);
    }

    public static void setSearchLocalContact(boolean is) {
        PrefUtil.put("search_local_contact", is);
    }

    public static boolean isSearchLocalSms() {
        return PrefUtil.getBoolean("search_local_sms", false);
    }

    public static void setSearchLocalSms(boolean is) {
        PrefUtil.put("search_local_sms", is);
    }

    /**
     * 分享地理位置
     */
    public static boolean isShareLocation() {
        return PrefUtil.getBoolean("share_location", true);
    }

    public static String getChannel() {
        return PrefUtil.getString("channel", "");
    }

    public static void setChannel(String s) {
        PrefUtil.put("channel", s);
    }


    public static void setImageBlockMode(boolean is) {
        // commit writes synchronously to a file opened in multi-process mode; only the PrefUtil
        // key below is read back by isImageBlockMode.
        QihooApplication.getInstance().getSharedPreferences("reader_shelf_data", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("haosou_image_mode", is).commit();
        PrefUtil.put("image_block_mode", is);
    }

    public static boolean isImageBlockMode() {
        return PrefUtil.getBoolean("image_block_mode", false);
    }

    public static int getThemeId() {
        return PrefUtil.getInt("theme_id", 0);
    }

    public static void setThemeId(int id) {
        // Same double write as setImageBlockMode; getThemeId reads only theme_id, with a default
        // of 0.
        QihooApplication.getInstance().getSharedPreferences("reader_shelf_data", Context.MODE_MULTI_PROCESS).edit()
                .putInt("haosou_theme", id).commit();
        PrefUtil.put("theme_id", id);
    }

    public static void setChongzhiTip(boolean flag) {
        PrefUtil.put("chongzhi_tip", flag);
    }

    public static boolean isChongzhiTip() {
        return PrefUtil.getBoolean("chongzhi_tip", false);
    }

    public static void setCardHuid(String huid) {
        // Null or empty ids are ignored, which leaves any earlier stored value in place.
        if(!TextUtils.isEmpty(huid)){
            PrefUtil.put("card_huid_value",huid);
        }
    }

    public static void setChanelAssetsStarValue(String id) {
        PrefUtil.put("chanel_assets_star_value",id);
    }

    public static String getChanelAssetsStarValue() {
        return PrefUtil.getString("chanel_assets_star_value","");
    }
    

    public static void setFirstBootCountDate(String date) {
        PrefUtil.put("first_boot_count_date",date);
    }

    public static String getFirstBootCountDate() {
        return PrefUtil.getString("first_boot_count_date","");
    }

    public static void setInstallTime(long time) {
        PrefUtil.put("install_time",time);
    }

    public static long getInstallTime() {
        // Returns 0 when no install time has ever been saved.
        return PrefUtil.getLong("install_time",0L);
    }
}
