/*
 * Shows system messages, one row per SystemMessageDataModel, and splits each send time into
 * separate date and time views. refresh, addData, clearAllData and clearOneData change the owned
 * list and then call notifyDataSetChanged so the list redraws. getView reuses recycled rows
 * through the ViewHolder kept in each row's tag and calls its update to bind the model.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.SystemMessageDataModel;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

	private Context mContext;
	private List<SystemMessageDataModel> mlist;
	private LayoutInflater inflater;

	public SystemMessageAdapter(Context context) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.mlist = new ArrayList<SystemMessageDataModel>();

	}

	public void refresh(List<SystemMessageDataModel> list) {
		this.mlist.clear();
		this.mlist.addAll(list);
		this.notifyDataSetChanged();

	}

	public void addData(List<SystemMessageDataModel> list) {
		this.mlist.addAll(list);
		this.notifyDataSetChanged();
	}

	public void clearAllData() {
		this.mlist.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * List.remove uses equals, so only the first matching model is removed; a model that is not in
	 * the list leaves it unchanged but still triggers a redraw.
	 */
	public void clearOneData(SystemMessageDataModel obj) {
		this.mlist.remove(obj);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {

		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.system_msg_listview_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SystemMessageDataModel s = mlist.get(position);
		vh.update(s);
		return convertView;
	}

	public class ViewHolder {

		private TextView messageText;
		private TextView sendDataText;
		private TextView sendTimeText;

		public SystemMessageDataModel sysmodel;

		public ViewHolder(View v) {
			this.messageText = (TextView) v.findViewById(R.id.messageText);
			this.sendDataText = (TextView) v.findViewById(R.id.sendDataText);
			this.sendTimeText = (TextView) v.findViewById(R.id.sendTimeText);
		}

		public void update(SystemMessageDataModel s) {
			this.sysmodel = s;
			// A null or empty message shows "-" instead.
			if (TextUtils.isEmpty(s.getMessage())) {
				this.messageText.setText("-");
			} else {
				this.messageText.setText(s.getMessage());
			}

			// The time is cleared first, so a recycled row shows no old time when the send time is
			// empty or holds only a date part.
			this.sendTimeText.setText("");
			if (TextUtils.isEmpty(s.getSendtime())) {
				this.sendDataText.setText("-");
			} else {
				// Send time is expected as "date time"
				String[] data_time = s.getSendtime().trim().split(" ");
				// Example: "d t" splits into ["d", "t"], giving date "d" and time "t"; a value
				// with no space fills only the date.
				if (data_time.length == 2) {
					this.sendDataText.setText(data_time[0]);
					this.sendTimeText.setText(data_time[1]);
				} else if (data_time.length == 1) {
					this.sendDataText.setText(data_time[0]);
				}
			}

		}
	}
}
