/*
 * Gets UrlConsumeManager.consume's result; onFailure when the URL yields no query.
 */
package com.qihoo.haosou.core.consume;

public interface UrlRecordListener {
    void onSuccess(UrlRecord urlRecord);

    void onFailure(UrlRecord urlRecord);
}
