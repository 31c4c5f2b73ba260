/*
 * Holds one message or notice with getters only; unset numeric fields read as 0 and text fields as
 * null.
 */
package com.xw.zeno.protocolbean.message;

import com.xw.fwcore.interfaces.IProtocolBean;

/**
 * 消息/公告
 */
public class MessageListBean implements IProtocolBean {

    private String content;
    private long id;
    /**
     * read is kept as the int received, and the meaning of its values is left to callers.
     */
    private int read;
    /**
     * A readTime of 0 cannot be told apart from a missing one, since both read as 0.
     */
    private long readTime;
    private String recipient;
    private long sendTime;
    private String sender;
    private String subject;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public int getRead() {
        return read;
    }

    public long getReadTime() {
        return readTime;
    }

    public String getRecipient() {
        return recipient;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getSender() {
        return sender;
    }

    public String getSubject() {
        return subject;
    }
}
