package com.weltania.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Letter index of the phone contact list; works as {@link Sidebar}.
 */
public class WeltaniaSidebar extends Sidebar {

    public WeltaniaSidebar(Context context) {
        super(context);
    }

    public WeltaniaSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
