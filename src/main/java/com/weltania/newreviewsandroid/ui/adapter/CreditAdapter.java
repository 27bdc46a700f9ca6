/*
 * Feeds a ListView of company search results from SearchCreditItemModel entries, kept in a private
 * list that refresh replaces and add extends before notifyDataSetChanged. getView inflates
 * item_credit only for rows without a recycled view and stores a FindHolder in the tag. update
 * then fills the company name and location from the entry at that position. Each row's button
 * carries the same fixed label, and tapping it hands the entry to the OnFollowListener registered
 * through setListener.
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
import com.weltania.newreviewsandroid.service.net.data.SearchCreditItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class CreditAdapter extends BaseAdapter {

	private Context context;
	private List<SearchCreditItemModel> list = new ArrayList<>();
	private OnFollowListener listener;
	private DisplayImageOptions avatarOptions;

	public CreditAdapter(Context context){
		this.context = context;
		// team is the placeholder for loading, an empty URI and failure; a corner radius of 0
		// leaves images unrounded.
		avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.team)
			.showImageForEmptyUri(R.drawable.team)
			.showImageOnFail(R.drawable.team)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.displayer(new RoundedBitmapDisplayer(0))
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		FindHolder holder = null;
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_credit, null);
			holder = new FindHolder(view);
			view.setTag(holder);
		}else{
			holder = (FindHolder)view.getTag();
		}
		holder.update(position);
		return view;
	}
	
	/**
	 * Replaces every entry with the elements of the given list; an empty list empties the adapter.
	 */
	public void refresh(List<SearchCreditItemModel> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Appends without removing duplicates.
	 */
	public void add(List<SearchCreditItemModel> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Called with the row's entry when its button is tapped.
	 */
	public static interface OnFollowListener{
		public void onFollow(SearchCreditItemModel item);
	}
	
	public class FindHolder{
		
		private View view;
		private TextView follow;
		private TextView companyName;
		private TextView companyIndustry;
		private View company_place_divider;
		private TextView companyPlace;
		private SearchCreditItemModel data;
		private ImageView companyLogo;

		public SearchCreditItemModel getData() {
			return data;
		}

		public void setData(SearchCreditItemModel data) {
			this.data = data;
		}

		public FindHolder(View view){
			this.view = view;
			company_place_divider = view.findViewById(R.id.company_place_divider);
			companyPlace = (TextView) view.findViewById(R.id.company_place);
			follow = (TextView) view.findViewById(R.id.follow);
			companyName = (TextView) view.findViewById(R.id.company_name);
			companyIndustry = (TextView) view.findViewById(R.id.company_industry);
		}
		
		public void update(final int position){
			final SearchCreditItemModel d = list.get(position);
			this.data = d;
			companyName.setText(d.getCompanyname());

			companyIndustry.setText(d.getIndustry());
			// Industry is set but hidden on every bind, and the place divider is hidden too, so
			// rows show only the name and location.
			companyIndustry.setVisibility(View.GONE);

			companyPlace.setText(d.getLocation());
			company_place_divider.setVisibility(View.GONE);

			// A fixed literal, the same for every row.
			follow.setText("查询信用");
			// A new listener replaces the old one on each bind; it reads list.get(position) at
			// click time and does nothing when no listener is set.
			follow.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null){
						listener.onFollow(list.get(position));
					}
				}
			});
		}
	}

	public void setListener(OnFollowListener listener) {
		this.listener = listener;
	}
}
