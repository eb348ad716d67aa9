/*
 * On each application start, when CacheManager reports a first launch, clears that flag and then
 * runs DeviceInfo's first-launch setup.
 */
package com.syralio.free.activity;

import android.app.Application;

import com.syralio.free.util.CacheManager;
import com.syralio.free.util.DeviceInfo;

public class KoreanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CacheManager cacheManager = new CacheManager(this);
        if (cacheManager.isFirstLaunch()) {
            cacheManager.setFirstLaunch(false);
            DeviceInfo.setupFirstLaunch(this);
        }
    }
}
