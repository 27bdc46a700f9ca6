/*
 * Holds one row of a choice dictionary: an int id plus type, child id, parent id, name, level and
 * a has-child flag, with every field except the id kept as a String. It has only getters, setters
 * and a toString, so it carries no rules of its own and any checks on its values happen in the
 * code that fills or reads it.
 */
package com.weltania.chat.data;

/**
 * One row of a choice dictionary (industries) as cached in choose.db.
 */
public class ChooseData {

    private int id;
    private String type;
    private String childId;
    /**
     * Parent link of the row, kept as text like the other ids.
     */
    private String prarentId;
    private String name;
    private String level;
    /**
     * A String rather than a boolean, so readers must compare its text and not test it as a flag.
     */
    private String haschild;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getPrarentId() {
        return prarentId;
    }

    public void setPrarentId(String prarentId) {
        this.prarentId = prarentId;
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
        // The id is left out, so two rows with equal fields print the same.
        return "ChooseData [type=" + type + ", childId=" + childId + ", prarentId=" + prarentId
                + ", name=" + name + ", level=" + level + ", haschild=" + haschild + "]";
    }
}
