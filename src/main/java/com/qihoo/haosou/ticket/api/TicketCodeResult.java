package com.qihoo.haosou.ticket.api;

/**
 * The ticket page's code command ($e12306#code: JSON): the code to hash and the page function that
 * gets the hash.
 */
public class TicketCodeResult {
    public String code;
    public String callback;
}
