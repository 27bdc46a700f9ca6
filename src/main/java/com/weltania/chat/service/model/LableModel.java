package com.weltania.chat.service.model;

import java.io.Serializable;

/**
 * One label (tag) of a label group: its name and whether it is selected (1) or not (0).
 */
public class LableModel implements Serializable {

    private static final long serialVersionUID = 5316412093650127745L;

    private String labelname;

    private int selected;

    public String getLabelname() {
        return labelname;
    }

    public void setLabelname(String labelname) {
        this.labelname = labelname;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
