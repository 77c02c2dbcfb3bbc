package com.qihoo.haosou.service.notify;

import com.qihoo.haosou.core.data.hotword.HotWord;

import java.util.List;

public interface HotWordsListener {
    /**
     * Called on the main thread with the hot words; isRealTime is false when the server could not
     * be reached and the list is the one loaded before.
     */
    void newHotwords(boolean isRealTime, List<HotWord> listItems);
}
