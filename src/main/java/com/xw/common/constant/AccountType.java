/*
 * Fixed set of two account kinds, each mapped by getRoleCode to a numeric role code.
 */
package com.xw.common.constant;

/**
 * 类描述：账户类型
 * 类名称：com.xw.common.constant.AccountType
 */
public enum AccountType {
	XwCustomer,
	XwMerchant;

	public int getRoleCode() {
		if (this.equals(XwCustomer)) {
			return 1;
		} else if (this.equals(XwMerchant)) {
			return 2;
		} else {
			return 0;
		}
	}
}
