/*
 * Lists comment and like notifications in a ListView, in a real-name or anonymous style fixed by
 * the type passed to the constructor. getView inflates one of two row layouts by that type and
 * reuses rows through the CommentLikeViewHolder kept in each row's tag. The holder fills avatar,
 * name, job, time and comment text from the list, shows the referenced post either as an image or
 * as text, and wires clicks that open a profile or the post's discussion screen. refresh replaces
 * the rows and add appends more, both redrawing the list.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.CommentLikeModel;
import com.weltania.newreviewsandroid.ui.activity.AnonymousDiscussActivity;
import com.weltania.newreviewsandroid.ui.activity.DiscussActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;

public class CommentLikeAdapter extends BaseAdapter {
	private List<CommentLikeModel> list;
	private Context mContext;
	/**
	 * Set once in the constructor; it picks the row layout and, inside the click handlers, whether
	 * profile taps are ignored and which discussion screen opens.
	 */
	private int type = 0;  //type=0代表实名 type=1代表匿名
	
	private DisplayImageOptions avatarOptions;//头像
	private DisplayImageOptions mSinglePicOption;//单图
	
	
	public CommentLikeAdapter(Context context, int type) {
		mContext = context;
		list = new ArrayList<CommentLikeModel>();
		this.type = type;

		// The avatar corner radius is 60dp converted to pixels for the screen density, and EXACTLY
		// scaling asks the loader to decode close to the target view size.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.detail_head)		//设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.detail_head)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.detail_head)	//设置图片加载/解码过程中错误时候显示的图片
				.displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(context, 60.0f)))
				.imageScaleType(ImageScaleType.EXACTLY)
	            .considerExifParams(true)
				.cacheInMemory(true)				//设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)					//设置下载的图片是否缓存在SD卡中
				.build();							//创建配置过得DisplayImageOption对象

		mSinglePicOption = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default_list)		//设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.img_default_list)	//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_default_list)		//设置图片加载/解码过程中错误时候显示的图片
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY)
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentLikeViewHolder holder;
		if (convertView == null) {
            // Because type never changes after construction, a recycled convertView always already
            // has the layout this branch would inflate.
            if (type == 0) {   //实名
            	convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_and_zambia_item, null);
            } else {   //匿名
            	convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_and_zan_item_niming, null);
            }
			holder = new CommentLikeViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentLikeViewHolder) convertView.getTag();
		}
		holder.updateView(position);
		return convertView;
	}
	
	public class CommentLikeViewHolder {
		private ImageView mAvatar;   //头像
		private ImageView mShowImage;   //单图
		private TextView mNickName;    //昵称
		private TextView mJobPosition;    //职位
		private TextView mPublishTime;   //发表时间
		private TextView mCommentContent;    //评论内容  "评论了你"
		private TextView mShowContent;   //对秀透的评论
		private TextView lineText;
		
		private CommentLikeModel data;
		private RelativeLayout show_layout;
		
		public CommentLikeViewHolder(View view) {
			mAvatar = (ImageView) view.findViewById(R.id.head_portrait);
			mShowImage = (ImageView) view.findViewById(R.id.show_image);
			mNickName = (TextView) view.findViewById(R.id.name_what);
			mJobPosition = (TextView) view.findViewById(R.id.job_position);
			mPublishTime = (TextView) view.findViewById(R.id.publish_time);
			mCommentContent = (TextView) view.findViewById(R.id.comment_content);
			mShowContent = (TextView) view.findViewById(R.id.show_content);
			lineText = (TextView) view.findViewById(R.id.text_divider);
			show_layout = (RelativeLayout) view.findViewById(R.id.show_layout);
		}
		
		/**
		 * Listeners are rebound on every call so each click uses the model of the row's current
		 * position; model is final so the anonymous listeners can capture it.
		 */
		public void updateView(int position) {
			final CommentLikeModel model = list.get(position);
			this.data = model;
			// Each bind requests the avatar again; the memory and disk caches enabled in
			// avatarOptions let repeat binds reuse the loaded image.
			ImageLoader.getInstance().displayImage(model.getPhoto(), mAvatar, avatarOptions);    
			mNickName.setText(model.getNickname()); 
			mJobPosition.setText(model.getJobposition());
			mPublishTime.setText(model.getPublishtime());  
			mCommentContent.setText(model.getConmmentcontent());
			// Item type 1 or 2 means mycontent is passed to the image loader and shown in
			// mShowImage; type 3 means it is shown as text in mShowContent, and the other view is
			// hidden.
			if (model.getType() == 1 || model.getType() == 2) {
				ImageLoader.getInstance().displayImage(model.getMycontent(), mShowImage, mSinglePicOption);
				mShowImage.setVisibility(View.VISIBLE);
				mShowContent.setVisibility(View.GONE);
			} else if (model.getType() == 3) {
				mShowImage.setVisibility(View.GONE);
				mShowContent.setVisibility(View.VISIBLE);
				mShowContent.setText(model.getMycontent()); 
			}
			
			mNickName.setOnClickListener(new View.OnClickListener() {   //点击昵称
				@Override
				public void onClick(View v) {
					// In an anonymous list a tap on the name does nothing, so no profile screen is
					// opened.
					if (type == 1) return;   //匿名页面不进入个人页面
					Intent intent = new Intent(mContext,FriendsProfileForAcitity.class);
					intent.putExtra("friendid", model.getUserid());
					mContext.startActivity(intent);
				}
			});
			
			mAvatar.setOnClickListener(new View.OnClickListener() {   //点击头像
				@Override
				public void onClick(View v) {
					if (type == 1) return;   //匿名页面不进入个人页面
					Intent intent = new Intent(mContext,FriendsProfileForAcitity.class);
					intent.putExtra("friendid", model.getUserid());
					mContext.startActivity(intent);
				}
			});

			mShowImage.setOnClickListener(new View.OnClickListener() {  //单图
				@Override
				public void onClick(View v) {
					// Both branches pass the post's showid and type "0"; only the target screen
					// and its SHOWID key constant differ by list type.
					Intent intent = new Intent();
					if (type == 1) {
						intent.setClass(mContext, AnonymousDiscussActivity.class);
						intent.putExtra("type", "0");
						intent.putExtra(AnonymousDiscussActivity.SHOWID, model.getShowid());
					} else {
						intent.setClass(mContext, DiscussActivity.class);
						intent.putExtra(DiscussActivity.SHOWID, model.getShowid());
						intent.putExtra("type", "0");
					}
					mContext.startActivity(intent);
				}
			});

			mShowContent.setOnClickListener(new View.OnClickListener() {  //文本
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (type == 1) {
						intent.setClass(mContext, AnonymousDiscussActivity.class);
						intent.putExtra("type", "0");
						intent.putExtra(AnonymousDiscussActivity.SHOWID, model.getShowid());
					} else {
						intent.setClass(mContext, DiscussActivity.class);
						intent.putExtra(DiscussActivity.SHOWID, model.getShowid());
						intent.putExtra("type", "0");
					}
					mContext.startActivity(intent);
				}
			});
		}
	}

	/**
	 * Clears and then copies the given items, so later changes to the caller's list are not
	 * reflected until the next refresh.
	 */
	public void refresh(List<CommentLikeModel> list) {
		this.list.clear();
		this.list.addAll(list);
		
		notifyDataSetChanged();
	}

	/**
	 * Appends without clearing, for loading further items; the same items added twice appear
	 * twice.
	 */
	public void add(List<CommentLikeModel> list) {
		this.list.addAll(list);
		
		notifyDataSetChanged();
	}
}
