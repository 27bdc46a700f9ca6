/*
 * Feeds a grid from a list of maps, one cell per map. getView reuses the recycled cell when one is
 * passed in and otherwise inflates the grid item layout, then fills its image and text from the
 * map's "image" and "title" entries. The adapter keeps a reference to the caller's list rather
 * than a copy, so later changes to that list reach the grid once the adapter is told its data
 * changed.
 */
package com.weltania.chat.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;

import java.util.List;
import java.util.Map;

/**
 * Cells of the discover grid: each map holds an "image" resource and a "title".
 */
public class DiscoverAdapter extends BaseAdapter {

    private List<Map<String, Object>> mList;
    private LayoutInflater inflater;

    public DiscoverAdapter(FragmentActivity activity, List<Map<String, Object>> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so an id stays with an item only while the list order does
        // not change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The view is inflated with no parent, so layout params set on the root of the item
            // layout are not applied.
            convertView = inflater.inflate(R.layout.discover_grid_item, null);
        }
        // "image" must hold an Integer resource id and "title" a String; if "image" is missing,
        // unboxing the null makes setImageResource throw a NullPointerException.
        Map<String, Object> item = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.discover_item_image)).setImageResource((Integer) item.get("image"));
        ((TextView) convertView.findViewById(R.id.discover_item_text)).setText((String) item.get("title"));
        return convertView;
    }
}
