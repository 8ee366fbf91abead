/*
 * One message row. Every field is a String as sent, so create_time is not parsed here.
 */
package com.evrodor.nanjingtun.model;

/**
 * 消息 row (message_list); dtype "1" read, "0" unread.
 */
public class Warn {
    private String id;
    private String message;
    private String create_time;
    /**
     * Compared as text, not as a number, so "1" and "0" differ from 1 and 0, and any other value
     * matches neither state.
     */
    private String dtype;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDtype() {
        return dtype;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }
}
