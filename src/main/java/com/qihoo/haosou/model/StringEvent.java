package com.qihoo.haosou.model;

public class StringEvent {

    public String text;


    public StringEvent(String text) {
        this.text = text;
    }


}
