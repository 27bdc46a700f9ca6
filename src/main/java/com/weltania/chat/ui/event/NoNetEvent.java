/*
 * Network error event pairing an int error id with a has-network flag. Both are set only through
 * setters and default to 0 and false.
 */
package com.weltania.chat.ui.event;

/**
 * 网络错误提示
 */
public class NoNetEvent implements IEvent {

    private int errorId;
    private boolean isHasNet;
    public int getErrorId() {
        return errorId;
    }

    public void setErrorId(int errorId) {
        this.errorId = errorId;
    }

    public boolean isHasNet() {
        return isHasNet;
    }

    public void setHasNet(boolean hasNet) {
        isHasNet = hasNet;
    }
}
