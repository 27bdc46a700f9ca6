// Stands in for the WeChat SDK WXWebpageObject (a shared link): a small local replacement.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
