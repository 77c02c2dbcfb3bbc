/*
 * Defers startup work on an Android Handler. Each schedule method posts a delayed message with its
 * own code; handleMessage turns codes 1, 2 and 4 into short-lived worker threads and code 5 into a
 * boot count. The no-argument Handler constructor binds it to the Looper of the creating thread.
 * bootSource is state shared between recordBoot and the message it posts.
 */
package com.qihoo.haosou;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.msearchpublic.util.IdentityUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.prefs.PrefUtil;
import com.qihoo.haosou.config.AppSettings;

public class StartupHandler extends Handler {

    private String bootSource;
    /**
     * Captured once when the handler is built; the plugin error toast reaches the context through
     * this reference.
     */
    final AppRef host = new AppRef(QihooApplication.getInstance());

    private final int updateCheckMsg = 4;
    private final int pluginCheckMsg = 2;
    private final int urlReportMsg = 1;
    private final int reservedMsg = 3;
    private final int bootRecordMsg = 5;

    /**
     * Returns true both before any recordBoot call, when the field is null, and after a boot
     * message has run and cleared it.
     */
    public boolean isBootSourceEmpty() {
        return TextUtils.isEmpty(this.bootSource);
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            String[] updateInfo;
            String today;
            switch (message.what) {
                case urlReportMsg:
                    new UrlReportThread(this).start();
                    break;
                case pluginCheckMsg:
                    new PluginCheckThread(this).start();
                    break;
                case updateCheckMsg:
                    updateInfo = (String[]) message.obj;
                    new UpdateCheckThread(this, updateInfo).start();
                    break;
                case bootRecordMsg:
                    today = IdentityUtil.getIdentity();
                    String date = AppSettings.getFirstBootCountDate();
                    // Counts the boot only when the stored value is empty or differs from
                    // IdentityUtil.getIdentity(). It stores the new value first, so a later
                    // message with the same value (stored A, identity A) counts nothing.
                    if (TextUtils.isEmpty(date) || !date.equals(today)) {
                        AppSettings.setFirstBootCountDate(today);
                        UrlCount.functionCount("boot_" + this.bootSource);
                    }

                    // Cleared after every boot message, so a second message still pending from an
                    // earlier recordBoot finds it empty.
                    this.bootSource = "";
                    break;
            }
        }
    }

    public void scheduleUrlReport() {
        Message message = this.obtainMessage(urlReportMsg);
        this.sendMessageDelayed(message, 6000L);
    }

    public void schedulePluginCheck() {
        if (!Logger.isDisabled()) {
            Message message = this.obtainMessage(pluginCheckMsg);
            this.sendMessageDelayed(message, 10000L);
        }
    }

    public void scheduleUpdateCheck() {
        String type = AppSettings.isFirstSetup() ? "first_install" : "open";
        // Builds {"first_install", stored version_code or "0"} on first setup and {"open", ""}
        // otherwise; both have the two elements UpdateCheckThread requires.
        Message message = this.obtainMessage(updateCheckMsg, new String[]{type, type.equals("first_install") ? String.valueOf(PrefUtil.getInt("version_code", 0)) : ""});
        this.sendMessageDelayed(message, 5000L);
    }

    public void recordBoot(String type) {
        this.bootSource = type;
        Message message = this.obtainMessage(bootRecordMsg);
        this.sendMessageDelayed(message, 3000L);
    }
}
