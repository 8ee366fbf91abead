package com.evrodor.nanjingtun.event;

/**
 * EventBus message. message names the event; id, name and picUrl carry a chosen product
 * category ("产品分类").
 */
public class MessageEvent {
    private String message;
    private String id;
    private String name;
    private String picUrl;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(String message, String id, String name, String picUrl) {
        this.message = message;
        this.id = id;
        this.name = name;
        this.picUrl = picUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
