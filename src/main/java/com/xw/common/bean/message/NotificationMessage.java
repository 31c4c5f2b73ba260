/*
 * Immutable holder for the text shown in one notification-bar message.
 */
package com.xw.common.bean.message;

/**
 * 通知栏显示的消息
 */
public class NotificationMessage {
    private String text;

    public NotificationMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
