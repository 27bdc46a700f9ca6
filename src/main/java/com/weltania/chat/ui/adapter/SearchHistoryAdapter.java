/*
 * Shows stored search keywords as one text row each, from a private list that refresh replaces
 * whole before asking the view to redraw. getView reuses recycled rows through a ViewHolder stored
 * as the view tag. It writes the item into the holder's public data field before setting the row's
 * text.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.SearchHistoryItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史: one row per keyword searched, newest first.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SearchHistoryItemModel> list = new ArrayList<SearchHistoryItemModel>();

    public SearchHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<SearchHistoryItemModel> history) {
        list.clear();
        // The given items are copied in, so the order shown is exactly the order the caller
        // passes.
        list.addAll(history);
        notifyDataSetChanged();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // data is set on every bind, recycled or not, so the row's tag refers to the item the row
        // currently shows.
        holder.data = list.get(position);
        holder.keywords.setText(holder.data.getKeywords());
        return convertView;
    }

    public class ViewHolder {
        /**
         * Found once per inflated row in the constructor, so rebinding a recycled row needs no new
         * lookup.
         */
        private TextView keywords;
        public SearchHistoryItemModel data;

        ViewHolder(View view) {
            keywords = (TextView) view.findViewById(R.id.search_history_key);
        }
    }
}
