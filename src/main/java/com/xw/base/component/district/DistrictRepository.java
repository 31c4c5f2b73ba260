package com.xw.base.component.district;

import java.util.List;

/**
 * Declares only lookups; nothing here adds or changes districts.
 */
public interface DistrictRepository {

    District getDistrictById(int districtId);

    List<District> getAllDistricts();

    List<District> getDistrictPage(int page, int count);

    List<District> getProvinces();

    List<District> getSubDistricts(int parentId);

    DistrictCollections getDistrictCollection(int subDistrictId);

}
