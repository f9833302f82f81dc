package com.norvarex.consumer.view.base;

/**
 * Holds one message string, set once in the constructor and readable through getMsg.
 */
public class EventType {
    private String mMsg;
    public EventType(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
