/*
 * Completes an HTTP auth request with the user name and password entered in the credentials
 * dialog.
 */
package com.qihoo.haosou.view.webview.clients;

import android.text.TextUtils;
import android.webkit.HttpAuthHandler;

import com.qihoo.haosou.view.dialog.CredentialsListener;

class HttpAuthCredentialsListener implements CredentialsListener {

    private final BaseWebViewClient owner;
    private final HttpAuthHandler handler;

    HttpAuthCredentialsListener(BaseWebViewClient owner, HttpAuthHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCredentialsEntered(String... strings) {
        if (strings.length == 2) {
            if (!(TextUtils.isEmpty(strings[0].trim()) && TextUtils.isEmpty(strings[1].trim()))) {
                handler.proceed(strings[0], strings[1]); // 根据得到的用户名和密码，供服务器验证
                handler.useHttpAuthUsernamePassword();
            }
        }
    }
}
