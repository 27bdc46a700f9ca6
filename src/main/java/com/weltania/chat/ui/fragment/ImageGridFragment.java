/*
 * Lets the user pick a picture from the device's media store. onCreateView queries every external
 * image path into a list, newest added first, and shows the pictures in a grid through an inner
 * adapter that loads each thumbnail with the shared ImageLoader. A tap sets RESULT_OK with the
 * chosen path on the host activity and finishes it, so whoever started that activity gets the path
 * back.
 */
package com.weltania.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.weltania.chat.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：the pictures on the device in a grid, newest first. A tap hands the picture's path
 * back to the hosting activity as the result extra "path".
 */
public class ImageGridFragment extends Fragment {

    /**
     * Filled once per onCreateView; the adapter and the click handler both index into it, so grid
     * positions follow the query order.
     */
    private List<String> paths = new ArrayList<String>();
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_grid_fragment, container, false);
        // The same placeholder is shown while loading, for an empty address and on failure; EXIF
        // orientation is applied to the decoded pictures.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.chat_img_message)
                .showImageForEmptyUri(R.drawable.chat_img_message)
                .showImageOnFail(R.drawable.chat_img_message)
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();
        loadPaths();
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(new ImageAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Activity activity = getActivity();
                // The host activity finishes with the result, so nothing more happens in the
                // fragment after a pick.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("path", paths.get(position)));
                activity.finish();
            }
        });
        return view;
    }

    private void loadPaths() {
        paths.clear();
        // Only the DATA column, which holds the file path, is requested, and no selection is
        // given, so every external image is listed.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, so the grid shows no cells.
        if (cursor == null) {
            return;
        }
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public String getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are plain ImageViews, so a recycled convertView is cast directly.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getActivity());
                // The cell height is a third of the grid's width; for example, 1080 px wide gives
                // 360 px. Before layout the width is 0, so the cell falls back to wrap content.
                // The height is fixed when the cell is created and kept when it is recycled.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : GridView.LayoutParams.WRAP_CONTENT;
                imageView.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            ImageLoader.getInstance().displayImage("file://" + paths.get(position), imageView, options);
            return imageView;
        }
    }
}
