/*
 * Lists tools as rows with an icon and a name. Each row keeps a ViewHolder in its tag, and the
 * holder records the model it currently shows.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.weltania.chat.R;
import com.weltania.chat.service.model.PracticalItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 实用工具列表: one row per tool, its icon and name.
 */
public class PracticalAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PracticalItemModel> list = new ArrayList<PracticalItemModel>();

    public PracticalAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<PracticalItemModel> tools) {
        list.clear();
        // Needs a non-null list; ArrayList.addAll throws on null.
        list.addAll(tools);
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
        // A new row stores its holder in the tag; a recycled row reads the holder back instead of
        // searching for its views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_practical, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.update(list.get(position));
        return convertView;
    }

    public class ViewHolder {
        private ImageView icon;
        private TextView name;
        /**
         * The model this row shows now, replaced on each bind, so whoever reads the holder from a
         * row's tag finds the tool behind it.
         */
        public PracticalItemModel holderModel;

        ViewHolder(View view) {
            icon = (ImageView) view.findViewById(R.id.practical_icon);
            name = (TextView) view.findViewById(R.id.practical_name);
        }

        void update(PracticalItemModel model) {
            holderModel = model;
            name.setText(model.getServicename());
            // The icon URL loads asynchronously into the ImageView; a recycled row gets a new load
            // request for its new model.
            ImageLoader.getInstance().displayImage(model.getServiceicon(), icon);
        }
    }
}
