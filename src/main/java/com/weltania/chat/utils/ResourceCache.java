/*
 * Process-wide key-value cache behind a lazily created singleton. It holds the last location fix
 * and a list of filter labels under fixed string keys, plus a way to remove user data. Values are
 * stored as Object and cast back on read, so each key must only be written with its matching type.
 */
package com.weltania.chat.utils;

import com.baidu.location.BDLocation;
import com.weltania.chat.service.model.NewFilterItemModel;

import java.util.HashMap;
import java.util.List;

/**
 * 全局资源缓存
 */
public class ResourceCache {
    private final HashMap<String, Object> mCachedata = new HashMap<String, Object>();

    private static ResourceCache mResourceCache = null;

    public static ResourceCache getInstance() {
        if (mResourceCache == null) {
            mResourceCache = new ResourceCache();
        }
        return mResourceCache;
    }

    /**
     * Removes the entry under the user key; no method in this class writes that key.
     */
    public void cleanUserInfoData() {
        if (mCachedata.containsKey("user")) {
            mCachedata.remove("user");
        }
    }

    /**
     * 百度定位的缓存
     */
    public void setLocationData(BDLocation location) {
        mCachedata.put("location", location);
    }

    public BDLocation getLocationData() {
        if (mCachedata.containsKey("location")) {
            return (BDLocation) mCachedata.get("location");
        } else {
            return null;
        }

    }
    /**
     * put already replaces an existing value, so the remove before it does not change the stored
     * result.
     */
    public void setLabelsList(List<NewFilterItemModel> list) {
        if (mCachedata.containsKey("labels")) {
            mCachedata.remove("labels");
        }
        mCachedata.put("labels", list);
    }

    /**
     * Returns null until a list has been stored, so callers must handle that case.
     */
    public List<NewFilterItemModel> getLabelsList() {
        List<NewFilterItemModel> list;
        if (mCachedata.containsKey("labels")) {
            list = (List<NewFilterItemModel>) mCachedata.get("labels");
        } else {
            list = null;
        }
        return list;
    }
}
