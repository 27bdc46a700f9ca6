package com.weltania.chat.service.model;

/**
 * One city of the city list. The header (first pinyin letter) and the selection are set on the
 * device.
 */
public class CityItemModel {

    private String city;

    private String header;

    private boolean selected;

    public String getCity() {
        return city;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
