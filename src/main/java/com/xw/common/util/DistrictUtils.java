/*
 * Looks up a district collection by integer key through the district manager held by the
 * CommonManager singleton.
 */
package com.xw.common.util;

import com.xw.base.component.district.DistrictCollections;
import com.xw.common.manager.CommonManager;

public class DistrictUtils {
    private static String separator = "\b\b";

    public static DistrictCollections getDistrictCollections(int key) {
        return CommonManager.getInstance().getDistrictManager().getDistrictCollections(key);
    }
}
