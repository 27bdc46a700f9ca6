/*
 * Event whose int code is fixed at construction with no setter; constants define 1 and 2.
 */
package com.weltania.chat.ui.event;

public class Send_ComplainEvent implements IEvent {
	public static final int SEND_SUCCESS = 1;
	public static final int COMPLAIN_SUCCESS = 2;
	private int event;
	
	public Send_ComplainEvent(int send){
		event = send;
	}

	public int getSend_ComplainEvent() {
		return event;
	}
}
