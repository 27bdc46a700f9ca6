/*
 * Holds one selectable review option as an id, a name and a selected flag. Each field has a getter
 * and a setter, so the selected state can be flipped on a loaded instance without rebuilding it.
 */
package com.weltania.newreviewsandroid.service.net.data;

import netlib.model.BaseModel;

/**
 * One option of a company review (a tag the user can pick).
 */
public class CommentCompanyOptionModel extends BaseModel {

    private String id;

    private String name;

    /**
     * Java gives this false until setSelected runs, so a new option starts unselected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
