/*
 * Holds the application object twice: once as itself and once as its Android Context.
 */
package com.qihoo.haosou;

class AppRef {
    final QihooApplication application;
    final android.content.Context context;

    AppRef(QihooApplication application) {
        this.application = application;
        this.context = application;
    }
}
