/*
 * Declares lookups of categories by numeric code: one entry, lists of its children, or a parent
 * and child pair. The three default methods are aliases that delegate to findByCode.
 */
package com.xw.base.component.bizcategory;

import java.util.List;

public interface BizCategoryRepository {
    BizCategory findByCode(int code);
    List<BizCategory> findChildren(int code);
    List<BizCategory> findChildrenWithName(int code,String name,boolean all);
    List<BizCategory> findChildrenWithAll(int code,boolean all);
    BizCategoryCollection findCollection(int code);
    default BizCategory getBizCategory(int code) { return findByCode(code); }
    default BizCategory getCategory(int code) { return findByCode(code); }
    default BizCategory findById(int code) { return findByCode(code); }
}
