package com.weltania.chat.service.model;

import netlib.model.BaseModel;

/**
 * Reply that carries only result and msg.
 */
public class ChildBaseModel extends BaseModel {

    private static final long serialVersionUID = 7653507098585928485L;

}
