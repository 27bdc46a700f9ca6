/*
 * Holds preference names, a handler code and mode codes. The mode codes run consecutively from
 * 0x10 to 0x17, which is 16 to 23 in decimal.
 */
package com.weltania.chat.ui.constant;

public class MainConstant {

    public final static String NEED_POP_SIGN = "need_pop_sign";
    public final static String POP_SIGN_PREFERENCE_NAME = "pop_sign";

    public final static int ERROR_HANDLER = 1001;

    public final static int INVITE_MODE = 0x10;
    public final static int ACCEPTED_MODE = 0x11;
    public final static int REQUEST_MODE = 0x12;
    public final static int DELETE_MODE = 0x13;
    public final static int GET_GROUP_MODE = 0x14;
    public final static int DEAL_FRIEND_REQUEST_MODE = 0x15;
    public final static int CHECK_SIGN_MODE = 0x16;
    public final static int SIGN_MODE = 0x17;


    /**
     * The sign states are 0 and 1, well apart from the mode codes and from ERROR_HANDLER's 1001.
     */
    public final static int UN_SIGNED = 0x00;
    public final static int ALREADY_SIGNED = 0x01;


}
