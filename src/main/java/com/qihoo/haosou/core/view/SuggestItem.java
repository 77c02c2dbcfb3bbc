package com.qihoo.haosou.core.view;

/**
 * A suggestion from the server; matched is set when a stored keyword equal to it is listed instead.
 */
public class SuggestItem extends SuggestBase {

    public boolean matched;

    public SuggestItem(String word) {
        this.word = word;
    }
}
