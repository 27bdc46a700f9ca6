package com.weltania.newreviewsandroid.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltania.newreviewsandroid.service.net.data.HotPersonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the hot users list (HotUsersActivity): one line per user, the nickname. The list starts
 * empty and nothing on that screen fills it.
 */
public class HotUserAdapter extends BaseAdapter {

    private Activity activity;

    private List<HotPersonModel.Item> list = new ArrayList<HotPersonModel.Item>();

    public HotUserAdapter(Activity activity) {
        this.activity = activity;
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
        TextView name = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        name.setText(list.get(position).getNickname());
        return name;
    }
}
