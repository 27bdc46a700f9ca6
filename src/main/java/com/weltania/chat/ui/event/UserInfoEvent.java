/*
 * User info event holding two ints, tag and userWanShan, each set only through its setter and 0 by
 * default. It also defines int constants valued 1 to 5.
 */
package com.weltania.chat.ui.event;

public class UserInfoEvent implements IEvent {

	public static final int SET_USERPHOTO = 1;
	public static final int SET_USENICKNAME = 2;
	public static final int SET_USERCOMPANY = 3;
	public static final int SET_USERJOB = 4;
	public static final int SET_USERWANSHANDU = 5;
	/**
	 * SET_TAG holds 2, the same value as SET_USENICKNAME, so the two cannot be told apart by
	 * value.
	 */
	public static final int SET_TAG = 2;
	private int tag;
	private int userWanShan;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getUserWanShan() {
		return userWanShan;
	}

	public void setUserWanShan(int userWanShan) {
		this.userWanShan = userWanShan;
	}

}
