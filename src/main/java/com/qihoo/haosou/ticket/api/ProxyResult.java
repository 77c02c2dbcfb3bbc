package com.qihoo.haosou.ticket.api;

/**
 * The page function to call with the two arguments of a proxied answer.
 */
public class ProxyResult {
    public final String callback;
    public final String firstArg;
    public final String secondArg;

    public ProxyResult(String callback, String firstArg, String secondArg) {
        this.callback = callback;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
