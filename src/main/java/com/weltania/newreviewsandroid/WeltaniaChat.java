/*
 * Serves as the application object. On startup it installs MultiDex, initializes the chat helper,
 * Frontia, the image loader, crash capture and Fresco. It exposes itself statically and passes
 * contact, group, account and logout calls on to one static DemoHXSDKHelper.
 */
package com.weltania.newreviewsandroid;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.baidu.frontia.FrontiaApplication;
import com.easemob.EMCallBack;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.weltania.chat.domain.User;
import com.weltania.chat.service.model.GroupInfo;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import netlib.util.AppUtil;
import netlib.util.LibIOUtil;

public class WeltaniaChat extends FrontiaApplication {

    public static Context applicationContext;
    private static WeltaniaChat instance;
    /**
     * Created when the class loads and shared by every caller through the delegating methods.
     */
    private static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so the secondary dex files are loaded before onCreate code uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("tag", "WeltaniaChat_WeltaniaChat1");
        // Runs before applicationContext and instance are assigned, so anything reached from
        // onInit that calls getInstance or reads applicationContext gets null.
        hxSDKHelper.onInit(this);
        Log.e("tag", "WeltaniaChat_WeltaniaChat2");
        applicationContext = this;
        instance = this;
        initConfig();
        // The analytics agent's uncaught-exception capture is off for debuggable builds and on
        // otherwise.
        if( AppUtil.isApkDebugable(applicationContext)){
            MobclickAgent.setCatchUncaughtExceptions(false);
        }else {
            MobclickAgent.setCatchUncaughtExceptions(true);
        }

        Fresco.initialize(this);
    }

    public static WeltaniaChat getInstance() {
        return instance;
    }

    /**
     * 获取内存中好友user list
     *
     * @return
     */
    public Map<String, User> getContactList() {
        return hxSDKHelper.getContactList();
    }

    public Map<String, User> getDatabaseContactList(){
        return hxSDKHelper.getDatabaseContactList();
    }

    /**
     * 设置好友user list到内存中
     *
     * @param contactList
     */
    public void setContactList(Map<String, User> contactList) {
        hxSDKHelper.setContactList(contactList);
    }

    public Map<String,GroupInfo> getGroupList(){
        return hxSDKHelper.getGroupList();
    }

    public void setGroupList(List<GroupInfo> groupList){
        hxSDKHelper.setGroupList(groupList);
    }

    public void addOneGroup(GroupInfo groupInfo){
        hxSDKHelper.addOneGroup(groupInfo);
    }

    public void removeGroup(String huanxinId){
        hxSDKHelper.removeGroup(huanxinId);
    }

    public static String getUserName(){
        // Returns the helper's HX id, which the helper's caches use as the logged-in check.
        return hxSDKHelper.getHXId();
    }

    public static String getuserid(){
        // Returns the helper's JX id.
        return  hxSDKHelper.getJXId();
    }

    public String getPassword(){
        return hxSDKHelper.getPassword();
    }

    public void setUserName(String username){
        hxSDKHelper.setHXId(username);
    }

    public void setuserid(String id){
        hxSDKHelper.setJXId(id);
    }

    public void setPassword(String pwd){
        hxSDKHelper.setPassword(pwd);
    }

    public void logout(EMCallBack emCallBack) {
        hxSDKHelper.logout(emCallBack);
    }


    public void initConfig() {
        Log.e("tag", "initConfig1");
        FrontiaApplication.initFrontiaApplication(this);
        initImageLoader(this);
    }

    public void initImageLoader(Context context) {
        Log.e("tag", "initConfig2");
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY).denyCacheImageMultipleSizesInMemory()
                .diskCache(createLimitedDiskCache(new File(LibIOUtil.getImagePath(context))))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .threadPoolSize(5)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Builds an LRU disk cache capped at 50 MB (52,428,800 bytes) with MD5 file names. If
     * construction throws IOException, it falls back to an unlimited cache in the same directory.
     */
    private static DiskCache createLimitedDiskCache(File cacheDir) {
        try {
            return new LruDiscCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024);
        } catch (IOException e) {
            Log.e("tag", "createLimitedDiskCache", e);
            return new UnlimitedDiscCache(cacheDir);
        }
    }

    public void setContactListNull(){
        hxSDKHelper.setContactListNull();
    }
    
}
