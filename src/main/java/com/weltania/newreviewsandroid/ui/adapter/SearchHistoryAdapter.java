/*
 * Holds a private list of history items that refresh replaces as a whole. Each item is bound to an
 * inflated item_search_history row through a ViewHolder stored as the row's tag, so recycled rows
 * skip inflation and the view lookup.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.SearchHistoryItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of earlier search keys. Each row's tag is its ViewHolder, which gives back the row's item.
 */
public class SearchHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<SearchHistoryItemModel> mData;

    public SearchHistoryAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<SearchHistoryItemModel>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    /**
     * The item itself, so list click handlers can read it with getItemAtPosition.
     */
    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with attachToRoot false because the ListView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so the holder's data always matches the row's
        // current position.
        holder.update(mData.get(position));
        return convertView;
    }

    /**
     * Replaces all rows; a null list clears them.
     */
    public void refresh(List<SearchHistoryItemModel> data) {
        mData.clear();
        if (data != null) {
            // Copies the items into the adapter's own list, so later changes to the caller's list
            // don't change the rows.
            mData.addAll(data);
        }
        // Without this call the list keeps drawing the old row count and contents.
        notifyDataSetChanged();
    }

    public class ViewHolder {
        private TextView mSearchKey;
        private SearchHistoryItemModel data;

        public ViewHolder(View view) {
            mSearchKey = (TextView) view.findViewById(R.id.search_history_key);
        }

        /**
         * Private, but the outer adapter can still call it because the holder is an inner class.
         */
        private void update(SearchHistoryItemModel item) {
            data = item;
            mSearchKey.setText(item.getSearchkey());
        }

        public SearchHistoryItemModel getData() {
            return data;
        }
    }
}
