/*
 * Lists company search results in a BaseAdapter: getView inflates or reuses a row, and its
 * ViewHolder fills the logo, name, location, capacity and industry from the entry at that
 * position. refresh replaces the whole list and addData appends to it, each followed by a full
 * redraw.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.SearchCompanyItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class SearchCommentAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Owned by the adapter; refresh and addData copy the given elements in, so later changes to
     * the caller's list do not reach this one until the next call.
     */
    private List<SearchCompanyItemModel> list;

    private DisplayImageOptions avatarOptions;

    public SearchCommentAdapter(Context context) {
        this.mContext = context;
        this.list = new ArrayList<>();
        // Logos show the team drawable while loading, for an empty URI and on failure. They are
        // cached in memory and on disk and drawn with a 1000-pixel corner radius.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.team) // resource or drawable
                .showImageForEmptyUri(R.drawable.team) // resource or drawable
                .showImageOnFail(R.drawable.team) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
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
        // Only a freshly inflated row gets a new holder stored as its tag; recycled rows fetch
        // that holder back, so the view lookups run once per row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_company_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(position);

        return convertView;
    }


    public class ViewHolder {
        /**
         * The model last bound to this row, set in update, so getData returns the row's current
         * entry.
         */
        private SearchCompanyItemModel data;
        private ImageView mLogo;
        private TextView mLocation, mName, mCapacity, mIndustry;

        public SearchCompanyItemModel getData() {
            return data;
        }

        public void setData(SearchCompanyItemModel data) {
            this.data = data;
        }

        public ViewHolder(View convertView) {
            mLogo = (ImageView) convertView.findViewById(R.id.company_logo);
            mLocation = (TextView) convertView.findViewById(R.id.company_location);
            mName = (TextView) convertView.findViewById(R.id.company_name);
            mCapacity = (TextView) convertView.findViewById(R.id.company_capacity);
            mIndustry = (TextView) convertView.findViewById(R.id.company_industry);
        }

        public void update(final int position) {
            SearchCompanyItemModel model = list.get(position);
            data = model;
            ImageLoader.getInstance().displayImage(model.getCompanylogo(), mLogo, avatarOptions);
            mName.setText(model.getCompanyname());
            mLocation.setText(model.getLocation());
            // Capacity and industry get a "| " prefix only when non-empty; e.g. capacity "500"
            // shows "| 500", while null or "" clears the text so a recycled row keeps no old
            // value.
            if (model.getCapacity() != null && !model.getCapacity().equals("")) {
                mCapacity.setText("| " + model.getCapacity());
            } else {
                mCapacity.setText("");
            }

            if (model.getIndustry() != null && !model.getIndustry().equals("")) {
                mIndustry.setText("| " + model.getIndustry());
            } else {
                mIndustry.setText("");
            }
        }
    }

    public void refresh(List<SearchCompanyItemModel> list) {
        // Clearing first turns this into a replacement; addData skips the clear to append.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<SearchCompanyItemModel> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
