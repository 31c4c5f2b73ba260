/*
 * Wraps the result of publishing a shop; fillDataWithBean always returns true and ignores its
 * argument.
 */
package com.xw.zeno.protocolbean.shop;

import com.xw.fwcore.interfaces.IDataFillable;
import com.xw.fwcore.interfaces.IProtocolBean;

public class ShopPublishSuccessBean implements IProtocolBean, IDataFillable {

	//发布店铺成功后返回的店铺ID
	public int shopId;

	@Override
	public boolean fillDataWithBean(IProtocolBean baseObject) {
		return true;
	}
	
}
