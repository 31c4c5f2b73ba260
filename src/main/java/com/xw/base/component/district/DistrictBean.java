package com.xw.base.component.district;

import com.xw.base.KeepIntact;

/**
 * One row of the bundled district JSON resources.
 */
public class DistrictBean implements KeepIntact {
    public int id;
    public String name;
}
