// Stand-in for the EaseMob chat SDK (com.easemob, 2.x API): a small local replacement.
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
