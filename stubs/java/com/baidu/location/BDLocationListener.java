// Stands in for Baidu's location SDK BDLocationListener: a small local replacement.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
