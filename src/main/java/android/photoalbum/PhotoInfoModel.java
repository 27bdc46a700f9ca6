package android.photoalbum;

import java.io.Serializable;

/**
 * One photo on the device: its MediaStore id, its file as a "file://" address, and whether it is
 * picked in the photo list.
 */
public class PhotoInfoModel implements Serializable {

    private static final long serialVersionUID = 2153617414571340528L;

    private long image_id;
    private String path_file;
    private boolean choose;

    public long getImage_id() {
        return image_id;
    }

    public void setImage_id(long image_id) {
        this.image_id = image_id;
    }

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
