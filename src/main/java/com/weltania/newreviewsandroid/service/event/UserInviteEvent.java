/*
 * Field-less IEvent implementation; instances can be told apart only by their type.
 */
package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

public class UserInviteEvent implements IEvent{
}
