/*
 * Feeds a list with IndustryMedol rows, each showing the item's name, plus an arrow only when the
 * item reports children. Rows are recycled through a ViewHolder kept in the row's tag, and setData
 * swaps the backing list and triggers a redraw.
 */
package com.weltania.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.IndustryMedol;

import java.util.List;

public class ChooseAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView, so replacing it must be followed by
     * notifyDataSetChanged.
     */
    private List<IndustryMedol> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public ChooseAdapter(List<IndustryMedol> list, Context context) {
        this.mList = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    public void setData(List<IndustryMedol> mList) {
        // Empties the list currently held before dropping it, so a caller still holding that old
        // list sees it cleared.
        this.mList.removeAll(this.mList);
        this.mList = mList;
        this.notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates a fresh row and caches its child views once; recycled rows get them back
            // through getTag instead of repeated lookups.
            convertView = inflater.inflate(R.layout.choose_adapter_item, null);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.item_industry_textview_name);
            holder.checkedText = (TextView) convertView.findViewById(R.id.item_checkedText);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.item_arrow_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IndustryMedol choosedata = mList.get(position);

        // A haschild value of "0" hides the arrow and any other value shows it; both branches set
        // visibility so a recycled row never keeps a stale arrow state.
        if(choosedata.getHaschild().equals("0")){
            holder.arrowImage.setVisibility(View.GONE);
        }else{
            holder.arrowImage.setVisibility(View.VISIBLE);
        }

        holder.nameText.setText(choosedata.getName());
        return convertView;
    }

    class ViewHolder {
        TextView nameText, checkedText;
        ImageView arrowImage;
    }

}
