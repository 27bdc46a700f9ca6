package com.weltania.chat.ui.event;

/**
 * Result of the daily sign-in: status 1 when signed in, and the points it gave.
 */
public class DailySignEvent implements IEvent {

    private int status;

    private int integral;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
