package com.xw.common.bean.message;

import java.io.Serializable;

/**
 * 推送消息
 */
public class MessageBean implements Serializable {
}
