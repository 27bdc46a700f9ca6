/*
 * Process-wide cache of the last known location parts (province, city, area, longitude, latitude),
 * stored as strings in one map under fixed keys. Each part has a set, a get and a clear method. A
 * getter returns an empty string when its key is absent, and the single instance is created on
 * first use and then reused.
 */
package com.weltania.chat.data;

import java.util.HashMap;

public class DataCache {
    private static DataCache mDataCache = null;

    /**
     * Values are typed as Object, and the getters cast them to String; only the String setters
     * write to this map.
     */
    private final HashMap<String,Object> mCachedata = new HashMap<String, Object>();

    /**
     * Created lazily on the first call, so all callers then share one map.
     */
    public static DataCache getInstance(){
        if (null == mDataCache)
            mDataCache = new DataCache();

        return mDataCache;
    }

    public void setLoctionProvince(String province) {
        // Storing null still makes containsKey true, so getLocationProvince then returns null
        // rather than the empty string; the same holds for each setter.
        mCachedata.put("keyProvince", province);
    }

    public String getLocationProvince() {
        return mCachedata.containsKey("keyProvince") ? (String) mCachedata
                .get("keyProvince") : "";
    }

    public void clearLocationProvince() {
        // After a clear, the getter falls back to the empty string again.
        if (mCachedata.containsKey("keyProvince"))
            mCachedata.remove("keyProvince");
    }

    public void setLoctionCity(String city) {
        mCachedata.put("keyCity", city);
    }

    public String getLocationCity() {
        return mCachedata.containsKey("keyCity") ? (String) mCachedata
                .get("keyCity") : "";
    }

    public void clearLocationCity() {
        if (mCachedata.containsKey("keyCity"))
            mCachedata.remove("keyCity");
    }

    public void setLoctionArea(String area) {
        mCachedata.put("keyArea", area);
    }

    public String getLocationArea() {
        return mCachedata.containsKey("keyArea") ? (String) mCachedata
                .get("keyArea") : "";
    }

    public void clearLocationArea() {
        if (mCachedata.containsKey("keyArea"))
            mCachedata.remove("keyArea");
    }

    public void setLoctionLongitude(String longitude) {
        mCachedata.put("keyLongitude", longitude);
    }

    public String getLocationLongitude() {
        return mCachedata.containsKey("keyLongitude") ? (String) mCachedata
                .get("keyLongitude") : "";
    }

    public void clearLocationLongitude() {
        if (mCachedata.containsKey("keyLongitude"))
            mCachedata.remove("keyLongitude");
    }

    public void setLoctionLatitude(String latitude) {
        mCachedata.put("keyLatitude", latitude);
    }

    public String getLocationLatitude() {
        return mCachedata.containsKey("keyLatitude") ? (String) mCachedata
                .get("keyLatitude") : "";
    }

    public void clearLocationLatitude() {
        if (mCachedata.containsKey("keyLatitude"))
            mCachedata.remove("keyLatitude");
    }
}
