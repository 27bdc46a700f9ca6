/*
 * Bundles three home-screen lists: ShowdDetailItemModel posts and the nested Item types of
 * HotCompanyModel and HotPersonModel. Each accessor reads or replaces one whole list.
 */
package com.weltania.newreviewsandroid.service.net.data;

import java.util.List;

import netlib.model.BaseModel;

public class HomeDataListModel extends BaseModel {


    private List<ShowdDetailItemModel> showlist;

    /**
     * The elements are HotCompanyModel.Item, the nested type, not HotCompanyModel itself.
     */
    private List<HotCompanyModel.Item> hotcompanylist;

    /**
     * Likewise uses the nested HotPersonModel.Item as its element type.
     */
    private List<HotPersonModel.Item> hotuserlist;


    public List<ShowdDetailItemModel> getShowlist() {
        return showlist;
    }

    public void setShowlist(List<ShowdDetailItemModel> showlist) {
        this.showlist = showlist;
    }

    public List<HotCompanyModel.Item> getHotcompanylist() {
        return hotcompanylist;
    }

    public void setHotcompanylist(List<HotCompanyModel.Item> hotcompanylist) {
        this.hotcompanylist = hotcompanylist;
    }

    public List<HotPersonModel.Item> getHotuserlist() {
        return hotuserlist;
    }

    public void setHotuserlist(List<HotPersonModel.Item> hotuserlist) {
        this.hotuserlist = hotuserlist;
    }
}
