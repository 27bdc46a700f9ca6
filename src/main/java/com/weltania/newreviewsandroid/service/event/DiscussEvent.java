/*
 * Empty IEvent implementation with no fields, so only its class identifies it.
 */
package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

public class DiscussEvent implements IEvent {
}
