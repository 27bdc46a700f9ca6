/*
 * Implements IEvent with an empty body, so instances carry no state.
 */
package com.weltania.newreviewsandroid.service.event;

import com.weltania.chat.ui.event.IEvent;

public class UpDownClickEvent implements IEvent{
}
