/*
 * Lazily created singleton holding the image block mode, loaded from AppSettings once at
 * construction. Changing the mode persists it, posts a sticky ImageBlockModeEvent, shows a toast
 * and records two statistics, all only when the value really changes. Reads return the cached flag
 * without touching settings again.
 */
package com.qihoo.haosou.intentrouter;

import android.content.res.Resources;
import android.widget.Toast;

import com.qihoo.haosou.QihooApplication;
import com.qihoo.haosou._public.eventbus.QEventBus;
import com.qihoo.haosou._public.events.ImageBlockModeEvent;
import com.qihoo.haosou._public.funccount.UrlCount;
import com.qihoo.haosou.config.AppSettings;
import com.qihoo.haosou.subscribe.vertical.music.R;

public class ImageBlockManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile ImageBlockManager instance = null;

    private boolean imageBlock = false;

    private ImageBlockManager() {
        imageBlock = AppSettings.isImageBlockMode();
    }

    public static ImageBlockManager getInstance() {
        if (instance == null) {
            synchronized (ImageBlockManager.class) {
                if (instance == null) {
                    instance = new ImageBlockManager();
                }
            }
        }
        return instance;
    }

    public void setImageBlock(boolean imageBlock) {
        // Setting the current value is a no-op: no save, event, toast or counts.
        if (imageBlock != this.imageBlock) {
            this.imageBlock = imageBlock;
            AppSettings.setImageBlockMode(imageBlock);

            // Posted sticky so views created later can read the current mode from the bus.
            QEventBus.getEventBus().postSticky(new ImageBlockModeEvent(this.imageBlock));

            String msg = "";
            Resources resource = QihooApplication.getInstance().getResources();
            if (imageBlock) {
                msg = resource.getString(R.string.change_img_block_on_mode);
            } else {
                msg = resource.getString(R.string.change_img_block_off_mode);
            }

            Toast.makeText(QihooApplication.getInstance(), msg, Toast.LENGTH_LONG).show();

            UrlCount.functionCount(UrlCount.FunctionCount.ImageBlock);
            UrlCount.functionCount(UrlCount.FunctionCount.ImageBlockStat, this.imageBlock);
        }
    }

    public boolean isImageBlock() {
        return imageBlock;
    }

}
