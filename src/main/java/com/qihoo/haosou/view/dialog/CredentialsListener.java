package com.qihoo.haosou.view.dialog;

public interface CredentialsListener {
    /**
     * Called with the user name and the password the user typed.
     */
    void onCredentialsEntered(String... strings);
}
