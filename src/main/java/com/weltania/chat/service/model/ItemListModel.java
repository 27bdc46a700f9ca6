package com.weltania.chat.service.model;

import java.io.Serializable;

/**
 * One search result. itemtype 0 and 1 are people (1 with a subtitle), 2 a company; title and
 * subtitle may carry HTML highlighting of the search key.
 */
public class ItemListModel implements Serializable {

    private static final long serialVersionUID = 1690402356233012617L;

    private String id;

    private String huanxinid;

    private int itemtype;

    private String title;

    private String subtitle;

    private String image;

    private String companyphoto;

    public String getId() {
        return id;
    }

    public String getHuanxinid() {
        return huanxinid;
    }

    public int getItemtype() {
        return itemtype;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public String getCompanyphoto() {
        return companyphoto;
    }
}
