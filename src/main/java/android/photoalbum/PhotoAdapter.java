/*
 * Grid adapter over a photo list that the caller passes in and keeps. Each cell loads its photo
 * through the shared ImageLoader and shows the check mark only in type 0 when the photo's choose
 * flag is set. A changed flag appears only when the cell is next bound.
 */
package android.photoalbum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltania.chat.R;

import java.util.List;

/**
 * The photo grid. In multiple selection (type 0) a picked photo shows its check mark.
 */
public class PhotoAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<PhotoInfoModel> list;
    /**
     * Defaults to 0, so check marks are on until setType is called with another value.
     */
    private int type;

    public PhotoAdapter(PhotoListActivity activity, List<PhotoInfoModel> list) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new cell is inflated; a recycled one is rebound below.
            convertView = inflater.inflate(R.layout.photoselect_item, null);
        }
        PhotoInfoModel photo = list.get(position);
        ImageLoader.getInstance().displayImage(photo.getPath_file(),
                (ImageView) convertView.findViewById(R.id.photo_image));
        convertView.findViewById(R.id.photo_check)
                .setVisibility(type == 0 && photo.isChoose() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
