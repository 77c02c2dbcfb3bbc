package com.qihoo.haosou.ticket.api;

/**
 * A request the ticket page asks the app to make for it ($e12306#proxy: JSON). A request with a
 * body is posted, one without is a GET. The answer is called back as callback(id, body).
 */
public class TicketRequest {
    public String url;
    public String body;
    public String id;
    public String callback;
}
