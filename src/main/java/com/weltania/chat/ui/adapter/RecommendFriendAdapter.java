/*
 * Backs a list of recommended friends with its own item list, which refresh replaces and addData
 * extends, each followed by notifyDataSetChanged. getView reuses a ViewHolder stored in the row's
 * tag and binds the item at that position: user name, job, relation tag and relation value. When
 * the item has an avatar URL, the image is loaded with rounded corners through the shared
 * ImageLoader; otherwise a text badge shows the last character of the user name on a background
 * keyed on the user id.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.RecommendFriendModel;
import com.weltania.chat.ui.util.AvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RecommendFriendAdapter extends BaseAdapter {

	/**
	 * Starts empty and changes only through refresh and addData.
	 */
	private List<RecommendFriendModel> list = new ArrayList<RecommendFriendModel>();
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;

	public RecommendFriendAdapter(Context context) {
		mContext = context;
		imageLoader = ImageLoader.getInstance();
		// Loading, empty-URI and failure cases all show the same drawable; the displayer rounds
		// corners with a radius of 10.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.team)
				.showImageForEmptyUri(R.drawable.team)
				.showImageOnFail(R.drawable.team).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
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
		RecommendFriendModel model = list.get(position);
		// Views are inflated only when no recycled row is offered; a reused row keeps its
		// ViewHolder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.recommend_friend_layout, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(model);
		return convertView;
	}

	public class ViewHolder {
		private TextView title;
		private TextView profession;
		private TextView products;
		private ImageView image;
		private TextView avatarText;
		private TextView relationtag;
		public RecommendFriendModel data;

		public ViewHolder(View view) {
			title = (TextView) view.findViewById(R.id.name);
			profession = (TextView) view.findViewById(R.id.profession);
			products = (TextView) view.findViewById(R.id.products);
			image = (ImageView) view.findViewById(R.id.head_image);
			avatarText = (TextView) view.findViewById(R.id.avatar_text);
			relationtag = (TextView) view.findViewById(R.id.relationtag);
		}

		public void update(RecommendFriendModel model) {
			data = model;
			String avatarStr = model.getAvatar();
			// Every field is set or cleared on each bind because a reused row would otherwise keep
			// the previous item's text.
			if (model.getUserName() != null){
				title.setText(model.getUserName());
			} else {
				title.setText("");
			}
			// Text is only set when a value is present. Otherwise the view is cleared.
			if (!TextUtils.isEmpty(model.getUserJob())){
				profession.setText(model.getUserJob());
			} else {
				profession.setText("");
			}
			// An empty relation tag hides the view instead of clearing its text.
			if (!TextUtils.isEmpty(model.getRelationtag())){
				relationtag.setText(model.getRelationtag());
				relationtag.setVisibility(View.VISIBLE);
			} else {
				relationtag.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(model.getRelationvalue())){
				products.setText(model.getRelationvalue());
			} else {
				products.setText("");
			}
			Log.e("tag","products="+model.getRelationvalue());
			if (TextUtils.isEmpty(avatarStr)) {
				avatarText.setVisibility(View.VISIBLE);
				image.setVisibility(View.GONE);
				// For example, a user name of "Alice" gives "e"; an empty or null name leaves the
				// badge blank.
				if (!TextUtils.isEmpty(model.getUserName())) {
					avatarText.setText(model.getUserName().substring(
							model.getUserName().length() - 1));
				} else {
					avatarText.setText("");
				}
				// The badge background comes from AvatarUtil, keyed on the user id rather than the
				// name.
				avatarText.setBackgroundResource(AvatarUtil.getInstanse(
						mContext).backAvatarId(model.getUserid()));
			} else {
				avatarText.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(avatarStr, image, avatarOptions);
			}
		}
	}

	public void refresh(List<RecommendFriendModel> newItems) {
		// Copies the new items into the adapter's own list, so later changes to the passed list
		// are not shown.
		list.clear();
		list.addAll(newItems);
		notifyDataSetChanged();
	}

	public void addData(List<RecommendFriendModel> mapList) {
		// Appends after the current items, keeping the positions of rows already shown.
		list.addAll(mapList);
		notifyDataSetChanged();
	}

}
