package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * Reply of the check whether the user has signed in today; only result and msg.
 */
public class CheckSignModel extends BaseModel {

    private static final long serialVersionUID = 3392270917301582205L;

}
