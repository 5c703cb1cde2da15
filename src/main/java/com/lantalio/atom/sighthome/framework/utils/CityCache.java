/*
 * Stores two city names in the app's key-value storage through StorageUtils, a located city and a
 * current ("dist") city, each under its own key. The getters hand StorageUtils.getString either
 * DEF_CITY or a caller's default as the fallback value.
 */
package com.lantalio.atom.sighthome.framework.utils;

import android.text.TextUtils;

import com.lantalio.atom.sighthome.utils.StorageUtils;

public class CityCache {

    private static final String KEY_LOCATION_CITY = "location_city";
    private static final String KEY_CURRENT_CITY = "current_city";
    /**
     * 默认城市
     */
    private static final String DEF_CITY = "北京";

    /**
     * 缓存定位城市，例如郑州
     * @param city
     */
    public static void setLocationCity(String city){
        // Null or empty input is ignored, so a previously stored located city is kept when a new
        // lookup yields nothing.
        if(!TextUtils.isEmpty(city)){
            StorageUtils.getInstance().putString(KEY_LOCATION_CITY, city);
        }
    }

    /**
     * 获取caches中的定位城市，如果获取不到默认返回北京
     * @return
     */
    public static String getLocationCity(){
        return getLocationCity(DEF_CITY);
    }

    /**
     * 获取caches中的定位城市，如果获取不到自定义默认
     * @param defaultCity
     * @return
     */
    public static String getLocationCity(String defaultCity){
        return StorageUtils.getInstance().getString(KEY_LOCATION_CITY, defaultCity);
    }

    /**
     * 设置城市（如果当前城市为空，默认缓存北京）
     * @param cityName
     */
    public static void setDistCity(String cityName){
        // Unlike setLocationCity, an empty name is not skipped but replaced with DEF_CITY, so this
        // key is written on every call.
        StorageUtils.getInstance().putString(KEY_CURRENT_CITY, TextUtils.isEmpty(cityName)? DEF_CITY:cityName);
    }

    /**
     * 获取当前城市，默认北京
     * @return
     */
    public static String getDistCity(){
        return getDistCity(DEF_CITY);
    }

    /**
     * 获取当前城市，自定义默认
     * @return
     */
    public static String getDistCity(String defaultCity){
        return StorageUtils.getInstance().getString(KEY_CURRENT_CITY,defaultCity);
    }
}
