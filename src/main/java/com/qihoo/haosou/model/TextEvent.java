/*
 * Holds one text string in a public field set at construction.
 */
package com.qihoo.haosou.model;

public class TextEvent {

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
