/*
 * Status tags sent to ShareResultListener; BaseShareHandler emits COPY_LINK, MORE and
 * FORWARD_TEXT.
 */
package com.xw.share.model;

public enum ShareStatus {
    UNKNOWN,
    COPY_LINK,
    MORE,
    AUTHORIZING,
    FOLLOWING_USER,
    GETTING_FRIEND_LIST,
    SENDING_DIRECT_MESSAGE,
    SHARE,
    TIMELINE,
    USER_INFOR,
    FORWARD_TEXT
}
