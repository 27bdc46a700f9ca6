// Stands in for Baidu's map SDK MyLocationConfiguration: a small local replacement with only the
// location mode the app names.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }
}
