package android.photoalbum;

import java.io.Serializable;
import java.util.List;

/**
 * A list of photos passed between the album screens in an intent.
 */
public class PhotoSerializable implements Serializable {

    private static final long serialVersionUID = 6187094155424613427L;

    private List<PhotoInfoModel> list;

    public List<PhotoInfoModel> getList() {
        return list;
    }

    public void setList(List<PhotoInfoModel> list) {
        this.list = list;
    }
}
