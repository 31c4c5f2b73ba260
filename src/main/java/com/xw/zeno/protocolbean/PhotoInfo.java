/*
 * Reuses the common photo bean as a serializable protocol bean, adding nothing.
 */
package com.xw.zeno.protocolbean;

import com.xw.fwcore.interfaces.IProtocolBean;

import java.io.Serializable;

public class PhotoInfo extends com.xw.common.bean.PhotoInfo implements IProtocolBean, Serializable {
}
