/*
 * Binds a list of ShowdDetailItemModel posts to list rows in one of three layouts, picked per item
 * from its showtype: a grid of several images, one image, or text only. getView asks
 * getItemViewType for the layout, inflates it, builds the matching BaseViewHolder and calls
 * updateView, which reads the item from the shared list and fills nickname, title, time, and like
 * and comment counts. refresh and add change that list and notify the list view. Clicks are passed
 * outward through likeListener and callBack, and mTargetID, set through setTarget, decides
 * together with the logged-in user whether the more button shows.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.BigImageAcitivity;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.data.ShowImageModel;
import com.weltania.newreviewsandroid.service.net.data.ShowdDetailItemModel;
import com.weltania.newreviewsandroid.ui.activity.AnonymousDiscussActivity;
import com.weltania.newreviewsandroid.ui.view.ShowMultImageGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import netlib.util.PhoneUtil;
import netlib.util.TouchUtil;

public class AnonymousAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Backing rows, filled only by copying elements in refresh and add; the caller's list object
	 * itself is not stored.
	 */
	private List<ShowdDetailItemModel> list;
	/**
	 * Row type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount()-1,
	 * so a fourth type also means raising getViewTypeCount.
	 */
	public static final int SINGLE_PICTURE = 0;
	public static final int MULT_PICTURE = 1;
	public static final int TEXT_ONLY = 2;

	private DisplayImageOptions avatarOptions;
	private DisplayImageOptions mSinglePicOption;

	/**
	 * Like icons, chosen per row by the item's liked flag.
	 */
	private Drawable praise;
	/**
	 * Set by the host; each like tap is forwarded to it with the tapped view's tag set to that
	 * row's model.
	 */
	private android.view.View.OnClickListener likeListener;
	
	private Drawable noPraise;

	/**
	 * Receives the show id when the more button is tapped; may be null, in which case the tap does
	 * nothing.
	 */
	private CallBack callBack;

	public interface CallBack{
		void delete(String Showid);
	}

	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

	public AnonymousAdapter(Context context) {
		super();
		this.context = context;
		this.list = new ArrayList<ShowdDetailItemModel>();

		avatarOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.detail_head)
		.showImageForEmptyUri(R.drawable.detail_head)
		.showImageOnFail(R.drawable.detail_head)
		.displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(context,22)))
		.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
		.cacheInMemory(true).cacheOnDisk(true).build();

		// img_default_list stands in while the single image loads, when its URL is empty and when
		// loading fails.
		mSinglePicOption = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_default_list)
		.showImageForEmptyUri(R.drawable.img_default_list)
		.showImageOnFail(R.drawable.img_default_list)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
		.cacheInMemory(true).cacheOnDisk(true).build();

		// setCompoundDrawables draws a drawable at its own bounds, so without setBounds the icon
		// would have empty bounds and show nothing beside the like count.
		praise = context.getResources().getDrawable(R.drawable.praise);
		praise.setBounds(0, 0, praise.getMinimumWidth(), praise.getMinimumHeight());

		noPraise = context.getResources().getDrawable(R.drawable.praise_no);
		noPraise.setBounds(0, 0, noPraise.getMinimumWidth(), noPraise.getMinimumHeight());
	}

	@Override
	public int getViewTypeCount() {
		// Must match the three row type constants, 0 to 2; the list view keeps a separate pool of
		// recycled rows per type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// showtype 1 gives MULT_PICTURE, 2 SINGLE_PICTURE and 3 TEXT_ONLY; any other value returns
		// -1, for which getView builds no holder.
		int type = -1;
		ShowdDetailItemModel item = list.get(position);
		if(item.getShowtype() == 1){
			type = MULT_PICTURE;
		}else if(item.getShowtype() == 2){
			type = SINGLE_PICTURE;
		}else if(item.getShowtype() == 3){
			type = TEXT_ONLY;
		}
		return type;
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
		// The row position serves as id, so ids do not follow an item across refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new layout is inflated and a new holder attached on each call, by the row's type,
		// replacing convertView rather than reusing it; for type -1 no case matches and
		// convertView is returned as passed in.
		int type = getItemViewType(position);
		BaseViewHolder holder = null;
		switch (type) {
		case SINGLE_PICTURE:
			convertView = LayoutInflater.from(context).inflate(R.layout.single_picture_anonymous_layout, null);		
			holder = new SinglePicHolder(convertView);
			convertView.setTag(holder);
			break;
		case MULT_PICTURE:
			convertView = LayoutInflater.from(context).inflate(R.layout.mult_picture_anonymous_layoyt, null);			
			holder = new MultPicHolder(convertView);
			convertView.setTag(holder);
			break;
		case TEXT_ONLY:
			convertView = LayoutInflater.from(context).inflate(R.layout.text_only_anonymous_layout, null);			
			holder = new TextHolder(convertView);
			convertView.setTag(holder);
			break;
		}
		if(holder != null){
			holder.updateView(position);
		}
		return convertView;
	}
	
	/**
	 * Compared in each holder with the logged-in user id; the more button shows only when this id,
	 * the user id and the post's author id are all equal. It is read at bind time, so call
	 * setTarget before rows are bound or refresh afterwards.
	 */
	private String mTargetID = "";
	/**
	 * Replaces all rows with a copy of the given items; the argument must not be null, since
	 * addAll throws on null.
	 */
	public void refresh(List<ShowdDetailItemModel> list){
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the current rows, keeping existing positions; also needs a non-null list.
	 */
	public void add(List<ShowdDetailItemModel> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void setTarget(String id){
		this.mTargetID = id;
	}
	
	public void setLikeListener(android.view.View.OnClickListener likeListener){
		this.likeListener = likeListener;
	}
	
	/**
	 * Holder for showtype 1: hands all images of the post to its own ShowMultImageAdapter inside a
	 * ShowMultImageGridView.
	 */
	public class MultPicHolder extends BaseViewHolder{
		private ShowMultImageAdapter multPicAdapter;
		private ShowMultImageGridView mSharePicList;
		private TextView mNickName;
		private TextView mShowTitle;
		private TextView mShareTime;
		private TextView mLikeCount;
		private TextView mCommentCount;
		private ImageView moreImg;

		public MultPicHolder(View view) {
			multPicAdapter = new ShowMultImageAdapter(context);
			mSharePicList = (ShowMultImageGridView) view.findViewById(R.id.share_mult_pic);
			// Not focusable, so the grid does not take focus away from the surrounding list row.
			mSharePicList.setFocusable(false);
			mSharePicList.setAdapter(multPicAdapter);

			mNickName = (TextView) view.findViewById(R.id.share_user_nickname);
			mShowTitle = (TextView) view.findViewById(R.id.share_title);
			mShareTime = (TextView) view.findViewById(R.id.share_time);
			mLikeCount = (TextView) view.findViewById(R.id.like_count);
			mCommentCount = (TextView) view.findViewById(R.id.comment_count);
			moreImg = (ImageView) view.findViewById(R.id.img_more);
		}

		@Override
		public void updateView(int position) {
			final ShowdDetailItemModel model = list.get(position);

			if(model != null){
				// Both the image list and the more-button check are applied only when the item has
				// a non-null image list.
				if(model.getShowimagelist() != null){
					multPicAdapter.refresh(model.getShowimagelist());
					
					UserInfoModel user = UserInfoSharePreferences.getUserInfo(context);
					// The more button shows only for a stored user whose id equals both the post's
					// author id and mTargetID.
					if(user != null && !TextUtils.isEmpty(user.getUserid())){
						if(user.getUserid().equals(model.getUserid()) && user
								.getUserid().equals(mTargetID)){
							moreImg.setVisibility(View.VISIBLE);
							TouchUtil.createTouchDelegate(moreImg, 30);
						}else{
							moreImg.setVisibility(View.GONE);
						}
					}
				}
			}
			mNickName.setText(model.getNickname());


			/**
			 * 设置标题
			 */
			if(!TextUtils.isEmpty(model.getShowpostfix())){
				mShowTitle.setText(model.getShowpostfix());
				mShowTitle.setVisibility(View.VISIBLE);
			}else{
				mShowTitle.setVisibility(View.GONE);
			}

			mShareTime.setText(model.getPublishtime());

			// Counts up to 9999 show as the raw string; above that the value is divided by 10000,
			// kept to one decimal rounded away from zero and suffixed with 万, e.g. 12345 becomes
			// 1.2345 and shows as 1.3万, and 10000 shows as 1.0万. The count must be an integer
			// string or parseInt throws.
			int  xianzhi = 9999;
			int zuixiao = 10000;
			if (Integer.parseInt(model.getLikecount()) <= xianzhi) {
				mLikeCount.setText(model.getLikecount());
			} else {
				mLikeCount.setText(new BigDecimal(
						model.getLikecount()).divide(BigDecimal.valueOf(zuixiao))
						.setScale(1, BigDecimal.ROUND_UP)
						+ "万");
			}

			// liked "0" shows the empty icon; any other value, null included, shows the filled
			// one.
			if("0".equals(model.getLiked())){
				mLikeCount.setCompoundDrawables(noPraise, null, null,
						null);
			}else{
				mLikeCount.setCompoundDrawables(praise, null, null,
						null);
			}
			
			mLikeCount.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The model travels as the view tag so the one shared likeListener can tell
					// which post was tapped.
					v.setTag(model);
					if(likeListener != null)
					likeListener.onClick(v);
				}
			});

			// Same 9999 and 万 rule as the like count.
			if (Integer.parseInt(model.getCommitcount()) <= xianzhi) {
				mCommentCount.setText(model.getCommitcount());
			} else {
				mCommentCount.setText(new BigDecimal(
						model.getCommitcount()).divide(BigDecimal.valueOf(zuixiao))
						.setScale(1, BigDecimal.ROUND_UP)
						+ "万");
			}

			// Opens the discussion screen for this post by its show id, with the type extra "0".
			mCommentCount.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							AnonymousDiscussActivity.class);
					intent.putExtra(AnonymousDiscussActivity.SHOWID, model
							.getShowid());
					intent.putExtra("type", "0");
					context.startActivity(intent);
				}
			});

			// Set whatever the button's visibility; a tap only reaches callBack when one has been
			// set.
			moreImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(callBack != null)
						callBack.delete(model.getShowid());
				}
			});
		}
	}

	/**
	 * Holder for showtype 2: shows the first image of the post in the row and opens all of its
	 * images in BigImageAcitivity on tap.
	 */
	public class SinglePicHolder extends BaseViewHolder{
		private ImageView mShowImage;
		private TextView mNickName;
		private TextView mShowTitle;
		private TextView mShareTime;
		private TextView mLikeCount;
		private TextView mCommentCount;
		private ImageView moreImg;

		public SinglePicHolder(View view) {
			mShowImage = (ImageView) view.findViewById(R.id.share_image);
			mNickName = (TextView) view.findViewById(R.id.share_user_nickname);
			mShowTitle = (TextView) view.findViewById(R.id.share_title);
			mShareTime = (TextView) view.findViewById(R.id.share_time);
			mLikeCount = (TextView) view.findViewById(R.id.like_count);
			mCommentCount = (TextView) view.findViewById(R.id.comment_count);
			moreImg = (ImageView) view.findViewById(R.id.img_more);
		}

		@Override
		public void updateView(int position) {
			final int p = position;
			final ShowdDetailItemModel model = list.get(position);

			if(model != null){
				// Hidden first so it stays hidden when no user id is stored.
				moreImg.setVisibility(View.GONE);
				UserInfoModel user = UserInfoSharePreferences.getUserInfo(context);
				if(user != null && !TextUtils.isEmpty(user.getUserid())){
					if(user.getUserid().equals(model.getUserid()) && user
							.getUserid().equals(mTargetID)){
						moreImg.setVisibility(View.VISIBLE);
						TouchUtil.createTouchDelegate(moreImg, 30);
					}else{
						moreImg.setVisibility(View.GONE);
					}
				}
				/**
				 * 设置标题
				 */
				if(!TextUtils.isEmpty(model.getShowpostfix())){
					mShowTitle.setText(model.getShowpostfix());
					mShowTitle.setVisibility(View.VISIBLE);
				}else{
					mShowTitle.setVisibility(View.GONE);
				}

				// Only the first image is loaded into the row; with a null or empty list nothing
				// is loaded and no image click is set.
				if(model.getShowimagelist() != null && model.getShowimagelist().size()>0){
					// Any exception while loading or wiring the image is caught and dropped, so
					// the remaining fields are still filled.
					try {
						ImageLoader.getInstance().displayImage(
								model.getShowimagelist().get(0).getImage(), mShowImage,
								mSinglePicOption);
						mShowImage.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent(context, BigImageAcitivity.class);
								// Empty image URLs are skipped, so the viewer gets only non-empty
								// ones; the row position p goes with them as the position extra.
								ArrayList<String> images = new ArrayList<String>();
								for (ShowImageModel item : model.getShowimagelist()) {
									if(!TextUtils.isEmpty(item.getImage()))
									images.add(item.getImage());
								}
								intent.putStringArrayListExtra("image", images);
								intent.putExtra("position", p);
								context.startActivity(intent);

							}
						});
					} catch (Exception e) {

					}
				}
				mNickName.setText(model.getNickname());

				mShareTime.setText(model.getPublishtime());

				// Same count rule as in MultPicHolder: up to 9999 verbatim, above that divided by
				// 10000 to one decimal rounded up, plus 万.
				int  xianzhi = 9999;
				int zuixiao = 10000;
				if (Integer.parseInt(model.getLikecount()) <= xianzhi) {
					mLikeCount.setText(model.getLikecount());
				} else {
					mLikeCount.setText(new BigDecimal(
							model.getLikecount()).divide(BigDecimal.valueOf(zuixiao))
							.setScale(1, BigDecimal.ROUND_UP)
							+ "万");
				}

				if("0".equals(model.getLiked())){
					mLikeCount.setCompoundDrawables(noPraise, null, null,
							null);
				}else{
					mLikeCount.setCompoundDrawables(praise, null, null,
							null);
				}
				
				mLikeCount.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						v.setTag(model);
						if(likeListener != null)
						likeListener.onClick(v);
					}
				});

				if (Integer.parseInt(model.getCommitcount()) <= xianzhi) {
					mCommentCount.setText(model.getCommitcount());
				} else {
					mCommentCount.setText(new BigDecimal(
							model.getCommitcount()).divide(BigDecimal.valueOf(zuixiao))
							.setScale(1, BigDecimal.ROUND_UP)
							+ "万");
				}

				mCommentCount.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Unlike the other holders, a comment tap here also records the analytics
						// event show_bagua_comm before opening the discussion.
						MobclickAgent.onEvent(context,
								"show_bagua_comm");
						Intent intent = new Intent(context,
								AnonymousDiscussActivity.class);
						intent.putExtra(AnonymousDiscussActivity.SHOWID, model
								.getShowid());
						intent.putExtra("type", "0");
						context.startActivity(intent);
					}
				});
			}
			
			moreImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(callBack != null)
						callBack.delete(model.getShowid());
				}
			});
		}
	}

	/**
	 * Holder for showtype 3: only the shared text fields, with no image.
	 */
	public class TextHolder extends BaseViewHolder{
		private TextView mNickName;
		private TextView mShowTitle;
		private TextView mShareTime;
		private TextView mLikeCount;
		private TextView mCommentCount;
		private ImageView moreImg;

		public TextHolder(View view) {
			mNickName = (TextView) view.findViewById(R.id.share_user_nickname);
			mShowTitle = (TextView) view.findViewById(R.id.share_title);
			mShareTime = (TextView) view.findViewById(R.id.share_time);
			mLikeCount = (TextView) view.findViewById(R.id.like_count);
			mCommentCount = (TextView) view.findViewById(R.id.comment_count);
			moreImg = (ImageView) view.findViewById(R.id.img_more);
		}

		@Override
		public void updateView(int position) {

			final ShowdDetailItemModel model = list.get(position);

			// Reset before the check so it stays hidden when no user is stored, the model is null
			// or the ids differ.
			moreImg.setVisibility(View.GONE);
			UserInfoModel user = UserInfoSharePreferences.getUserInfo(context);
			if(user != null && !TextUtils.isEmpty(user.getUserid()) && model != null){
				if(user.getUserid().equals(model.getUserid()) && user
						.getUserid().equals(mTargetID)){
					moreImg.setVisibility(View.VISIBLE);
					TouchUtil.createTouchDelegate(moreImg, 30);
				}else{
					moreImg.setVisibility(View.GONE);
				}
			}

			if(model != null){
				mNickName.setText(model.getNickname());

				/**
				 * 设置标题
				 */
				if(!TextUtils.isEmpty(model.getShowpostfix())){
					mShowTitle.setText(model.getShowpostfix());
					mShowTitle.setVisibility(View.VISIBLE);
				}else{
					mShowTitle.setVisibility(View.GONE);
				}

				mShareTime.setText(model.getPublishtime());

				// Same count rule: 9999 or less verbatim, otherwise divided by 10000 to one
				// decimal, rounded up, plus 万.
				int  xianzhi = 9999;
				int zuixiao = 10000;
				if (Integer.parseInt(model.getLikecount()) <= xianzhi) {
					mLikeCount.setText(model.getLikecount());
				} else {
					mLikeCount.setText(new BigDecimal(
							model.getLikecount()).divide(BigDecimal.valueOf(zuixiao))
							.setScale(1, BigDecimal.ROUND_UP)
							+ "万");
				}

				if("0".equals(model.getLiked())){
					mLikeCount.setCompoundDrawables(noPraise, null, null,
							null);
				}else{
					mLikeCount.setCompoundDrawables(praise, null, null,
							null);
				}
				
				mLikeCount.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						v.setTag(model);
						if(likeListener != null)
						likeListener.onClick(v);
					}
				});

				if (Integer.parseInt(model.getCommitcount()) <= xianzhi) {
					mCommentCount.setText(model.getCommitcount());
				} else {
					mCommentCount.setText(new BigDecimal(
							model.getCommitcount()).divide(BigDecimal.valueOf(zuixiao))
							.setScale(1, BigDecimal.ROUND_UP)
							+ "万");
				}

				mCommentCount.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								AnonymousDiscussActivity.class);
						intent.putExtra(AnonymousDiscussActivity.SHOWID, model
								.getShowid());
						intent.putExtra("type", "0");
						context.startActivity(intent);
					}
				});
			}
			// callBack is read at tap time, so setCallBack may come after the rows are bound.
			moreImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(callBack != null)
						callBack.delete(model.getShowid());
				}
			});
		}
	}
}
