/*
 * Feeds a ListView rows of IndustryMedol items, each showing the item's name and an arrow whose
 * visibility follows the item's child flag. Rows are recycled through a ViewHolder kept in the
 * view's tag, and setData swaps in a new list and redraws.
 */
package com.weltania.chat.ui.adapter;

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
	 * Held by reference, not copied, so changes the caller makes to this list appear on the next
	 * redraw.
	 */
	private List<IndustryMedol> mList;
	private Context mContext;
	private LayoutInflater inflater;

	public ChooseAdapter(List<IndustryMedol> mList, Context mContext) {

		this.mList = mList;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public void setData(List<IndustryMedol> mList) {
		// Empties the old list object before dropping it, so a caller still holding the list given
		// to the constructor sees it cleared.
		this.mList.removeAll(this.mList);
		this.mList = mList;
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.choose_adapter_item, null);
			holder.nameText = (TextView) view
					.findViewById(R.id.item_industry_textview_name);
			holder.checkedText = (TextView) view
					.findViewById(R.id.item_checkedText);
			holder.arrowImage = (ImageView) view
					.findViewById(R.id.item_arrow_image);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		IndustryMedol choosedata = mList.get(position);
		// A flag of "0" hides the arrow and any other value shows it; both branches are needed
		// because a recycled row may still carry the previous row's visibility.
		if (choosedata.getHaschild().equals("0")) {
			holder.arrowImage.setVisibility(View.GONE);
		}else {
			holder.arrowImage.setVisibility(View.VISIBLE);
		}
		holder.nameText.setText(choosedata.getName());
		return view;
	}

	class ViewHolder {
		TextView nameText;
		TextView checkedText;
		ImageView arrowImage;

	}

}
