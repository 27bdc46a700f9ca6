// Stands in for Baidu's location SDK LocationClientOption: a small local replacement. Only the
// address type changes what the local LocationClient reports; the other options (GPS, coordinate
// type, priority, names, scan span, time-out) are accepted and change nothing here.
package com.baidu.location;

public class LocationClientOption {

    String addrType;

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setProdName(String prodName) {
    }

    public void setServiceName(String serviceName) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setTimeOut(int timeOut) {
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
