/*
 * Supplies districts from JSON files bundled as raw app resources rather than from a database.
 * getAllDistricts reads the district resource and getProvinces reads the district_hot resource;
 * both read the whole stream into memory, decode it as UTF-8, parse it into DistrictBean objects
 * through JsonManager and turn each bean into a District with only an id and a name. The other
 * lookup methods return null. Read or parse failures are printed and leave an empty list.
 */
package com.xw.base.component.district.impl;

import android.content.Context;

import com.xw.res.AppResources;
import com.xw.base.component.district.District;
import com.xw.base.component.district.DistrictBean;
import com.xw.base.component.district.DistrictCollections;
import com.xw.base.component.district.DistrictRepository;
import com.xw.base.json.JsonManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ResourceDistrictProvider implements DistrictRepository {

    /**
     * Needed to open the raw resources each time a list is requested; nothing is cached between
     * calls.
     */
    private Context context;

    public ResourceDistrictProvider(Context context) {
        this.context = context;
    }

    @Override
    public District getDistrictById(int districtId) {
        // Lookup by id is not supported by this source and returns null.
        return null;
    }

    @Override
    public List<District> getSubDistricts(int districtId) {
        // Returns null; this source has no parent-child query.
        return null;
    }

    @Override
    public List<District> getDistrictPage(int districtId, int order) {
        // Returns null whatever the id and order.
        return null;
    }

    @Override
    public List<District> getAllDistricts() {
        List<District> districts = new ArrayList<District>();
        InputStream inputstream = null;
        ByteArrayOutputStream outstream = null;
        try {
            // The resource is read again on every call, so callers that need the list repeatedly
            // should keep it.
            inputstream = context.getResources().openRawResource(
                    AppResources.RawResourceIds.district);
            outstream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the stream in 1024-byte chunks until read returns -1, so a resource of any
            // size ends up whole in outstream.
            while ((len = inputstream.read(buffer, 0, buffer.length)) != -1) {
                outstream.write(buffer, 0, len);
            }
            List<DistrictBean> beans = new ArrayList<DistrictBean>();
            beans = JsonManager.getInstance().fromJsonList(
                    new String(outstream.toByteArray(), "UTF-8"),
                    DistrictBean.class);
            // Only id and name are carried over from each bean.
            for (int i = 0, length = beans.size(); i < length; i++) {
                districts.add(new District(beans.get(i).id,
                        beans.get(i).name));
            }
        } catch (Exception e) {
            // After a failure the method returns whatever districts were added so far, usually
            // none.
            e.printStackTrace();
        } finally {
            // Both streams are closed together; an IOException from either close is ignored.
            try {
                inputstream.close();
                outstream.close();
            } catch (IOException e) {
            }
        }
        return districts;
    }

    @Override
    public List<District> getProvinces() {
        // Same steps as getAllDistricts, reading the district_hot resource instead.
        List<District> districts = new ArrayList<District>();
        InputStream inputstream = null;
        ByteArrayOutputStream outstream = null;
        try {
            inputstream = context.getResources().openRawResource(
                    AppResources.RawResourceIds.district_hot);
            outstream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inputstream.read(buffer, 0, buffer.length)) != -1) {
                outstream.write(buffer, 0, len);
            }
            List<DistrictBean> beans = new ArrayList<DistrictBean>();
            beans = JsonManager.getInstance().fromJsonList(
                    new String(outstream.toByteArray(), "UTF-8"),
                    DistrictBean.class);
            for (int i = 0, length = beans.size(); i < length; i++) {
                districts.add(new District(beans.get(i).id,
                        beans.get(i).name));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputstream.close();
                outstream.close();
            } catch (IOException e) {
            }
        }
        return districts;
    }

    @Override
    public DistrictCollections getDistrictCollection(int districtId) {
        // Returns null, unlike the database source, which always builds a collection.
        return null;
    }

}
