/*
 * Adapter for the album list that AlblumAsyncTask builds. Each row shows the album's name and
 * photo count, and loads the first photo in the album's list as its cover through the shared
 * ImageLoader. Views are reused when the list recycles them, and the row layout is inflated only
 * when no view is passed in.
 */
package android.photoalbum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltania.chat.R;

import java.util.List;

/**
 * The album list: each row shows the album's newest photo, its name and how many photos it holds.
 */
public class PhotoFolderAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<AlbumInfoModel> list;

    public PhotoFolderAdapter(PhotoAlbumActivity activity, List<AlbumInfoModel> list) {
        this.inflater = LayoutInflater.from(activity);
        this.list = list;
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
            convertView = inflater.inflate(R.layout.photofolder_item, null);
        }
        AlbumInfoModel album = list.get(position);
        ((TextView) convertView.findViewById(R.id.album_name)).setText(album.getName_album());
        ((TextView) convertView.findViewById(R.id.album_count)).setText(album.getList().size() + "张");
        ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover);
        // Guards get(0). AlblumAsyncTask creates an album only while adding a photo to it, but a
        // list passed to setList may be empty.
        if (!album.getList().isEmpty()) {
            // The first photo is the newest when the list comes from AlblumAsyncTask, because its
            // query is sorted by DATE_MODIFIED descending.
            ImageLoader.getInstance().displayImage(album.getList().get(0).getPath_file(), cover);
        }
        return convertView;
    }
}
