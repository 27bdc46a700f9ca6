/*
 * Holds one album's name and its photos, in the order they were added.
 */
package android.photoalbum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One album (folder) of the device's photos, newest photo first.
 */
public class AlbumInfoModel implements Serializable {

    private static final long serialVersionUID = -4315306440931383470L;

    private String name_album;
    /**
     * Starts as an empty list, so getList().add works without calling setList first; setList swaps
     * the reference itself.
     */
    private List<PhotoInfoModel> list = new ArrayList<PhotoInfoModel>();

    public String getName_album() {
        return name_album;
    }

    public void setName_album(String name_album) {
        this.name_album = name_album;
    }

    public List<PhotoInfoModel> getList() {
        return list;
    }

    public void setList(List<PhotoInfoModel> list) {
        this.list = list;
    }
}
