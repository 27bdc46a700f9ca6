/*
 * One choice from the industry, area or job lists, kept in the same shape as a row of the local
 * choice database. The fields mirror ChooseData with childid and parentid spelled differently, so
 * moving data between the two means copying each field by hand.
 */
package com.weltania.chat.service.model;

/**
 * One choice of the industry/area/job lists; also stored as a row of the local "choose.db"
 * (id is the row key).
 */
public class IndustryMedol {

    private int id;

    /**
     * There is a setter but no getter, so within this class only toString reads the type.
     */
    private String type;

    private String childid;

    /**
     * Links a choice to the one above it.
     */
    private String parentid;

    private String name;

    private String level;

    /**
     * "0" when the choice has no sub-choices.
     */
    private String haschild;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildid() {
        return childid;
    }

    public void setChildid(String childid) {
        this.childid = childid;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHaschild() {
        return haschild;
    }

    public void setHaschild(String haschild) {
        this.haschild = haschild;
    }

    @Override
    public String toString() {
        // The id is left out of the printed form.
        return "IndustryMedol [type=" + type + ", childid=" + childid + ", parentid=" + parentid
                + ", name=" + name + ", level=" + level + ", haschild=" + haschild + "]";
    }
}
