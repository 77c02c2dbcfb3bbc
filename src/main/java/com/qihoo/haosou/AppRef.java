package com.qihoo.haosou;

class AppRef {
    final QihooApplication application;

    AppRef(QihooApplication application) {
        this.application = application;
    }
}
