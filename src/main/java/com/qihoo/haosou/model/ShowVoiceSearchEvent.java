/*
 * Carries a source tag; the first tab's voice button sets it to the index voice source.
 */
package com.qihoo.haosou.model;

public class ShowVoiceSearchEvent {
    public String src;

    public ShowVoiceSearchEvent(String src) {
        this.src = src;
    }
}
