// Stands in for the Sina Weibo SDK WeiboException: a small local replacement.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
