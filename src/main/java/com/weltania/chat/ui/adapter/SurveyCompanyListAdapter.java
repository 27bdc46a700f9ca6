/*
 * Shows a list of company survey results, one inflated row per SurveyCompanyModel. refresh
 * replaces the rows and addAllData appends them, and both then redraw the list. getView inflates a
 * row only when no recycled view is offered, then hands the model to the ViewHolder stored in the
 * row's tag, whose update fills the company name, legal and create-date text.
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
import com.weltania.chat.service.model.SurveyCompanyModel;

import java.util.ArrayList;
import java.util.List;

public class SurveyCompanyListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<SurveyCompanyModel> mlist;

	public SurveyCompanyListAdapter(Context context) {
		this.mContext = context;
		this.mlist = new ArrayList<SurveyCompanyModel>();
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Copies the given models into the owned list, so the caller's list is not kept.
	 */
	public void refresh(List<SurveyCompanyModel> list) {

		this.mlist.clear();
		this.mlist.addAll(list);
		this.notifyDataSetChanged();
	}

	public void addAllData(List<SurveyCompanyModel> list) {
		this.mlist.addAll(list);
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
			convertView = inflater.inflate(
					R.layout.survey_company_list_item, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		SurveyCompanyModel s = mlist.get(position);
		vh.update(s);
		return convertView;
	}

	/**
	 * Inner class that finds the three text views once per inflated row and keeps them for reuse.
	 */
	public class ViewHolder {
		TextView companyName;
		TextView legalName;
		TextView createTime;

		public SurveyCompanyModel model;

		public ViewHolder(View v) {
			companyName = (TextView) v.findViewById(R.id.companyname);
			legalName = (TextView) v.findViewById(R.id.lagel_name);
			createTime = (TextView) v.findViewById(R.id.create_time);
		}

		public void update(SurveyCompanyModel s) {
			this.model = s;
			// The legal and date lines each put a fixed label before the value, or before a fixed
			// placeholder when the value is null or empty; the company name is set unchanged.
			companyName.setText(s.getCompanyname());
			legalName.setText("法人： "
					+ (TextUtils.isEmpty(s.getLegal()) ? "未知" : s.getLegal()));
			createTime
					.setText("成立日期： "
							+ (TextUtils.isEmpty(s.getCreatedate()) ? "未知" : s
									.getCreatedate()));
		}
	}

}
