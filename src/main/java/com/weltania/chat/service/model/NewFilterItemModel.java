/*
 * Describes one label group of the filter screens as a mutable bean: every field has a getter and
 * a setter, so a screen can edit a group in place. UserInfoModel.labels holds a list of these
 * groups, and each group holds its LableModel entries.
 */
package com.weltania.chat.service.model;

import java.io.Serializable;
import java.util.List;

/**
 * One label group of the filter: its type ("1" upstream, "2" downstream, "3" competitors, "4"
 * city, "5" other), its name and icon, and its labels.
 */
public class NewFilterItemModel implements Serializable {

    private static final long serialVersionUID = -2496617316528372151L;

    private String type;

    private String sortname;

    private String sorticon;

    /**
     * Stored and returned by reference, so changes made to the list from getLabelsitems change
     * this group directly.
     */
    private List<LableModel> labelsitems;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSortname() {
        return sortname;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public String getSorticon() {
        return sorticon;
    }

    public void setSorticon(String sorticon) {
        this.sorticon = sorticon;
    }

    public List<LableModel> getLabelsitems() {
        return labelsitems;
    }

    public void setLabelsitems(List<LableModel> labelsitems) {
        this.labelsitems = labelsitems;
    }
}
