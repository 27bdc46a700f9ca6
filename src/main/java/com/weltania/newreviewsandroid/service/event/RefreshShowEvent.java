/*
 * Marker IEvent with no fields or methods; its type is its whole content.
 */
package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

public class RefreshShowEvent implements IEvent{
}
