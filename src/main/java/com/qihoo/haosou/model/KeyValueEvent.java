/*
 * Pairs a key string with a value string in public fields.
 */
package com.qihoo.haosou.model;

public class KeyValueEvent {

    public String key;

    public String value;

    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
