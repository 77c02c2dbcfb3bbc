package com.qihoo.haosou.core.view;

/**
 * A stored keyword listed in front of the suggestions.
 */
public class HighlightSuggestItem extends SuggestBase {

    public boolean highlighted;

    public HighlightSuggestItem(String word, boolean highlighted) {
        this.word = word;
        this.highlighted = highlighted;
    }
}
