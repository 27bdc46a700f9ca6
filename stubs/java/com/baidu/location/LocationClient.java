// Stands in for Baidu's location SDK LocationClient: a small local replacement with no network
// and no GPS. Each requestLocation() on a started client gives one fix, on the main thread. The
// fix is read at request time from Java system properties (defaults in brackets):
//   baidu.location.lat [39.915]   baidu.location.lon [116.404]
//   baidu.location.addr [北京市东城区东长安街]   baidu.location.province [北京市]
//   baidu.location.city [北京市]   baidu.location.district [东城区]
// The address fields are filled only when the option's address type is "all", as with the SDK.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
    }

    /** Drops a fix that has been requested but not yet delivered. */
    public void stop() {
        started = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** 0 when a fix is on its way, 1 when the client is not started (no fix then). */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        final BDLocation location = readFix();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    private BDLocation readFix() {
        BDLocation location = new BDLocation();
        location.setLocType(BDLocation.TypeNetWorkLocation);
        location.setLatitude(Double.parseDouble(System.getProperty("baidu.location.lat", "39.915")));
        location.setLongitude(Double.parseDouble(System.getProperty("baidu.location.lon", "116.404")));
        if ("all".equals(option.addrType)) {
            location.setAddrStr(System.getProperty("baidu.location.addr", "北京市东城区东长安街"));
            location.setProvince(System.getProperty("baidu.location.province", "北京市"));
            location.setCity(System.getProperty("baidu.location.city", "北京市"));
            location.setDistrict(System.getProperty("baidu.location.district", "东城区"));
        }
        return location;
    }
}
