/*
 * Declares an IEvent subtype that carries no data beyond its own class.
 */
package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

public class ShowTdialogEvent implements IEvent {
}
