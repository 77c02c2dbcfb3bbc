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
    final AppRef host = new AppRef(QihooApplication.getInstance());

    private final int updateCheckMsg; //0x4
    private final int pluginCheckMsg; //0x2
    private final int urlReportMsg; //0x1
    private final int reservedMsg; //0x3
    private final int bootRecordMsg; //0x5

    public boolean isBootSourceEmpty() {
        return TextUtils.isEmpty(this.bootSource);
    }

    public StartupHandler() {
        urlReportMsg = 1;
        pluginCheckMsg = 2;
        reservedMsg = 3;
        updateCheckMsg = 4;
        bootRecordMsg = 5;
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            String[] aStrings;
            String source;
            switch (message.what) {
                case 1:
                    new UrlReportThread(this).start();
                    break;
                case 2:
                    new PluginCheckThread(this).start();
                    break;
                case 4:
                    aStrings = (String[]) message.obj;
                    new UpdateCheckThread(this, aStrings).start();
                    break;
                case 5:
                    source = IdentityUtil.getIdentity();
                    String date = AppSettings.getFirstBootCountDate();
                    if (TextUtils.isEmpty(date) || !date.equals(source)) {
                        AppSettings.setFirstBootCountDate(source);
                        UrlCount.functionCount("boot_" + this.bootSource);
                    }

                    this.bootSource = "";
                    break;
            }
        }
    }

    public void scheduleUrlReport() {
        Message message = this.obtainMessage(1);
        this.sendMessageDelayed(message, 6000L);
    }

    public void schedulePluginCheck() {
        if (!Logger.isDisabled()) {
            Message message = this.obtainMessage(2);
            this.sendMessageDelayed(message, 10000L);
        }
    }

    public void scheduleUpdateCheck() {
        String type = AppSettings.isFirstSetup() ? "first_install" : "open";
        Message message = this.obtainMessage(4, new String[]{type, type.equals("first_install") ? String.valueOf(PrefUtil.getInt("version_code", 0)) : ""});
        this.sendMessageDelayed(message, 5000L);
    }

    public void recordBoot(String type) {
        this.bootSource = type;
        Message message = this.obtainMessage(5);
        this.sendMessageDelayed(message, 3000L);
    }
}
