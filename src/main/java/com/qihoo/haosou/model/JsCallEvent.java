/*
 * Carries one text string on the bus; the constructor only stores it.
 */
package com.qihoo.haosou.model;

public class JsCallEvent {

    public String text;


    public JsCallEvent(String text) {
        this.text = text;
    }


}
