package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

/**
 * A personal or company certification result arrived; type says which.
 */
public class AuthEvent implements IEvent {

    public static final int type_persion = 1;
    public static final int type_company = 2;

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
