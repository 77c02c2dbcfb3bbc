package com.qihoo.haosou.core.view;

/**
 * One label of the suggestion list: a suggestion from the server or a stored keyword.
 */
public abstract class SuggestBase {

    public String word;
}
