/*
 * Event wrapping one InviteMessage, held by reference and null until setMessage is called.
 */
package com.weltania.chat.ui.event;

import com.weltania.chat.domain.InviteMessage;

public class InviteEvent implements IEvent {

	private InviteMessage message;

	public InviteMessage getMessage() {
		return message;
	}

	public void setMessage(InviteMessage message) {
		this.message = message;
	}

}
