// Stands in for the WeChat SDK BaseReq: a small local replacement.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
