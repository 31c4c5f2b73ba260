/*
 * Paging metadata held as public fields: total count, current page and total page count.
 */
package com.xw.fwcore.protocolbean;

import com.xw.base.KeepIntact;

public class MetaBean implements KeepIntact {
    public int total;
    public int current_page;
    public int total_pages;
}
