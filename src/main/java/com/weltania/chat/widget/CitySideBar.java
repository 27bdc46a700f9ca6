package com.weltania.chat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The letter index beside the city list: touching a letter scrolls the list to the cities whose
 * names start with it.
 */
public class CitySideBar extends Sidebar {

    public CitySideBar(Context context) {
        super(context);
    }

    public CitySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
