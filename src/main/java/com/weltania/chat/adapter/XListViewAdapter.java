/*
 * Backs a list view of FriendData rows whose checkbox state is stored on each data item. Callers
 * replace, clear, append (skipping IDs already present), remove or toggle items, and each change
 * calls notifyDataSetChanged so the list redraws. getView reuses row views through a ViewHolder
 * kept in the view tag and binds name, profession, chat log and checked state.
 */
package com.weltania.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.data.FriendData;
import com.weltania.chat.view.XListView;

import java.util.ArrayList;
import java.util.Iterator;

public class XListViewAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private XListView mListView;
	/**
	 * 现实列表数据集合
	 */
	private ArrayList<FriendData> mList;

	
	
	public XListViewAdapter(ArrayList<FriendData> list, Context context,XListView listView) {
		this.mList = list;
		this.mListView = listView;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
	}
	/**
	 * 删除某条数据
	 * @param position
	 */
	public void removeData(int position) {
		// position must be in 0..size-1, or an IndexOutOfBoundsException is thrown.
		mList.remove(position);
		notifyDataSetChanged();
	}
	

	/**
	 * 获取所有数据
	 * @return
	 */
	public ArrayList<FriendData> getAllDatas() {
		return mList;
	}
	/**
	 * 设置选中
	 * @param position
	 * @param ischeck
	 */
	public void setCheckedItem(int position, boolean ischeck) {
		// Checked state lives on the data item rather than the row view, so recycled rows still
		// show the right value.
		mList.get(position).setChecked(ischeck);
		notifyDataSetChanged();
	}
	/**
	 * 获取是否选中
	 * @param position
	 * @return
	 */
	public boolean getCheckedItem(int position) {
		return mList.get(position).isChecked();
	}

    public void resetData(ArrayList<FriendData> list){
        // Clears the old list in place, which also empties the caller's list that was shared with
        // it. For example, resetData(getAllDatas()) passes the same object, so the adapter ends up
        // empty.
        cleanDatas();
        mList=list;
        notifyDataSetChanged();
    }

	public void cleanDatas() {
		if (mList != null)
		mList.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * @param list
	 */
    public void addDatas(ArrayList<FriendData> list) {
        // With no list yet, every incoming item is copied, including duplicates inside the
        // incoming list itself.
        if (mList == null) {
            mList = new ArrayList<>();
            mList.addAll(list);
        }else{
            // Drops from the incoming list (the caller's own object) each item whose ID already
            // exists. With existing IDs {1,2} and incoming {2,3}, incoming becomes {3} and the
            // adapter holds {1,2,3}. A null ID throws on equals.
            Iterator<FriendData> xinList=list.iterator();
            while (xinList.hasNext()){
                FriendData friendData=xinList.next();
                for (FriendData listfri:mList){
                    if (friendData.getId().equals(listfri.getId())){
                    // 跳过已存在的数据
                    xinList.remove();
                    break;
                    }
                }
            }
            mList.addAll(list);
        }
        notifyDataSetChanged();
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
	public long getItemId(int arg0) {
		// The row ID is just the position, so it changes when items are removed.
		return arg0;
	}

	class ViewHolder {
		ImageView headImage;
		TextView name;
		TextView profession;
		TextView chatlog;
		CheckBox checkBox;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		// Inflates and looks up the child views only for new rows; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.brach_add_listview_item,
					null);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.listview_item_imagehead);
			holder.name = (TextView) convertView
					.findViewById(R.id.name_text);
			holder.profession = (TextView) convertView
					.findViewById(R.id.profession);
			holder.chatlog = (TextView) convertView.findViewById(R.id.chat_log);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendData fridata = mList.get(position);
        Log.d("TAG", "fridata:" + fridata.toString());
		
		holder.name.setText(mList.get(position).getName());
		holder.profession.setText(mList.get(position).getProfession());
		holder.chatlog.setText(mList.get(position).getChatLog());
        Log.d("TAG", "getview:"+position+"--"+mList.get(position).isChecked());
		// Always set, because a recycled row still shows the previous item's checkbox state.
		holder.checkBox.setChecked(mList.get(position).isChecked());
		
		return convertView;
	}

}
