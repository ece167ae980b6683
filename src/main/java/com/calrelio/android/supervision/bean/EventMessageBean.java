/*
 * Wraps a single event name so that subscribers can tell events apart by comparing the string, and
 * the name is fixed at construction.
 */
package com.calrelio.android.supervision.bean;

/**
 * EventBus 消息，message 为事件名称（如 "invalidToken"、"refreashNum"）。
 */
public class EventMessageBean {

    private String message;

    public EventMessageBean(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
