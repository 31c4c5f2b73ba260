/*
 * Serializable holder of the logged-in merchant's state: account fields, login flag, token, a
 * UserInfoBean, a permission map and a district map. setUserInfo rebuilds the district map from
 * the bean, and clear resets most fields together. Several getters prefer userInfo values and fall
 * back to local fields. The main city is stored in preferences under a key built from
 * getAccountKey, so the account key decides which stored value is read or written.
 */
package com.xw.zeno.session;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.xw.base.util.PreferenceUtil;
import com.xw.common.util.AccountManager;
import com.xw.fwcore.protocolbean.StringBean;
import com.xw.zeno.base.ZenoApplication;
import com.xw.zeno.controller.UserNavigator;
import com.xw.zeno.protocolbean.user.DistrictBean;
import com.xw.zeno.protocolbean.user.TeamBean;
import com.xw.zeno.protocolbean.user.UserInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSession implements AccountManager.Account, Serializable {

    private String account;
    private String name;
    private String sessionKey;
    private boolean loggedIn;

    private String phone;

    private String token;

    /**
     * 获取工作城市id，无用户信息时为0
     */
    public int getWorkingCityId() {
        return userInfo != null ? userInfo.workingCityId : 0;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * Returns 4403 when UserNavigator's session is not logged in. Otherwise it reads the stored id
     * for this account; if that is 0 it tries the first district, then the working city's code,
     * then 4403. Example: no stored id, an empty district map and a null working city give 4403.
     */
    public int getMainCityId() {
        int mainCityId = 4403;

        if (UserNavigator.getInstance().getUserSession().isLoggedIn()) {
            mainCityId = PreferenceUtil.getInt(ZenoApplication.getInstance(), "main_fragment", "mainCityId" + getAccountKey());

            if (mainCityId == 0) { // 本地取不到，才取城市集合中的首个城市
                Map<Integer, DistrictBean> districts = UserNavigator.getInstance().getUserSession().getDistricts();
                if (districts.size() != 0) {
                    Collection<DistrictBean> districtBeen = districts.values();
                    List<DistrictBean> list = new ArrayList<DistrictBean>();
                    list.addAll(districtBeen);
                    // The list copies a HashMap's values, so with several districts the first
                    // element follows the map's iteration order, not the order the server sent.
                    mainCityId = list.get(0).code;
                }

                if (mainCityId == 0 && UserNavigator.getInstance().getUserSession().getUserInfo().workingCity != null) {// 如果还是没有的情况 那就取工作城市
                    mainCityId = UserNavigator.getInstance().getUserSession().getUserInfo().workingCity.code;
                }

                if (mainCityId == 0)
                    mainCityId = 4403;
            }
        }
        return mainCityId;
    }

    /**
     * The key is built from the current account key, so call this after userInfo or phone is set,
     * or the value is stored under the fallback key.
     */
    public void setMainCityId(int mainCityId) {
        PreferenceUtil.putInt(ZenoApplication.getInstance(), "main_fragment", "mainCityId" + getAccountKey(), mainCityId);
    }

    /**
     * Falls back to the local name only when userInfo is null; while userInfo is set, setName has
     * no effect on the result.
     */
    public String getName() {
        return userInfo != null ? userInfo.name : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public int getCityId() {
        return getMainCityId();
    }

    public void setCityId(int cityId) {
        setMainCityId(cityId);
    }

    public String getMobile() {
        return getAccountKey();
    }

    /**
     * 搜索的城市来源：工作城市，无用户信息时为0
     */
    public int getSourceType() {
        return getWorkingCityId();
    }

    /**
     * 登录进度：已登录为100
     */
    public int getProgress() {
        // Produces only two values: 100 when logged in, otherwise 0.
        return loggedIn ? 100 : 0;
    }

    /**
     * 是否已授予定位权限
     */
    public boolean isLocationAllowed() {
        return ContextCompat.checkSelfPermission(ZenoApplication.getInstance(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns "" when there is no user info or no team array. With needMore it gives the first
     * name plus " 等". Otherwise more than two teams give the first two names joined by "、" plus "
     * 等", and fewer are joined with "、". Example: A, B gives "A、B"; A, B, C gives "A、B 等".
     */
    public String getTeamNames(boolean needMore) {
        if (userInfo == null || userInfo.teams == null) {
            return "";
        }
        TeamBean[] teams = userInfo.teams;
        StringBuffer sb = new StringBuffer();
        if (needMore) {
            sb.append(teams[0].name);
            sb.append(" 等");
        } else {
            if (teams.length > 2) {
                sb.append(teams[0].name);
                sb.append("、");
                sb.append(teams[1].name);
                sb.append(" 等");
            } else {
                for (int i = 0; i < teams.length; i++) {
                    sb.append(teams[i].name);
                    if (i != teams.length - 1)
                        sb.append("、");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Uses userInfo's mobile when present, else phone; this key also selects the stored main city.
     */
    @Override
    public String getAccountKey() {
        return userInfo != null ? userInfo.mobile : phone;
    }

    public String getUserId() {
        return userInfo != null ? userInfo.userId : "";
    }

    /**
     * Permission entries keyed by each bean's getValue; getStringBeans and getPermissions return
     * this same live map.
     */
    private final Map<String, StringBean> stringBeans = new HashMap<>();

    public Map<String, StringBean> getStringBeans() {
        return stringBeans;
    }

    /**
     * 权限，以权限码为键
     */
    public Map<String, StringBean> getPermissions() {
        return stringBeans;
    }

    /**
     * Clears first, so null or empty input leaves the map empty; beans with the same value keep
     * the last one.
     */
    public void setStringBeans(List<StringBean> stringBeans) {
        this.stringBeans.clear();
        if (stringBeans != null && stringBeans.size() > 0) {
            Map<String, StringBean> resultMap = new HashMap<>();
            for (StringBean stringBean : stringBeans) {
                resultMap.put(stringBean.getValue(), stringBean);
            }
            this.stringBeans.putAll(resultMap);
        }
    }

    /**
     * 商家城市集合
     */

    private final Map<Integer, DistrictBean> districts = new HashMap<>();

    public Map<Integer, DistrictBean> getDistricts() {
        return districts;
    }

    public Map<Integer, DistrictBean> getDistrictMap() {
        return districts;
    }

    /**
     * Keeps only codes above 100, keyed by code, so a later bean with the same code replaces an
     * earlier one. Null or empty input leaves the map empty.
     */
    public void setDistricts(DistrictBean[] districtBeans) {
        this.districts.clear();
        if (districtBeans != null && districtBeans.length > 0) {
            Map<Integer, DistrictBean> resultMap = new HashMap<>();
            for (int i = 0; i < districtBeans.length; i++) {
                if (districtBeans[i].code > 100) {
                    resultMap.put(districtBeans[i].code, districtBeans[i]);
                }
            }
            this.districts.putAll(resultMap);
        }
    }

    /**
     * 商家信息
     */
    private UserInfoBean userInfo;

    /**
     * Keeps districts in step with userInfo: passing null also empties the district map.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            setDistricts(userInfo.districts);
        } else {
            setDistricts(null);
        }
    }

    /**
     * Never returns null; without user info it returns a new empty bean on each call, so changes
     * made to it are not kept.
     */
    public UserInfoBean getUserInfo() {
        return userInfo == null ? new UserInfoBean() : userInfo;
    }

    public UserInfoBean getUser() {
        return getUserInfo();
    }

    /**
     * Resets account, name, session key, login flag, token, and through setUserInfo(null) the
     * districts. Phone and the permission map keep their values.
     */
    public void clear() {

        setAccount("");
        setName("");
        setSessionKey("");
        setLoggedIn(false);
        setUserInfo(null);
        setToken("");
    }

    public void finish() {
        clear();
    }
}
