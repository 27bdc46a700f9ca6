/*
 * Interface fields, implicitly static and final: a count of 20 and three modes numbered 0 to 2.
 */
package com.weltania.chat.ui.constant;

public interface WeltaniaConstant {

    public int TOTAL_COUNT = 20;
    public int LOAD_MODE = 0;
    public int REFRESH_MODE = 1;
    public int MORE_MODE = 2;

}
