/*
 * Shows a list of discussion comments from DiscussModel entries kept in a private list that
 * refresh replaces and addData extends. getView reuses a CommentHolder kept in the row's tag, and
 * CommentHolder.update fills the time, avatar, name and content. Unless setIsAnoymous has turned
 * on anonymous mode, taps on the name or avatar open a profile screen. Comments of type "1" get a
 * colored reply prefix built by getString. Profile navigation compares the entry's user id with
 * the one stored in UserInfoSharePreferences to choose between the own-profile activity and the
 * friend-profile activity.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.DiscussModel;
import com.weltania.newreviewsandroid.ui.activity.PersionInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class DisscusAdapter extends BaseAdapter {

	private List<DiscussModel> list = new ArrayList<>();
	private Context mContext;
	private DisplayImageOptions detailImageOptions;
	/**
	 * Read on every bind, so a change takes effect on rows bound after it; when true, names are
	 * shown plain and no click listeners are attached.
	 */
	private boolean isAnoymous = false;

	public DisscusAdapter(Context context) {
		mContext = context;

		// displayer is called twice and the builder keeps the last value, so rows use the rounded
		// displayer with a 1000-pixel radius rather than the simple one. EXACTLY scales the
		// decoded image down to the target view size.
		detailImageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.detail_head)
		.showImageForEmptyUri(R.drawable.detail_head)
		.showImageOnFail(R.drawable.detail_head)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
		.cacheInMemory(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(1000))//是否设置为圆角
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
	public long getItemId(int id) {
		// Returns the position passed in.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		CommentHolder commentHolder;
		// Inflates item_discuss_list only when no recycled view is given; otherwise it reuses the
		// CommentHolder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discuss_list, null);
			commentHolder = new CommentHolder(convertView);
			convertView.setTag(commentHolder);
		} else {
			commentHolder = (CommentHolder) convertView.getTag();
		}
		commentHolder.update(list.get(position));
		return convertView;
	}
	
	public void setIsAnoymous(boolean isAnoymous){
		this.isAnoymous = isAnoymous;
	}

	class CommentHolder {
		public View view;
		private ImageView avatarImg;
		private TextView nameText;
		private TextView timeText;
		private TextView contentText;

		public CommentHolder(View view) {
			nameText = (TextView) view.findViewById(R.id.text_name);
			timeText = (TextView) view.findViewById(R.id.text_time);
			contentText = (TextView) view.findViewById(R.id.text_content);
			avatarImg = (ImageView) view.findViewById(R.id.img_avatar);
		}

		public void update(final DiscussModel model) {
			// The avatar's touch delegate is set up again on every bind, with 20 dp converted to
			// pixels.
			TouchUtil.createTouchDelegate(avatarImg, PhoneUtil.dip2px(mContext,20));
			timeText.setText(model.getPublishtime());
			// Non-anonymous rows send taps on both the avatar and the name to goUserInfo with this
			// row's model, and show the name together with its position.
			if(!isAnoymous){
				avatarImg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goUserInfo(model);
					}
				});
				nameText.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						goUserInfo(model);
					}
				});
				nameText.setText(getName(model.getUsername(),model.getPosition()));
			}else{
				nameText.setText(model.getUsername());
			}
			ImageLoader.getInstance().displayImage(model.getUseravatar(),
					avatarImg, detailImageOptions);
			// Type "1" marks a reply: the content is prefixed with the other user's name plus a
			// colon and colored by getString; any other type shows the content alone.
			if("1".equals(model.getType())){
				contentText.setText(getString(model.getOtherUserName()+":", model.getCommentContent()));
			}else{
				contentText.setText(model.getCommentContent());
			}
		}

		/**
		 * Builds a fixed two-character prefix followed by the name and the text, then colors three
		 * ranges. For example, name "Tom:" and text "hi" give spans 0–2 for the prefix, 2–6 for
		 * the name and 6–8 for the text. string must be non-null because its length sets the last
		 * bound.
		 */
		private SpannableStringBuilder getString(String name,String string) {
			SpannableStringBuilder sb = new SpannableStringBuilder("回复"+name+string);
			sb.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), 0, 2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new ForegroundColorSpan(Color.parseColor("#0b62a5")), 2, 2+name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.setSpan(new ForegroundColorSpan(Color.parseColor("#6a6a6a")), 2+name.length(), 2+name.length()+string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			return sb;
		}

		/**
		 * Joins name and company with " | " only when both are non-empty, otherwise uses the name
		 * alone, then styles the name part at 15 dp and the rest at 13 dp. For example, "Li" and
		 * "CEO" give "Li | CEO", with 0–2 in the name style and 2–8 in the info style. With no
		 * company, the second pair of spans covers an empty range. name must be non-null because
		 * its length sets every span bound.
		 */
		private SpannableString getName(String name, String company) {
			String key = " | ";
			String string = "";
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(company)) {
				string = name + key
						+ company;
			} else {
				string = "" +(name);
			}

			SpannableString spanString = new SpannableString(string);
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(15, true);
			spanString.setSpan(span, 0, name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(
					new ForegroundColorSpan(mContext.getResources().getColor(R.color.disscus_name)),0,
					name.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

			span = new AbsoluteSizeSpan(13, true);
			spanString.setSpan(span, name.length(), string.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new ForegroundColorSpan(mContext.getResources()
					.getColor(R.color.info_color)), name.length(),
					string.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			return spanString;
		}
		
		/**
		 * Opens PersionInfoActivity when the comment's author is the stored user, otherwise
		 * FriendsProfileForAcitity with the author's id under "friendid". With no stored user or
		 * an empty stored id, the tap does nothing.
		 */
		private void goUserInfo(final DiscussModel model){
			final Intent intent = new Intent();
			UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(mContext);
			if(userInfoModel != null&&!TextUtils.isEmpty(userInfoModel.getUserid())){
				if(userInfoModel.getUserid().equals(model.getUserid())){
					intent.setClass(mContext, PersionInfoActivity.class);
					mContext.startActivity(intent);
				}else{
					intent.setClass(mContext, FriendsProfileForAcitity.class);
					intent.putExtra("friendid", model.getUserid());
					mContext.startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Replaces all comments with the given ones; an empty list empties the adapter.
	 */
	public void refresh(List<DiscussModel> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	/**
	 * Appends after the existing comments without removing duplicates.
	 */
	public void addData(List<DiscussModel> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}


}
