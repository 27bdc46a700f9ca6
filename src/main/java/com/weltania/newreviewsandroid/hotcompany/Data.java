/*
 * Generic model holding a list of result items of type T.
 */
package com.weltania.newreviewsandroid.hotcompany;

import java.util.ArrayList;

import netlib.model.BaseModel;

public class Data<T> extends BaseModel {
    public ArrayList<T> dataresult;
}
