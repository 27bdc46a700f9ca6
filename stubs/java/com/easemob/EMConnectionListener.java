// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    /** error: -1023 account removed, -1014 logged in on another device, else no connection. */
    void onDisconnected(int error);
}
