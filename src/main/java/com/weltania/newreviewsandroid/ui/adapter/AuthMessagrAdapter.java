/*
 * Lists users awaiting approval, one row each, with nickname, reason, job position and avatar,
 * plus an action label whose text follows the item's overdue and accepted state. Rows are recycled
 * through a ViewHolder kept in the view tag, and update rebinds every field and listener for the
 * current position. A tap on 通过 hands the model and its position to the CallBack set through
 * setListener; a tap on the avatar or the text area opens FriendsProfileForAcitity for that user
 * id. refresh replaces the rows and addData appends, both notifying the list.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.UserModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AuthMessagrAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Filled only by copying elements in refresh and addData.
	 */
	private List<UserModel> list = new ArrayList<UserModel>();
	private DisplayImageOptions avatarOptions;
	private CallBack listener;
	private static final double EARTH_RADIUS = 6378.137;

	public interface CallBack{
		void passNet(UserModel model,int position);

	}
	public AuthMessagrAdapter(Context context) {
		super();
		this.context = context;

		avatarOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.detail_head)
		.showImageForEmptyUri(R.drawable.detail_head)
		.showImageOnFail(R.drawable.detail_head).cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).displayer(new RoundedBitmapDisplayer(1000)).build();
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
		// Reuses the recycled row and its holder when one is given, so update must reset
		// everything that differs between items.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_auth_message, null);	
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(position);
		return convertView;
	}

	public void addData(List<UserModel> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void refresh(List<UserModel> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public class ViewHolder{
		private ImageView  headIcon;
		private TextView userName;
		private TextView userCompany;
		private TextView distance;
		private TextView follow;
		private LinearLayout mContentLayout;
		private TextView textOffice;
		/**
		 * The item this row shows now; the click listeners read it at tap time, so a recycled row
		 * acts on its new item.
		 */
		public UserModel data;

		public ViewHolder(View view) {
			headIcon = (ImageView) view.findViewById(R.id.head_icon);
			userName = (TextView) view.findViewById(R.id.username);
			userCompany = (TextView) view.findViewById(R.id.usercompany);
			distance = (TextView) view.findViewById(R.id.distance);
			follow = (TextView) view.findViewById(R.id.follow);
			textOffice = (TextView)view.findViewById(R.id.text_office);
			mContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		}

		public void update(final int position){
			final UserModel model = list.get(position);
			data = model;

			// The distance view is hidden in every row.
			distance.setVisibility(View.GONE);

			userName.setText(model.getNickname());
			userCompany.setText(model.getReason());
			Log.i("AuthMessage", "model.getJobposition()");
			textOffice.setText(model.getJobposition());

			// a recycled row must not keep the pass listener of a previous item
			follow.setOnClickListener(null);
			// When overdue is "0", an accepted item shows 已通过 with no listener and any other shows
			// 通过 and can be tapped; any other overdue value, null included, shows 验证失效.
			if("0".equals(model.getOverdue())){
				if(model.isAccepted()){
					follow.setText("已通过");
				}else{
					follow.setText("通过");
					follow.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// isAccepted is checked again at tap time, so once the caller marks
							// the model accepted, further taps on the same binding send nothing.
							if(!data.isAccepted() && listener != null){
								listener.passNet(data,position);
							}
						}
					});
				}
			}else{
				follow.setText("验证失效");
			}

			/**
			 * 跳转到朋友信息页
			 */
			headIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(data != null){
						Intent intent = new Intent(context, FriendsProfileForAcitity.class);
						intent.putExtra("friendid", data.getUserid());
						context.startActivity(intent);
					}

				}
			});
			mContentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(data != null){
						Intent intent = new Intent(context, FriendsProfileForAcitity.class);
						intent.putExtra("friendid", data.getUserid());
						context.startActivity(intent);
					}
				}
			});

			ImageLoader.getInstance().displayImage(model.getPhoto(), headIcon, avatarOptions);
		}
	}

	public void setListener(AuthMessagrAdapter.CallBack listener) {
		this.listener = listener;
	}
}
