// Stands in for the YiXin SDK IYXAPI: a small local replacement.
package im.yixin.sdk.api;

public interface IYXAPI {
    boolean registerApp();
}
