/*
 * Chat rows implement this to inflate their views once and then rebind them for each message.
 */
package com.weltania.chat.ui.adapter.item;

import com.easemob.chat.EMMessage;

public interface ListElement {
    void initView();
    void updateView(EMMessage message, int position);
}
