/*
 * Wraps one WebviewInstance in a public field set by the constructor.
 */
package com.qihoo.haosou.model;

import com.qihoo.haosou.view.searchview.WebviewInstance;

public class InstanceEvent {

    public WebviewInstance instance;

    public InstanceEvent(WebviewInstance instance) {

        this.instance = instance;
    }
}
