/*
 * Feeds a ListView of people from CompanyPersonItemModel entries kept in a private list, which
 * refresh replaces and add extends, each followed by notifyDataSetChanged. getView inflates
 * item_find_person only when no recycled row is offered and keeps a FindHolder in the view tag.
 * The holder's update reads the entry at the given position and fills the name, position text,
 * avatar and follow icon. The follow icon is hidden when the entry belongs to the user stored in
 * UserInfoSharePreferences, and tapping it passes the entry to the OnFollowListener set through
 * setListener, if there is one.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.CompanyPersonItemModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class CompanyPersonAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned list: refresh and add copy elements in, so later changes to a caller's list do not
	 * show until one of them is called again.
	 */
	private List<CompanyPersonItemModel> list = new ArrayList<>();
	private OnFollowListener listener;
	/**
	 * Built once and shared by every row: detail_head covers loading, an empty URI and failure,
	 * and the rounded displayer uses a 1000-pixel corner radius.
	 */
	private DisplayImageOptions avatarOptions;

	public CompanyPersonAdapter(Context context){
		this.context = context;
		
		avatarOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.detail_head)
		.showImageForEmptyUri(R.drawable.detail_head)
		.showImageOnFail(R.drawable.detail_head)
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
		// The id is just the position, so it does not stay with an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		FindHolder holder = null;
		// A recycled view already carries its FindHolder in its tag, so the findViewById lookups
		// run only once per row view.
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_find_person, null);
			holder = new FindHolder(view);
			view.setTag(holder);
		}else{
			holder = (FindHolder)view.getTag();
		}
		holder.update(position);
		return view;
	}
	
	public void refresh(List<CompanyPersonItemModel> list){
		// Clearing first makes this a full replace; an empty list leaves getCount at 0.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	public void add(List<CompanyPersonItemModel> list){
		// Appends after the current entries without checking for duplicates.
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Tied to one row view for its lifetime and rebound to a new position on each getView call;
	 * data records the entry bound last.
	 */
	public class FindHolder{
		
		private View view;
		private TextView username;
		private TextView userCompany;
		private ImageView headIcon;
		private ImageView follow;
		private TextView textOffice;
		private CompanyPersonItemModel data;
		private ImageView vIcon;

		public CompanyPersonItemModel getData() {
			return data;
		}

		public void setData(CompanyPersonItemModel data) {
			this.data = data;
		}

		public FindHolder(View view){
			this.view = view;
			follow = (ImageView) view.findViewById(R.id.follow);
			username = (TextView) view.findViewById(R.id.username);
			userCompany = (TextView) view.findViewById(R.id.usercompany);
			textOffice = (TextView) view.findViewById(R.id.text_office);
			headIcon = (ImageView) view.findViewById(R.id.head_icon);
			vIcon = (ImageView) view.findViewById(R.id.img_v);
		}
		
		public void update(final int position){
			final CompanyPersonItemModel d = list.get(position);
			this.data = d;
			username.setText(d.getNickname());
			userCompany.setText(d.getCompanyname());
			// The company text is set but hidden on every bind.
			userCompany.setVisibility(View.GONE);
			textOffice.setText(d.getPosition());
	        ImageLoader.getInstance()
			.displayImage(d.getUseravatar(), headIcon, avatarOptions);
			// With no stored user or an empty stored id, the follow icon keeps whatever visibility
			// and image it had from an earlier bind.
			UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
			if(userInfoModel != null&&!TextUtils.isEmpty(userInfoModel.getUserid())){
				if(userInfoModel.getUserid().equals(data.getUserid())){
					follow.setVisibility(View.GONE);
				}else{
					follow.setVisibility(View.VISIBLE);
					// A focused value of "1" shows the cancel image; any other value, null
					// included, shows the follow image.
					if("1".equals(d.getFocused())){
						follow.setImageResource(R.drawable.follow_cencel);
					}else{
						follow.setImageResource(R.drawable.follow);
					}
				}
			}
		// Both branches set visibility, so a recycled row never keeps the badge of its previous
		// entry; only the value 3 shows it.
		if(d.getAuthentication()==3){
		    vIcon.setVisibility(View.VISIBLE);
		}else {
		    vIcon.setVisibility(View.GONE);
		}
			TouchUtil.createTouchDelegate(follow, PhoneUtil.dip2px(context,50));
			// The listener is replaced on each bind and calls list.get(position) at click time, so
			// it passes whatever entry sits at that position when tapped; with no listener set the
			// tap does nothing.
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

	/**
	 * Receives the row's model when its follow icon is tapped.
	 */
	public static interface OnFollowListener{
		public void onFollow(CompanyPersonItemModel item);
	}
}
