package com.weltania.chat.service.model;

import java.util.List;

import netlib.model.BaseModel;

/**
 * One group of search results (people or companies): its name and type, how many match in all
 * (count in the first search, totalcount in a "more" page) and the results of this page.
 */
public class DateTypeModel extends BaseModel {

    private static final long serialVersionUID = -7736015305932460321L;

    private String name;

    private String type;

    private String typeid;

    private int count;

    private int totalcount;

    private List<ItemListModel> list;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTypeid() {
        return typeid;
    }

    public int getCount() {
        return count;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public List<ItemListModel> getList() {
        return list;
    }
}
