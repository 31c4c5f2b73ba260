/*
 * Lookups of District records by id, by page, at province level or by parent id. The default
 * methods are alternate names: three return getDistrictById, one returns getDistrictCollection and
 * getHotDistricts returns getProvinces, so an implementation supplies only the six abstract
 * methods.
 */
package com.xw.base.component.district;

import java.util.List;

public interface DistrictRepository {

    District getDistrictById(int districtId);

    List<District> getAllDistricts();

    List<District> getDistrictPage(int page, int count);

    List<District> getProvinces();

    List<District> getSubDistricts(int parentId);

    DistrictCollections getDistrictCollection(int subDistrictId);

    default District getDistrict(int districtId) { return getDistrictById(districtId); }

    default District findByCode(int districtId) { return getDistrictById(districtId); }

    default District findDistrict(int districtId) { return getDistrictById(districtId); }

    default DistrictCollections getDistrictCollections(int subDistrictId) { return getDistrictCollection(subDistrictId); }

    /** 热门城市: the hot list is the provinces list (ResourceDistrictProvider reads it from district_hot). */
    default List<District> getHotDistricts() { return getProvinces(); }

}
