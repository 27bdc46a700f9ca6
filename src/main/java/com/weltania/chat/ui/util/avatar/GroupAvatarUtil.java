/*
 * Builds one composite avatar for a group chat by loading up to nine member avatars through
 * Universal Image Loader and turning each into a square tile. A member whose avatar is empty, or
 * whose load fails, gets a text tile instead. Each finished tile bumps the shared finishCount. The
 * tile that makes it equal count combines all tiles with BitmapUtil, using the cell layout from
 * getBitmapEntitys. It saves the result under the image path plus groupId and shows that file in
 * the target ImageView. getBitmap resets the shared lists and counters, so an instance builds one
 * group avatar at a time.
 */
package com.weltania.chat.ui.util.avatar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.domain.User;
import com.weltania.chat.ui.util.AvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import netlib.util.LibIOUtil;
import netlib.util.PhoneUtil;

public class GroupAvatarUtil {

	/**
	 * Cell layouts for the current build, one per tile, indexed by member position; each cell's
	 * width also sets that tile's square size.
	 */
	private List<MyBitmapEntity> mEntityList;
	private BitmapUtil bitmapUtil;
	private Context mContext;
	/**
	 * Tiles gathered so far; they are combined and recycled once finishCount reaches count.
	 */
	private ArrayList<Bitmap> mBitmaps;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	/**
	 * Number of tiles added to mBitmaps in the current build; only a tile whose bitmap is present
	 * and not recycled counts.
	 */
	int finishCount = 0;
	/**
	 * Number of tiles the current build waits for: the member count, capped at nine.
	 */
	int count = 0;

	/**
	 * mContext is later cast to Activity to post work to the UI thread, so it must be an Activity.
	 */
	public GroupAvatarUtil(Context mContext) {
		this.mContext = mContext;
		this.imageLoader = ImageLoader.getInstance();
		// Loaded avatars are cached in memory and on disk, and EXIF orientation is applied.
		this.avatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		mBitmaps = new ArrayList<Bitmap>();
		mEntityList = new ArrayList<MyBitmapEntity>();
		bitmapUtil = new BitmapUtil();
	}

	public void getBitmap(final List<User> members, final ImageView mImageView, final TextView nameText,
						  final String groupId, final BaseAdapter adapter,
						  final int position) {

		// Clearing and zeroing here lets the same instance start a new group build.
		mBitmaps.clear();
		mEntityList.clear();

		finishCount = 0;
		count = 0;

		// Only the first nine members are drawn; with twelve members, count is 9 and
		// getBitmapEntitys(9) supplies nine cells.
		if (members.size() >= 9) {
			count = 9;
			mEntityList.addAll(getBitmapEntitys(9));
		} else {
			count = members.size();
			mEntityList.addAll(getBitmapEntitys(members.size()));
		}

		for (int i = 0; i < count; i++) {
			// The callbacks run later, so they need a final copy of the loop index to reach the
			// right member and cell.
			final int j = i;
			// A null or empty avatar URL skips the network load and goes straight to a text tile.
			if (members.get(i).getAvatar() != null
					&& !members.get(i).getAvatar().equals("")) {

				try {
					imageLoader.loadImage(members.get(i).getAvatar(),
							avatarOptions, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
									try {
										addTextView(members.get(j).getShowname(), members.get(j).getUsername(), mImageView, groupId, (int) mEntityList.get(j).width, position);
									} catch (Exception e2) {
										Log.e("tag", "e2---->" + e2);
									}
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap bitmap) {
									Log.e("tag", "tag----成功了" + position);
									try {
										if (bitmap != null
												&& (!bitmap.isRecycled())) {

											addImageView(bitmap,
													(int)mEntityList.get(j).width,
													mImageView, groupId,
													position,
													members.get(j).getShowname(),
													members.get(j).getUsername());
										} else {
											addTextView(members.get(j).getShowname(), members.get(j).getUsername(), mImageView, groupId, (int) mEntityList.get(j).width, position);
											Log.e("tag", "tag----资源不存在了1--" + position);
										}

									} catch (Exception e3) {
										Log.e("tag", "e3---->" + e3);
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
									Log.e("tag", "tag----取消了" + position);

									// A cancelled load is retried once through loadImage; there,
									// any failure or second cancel falls back to a text tile.
									loadImage(
											imageUri,
											mImageView,
											nameText,
											members.get(j).getShowname(),
											members.get(j).getUsername(),
											j, groupId, position);
								}
							});
				} catch (OutOfMemoryError e) {
					// Here an OutOfMemoryError is only logged, so that member adds no tile.
					Log.e("tag", "OutOfMemoryError");
				}
			} else {
				try {
					addTextView(members.get(j).getShowname(), members.get(j).getUsername(), mImageView, groupId, (int) mEntityList.get(j).width, position);
				} catch (Exception e1) {
					Log.e("tag", "e1---->" + e1);
				}
			}
		}

	}

	/**
	 * 当群聊头像为九宫格时候，获取其中的位置尺寸
	 *
	 * @param count
	 * @return
	 */
	private List<MyBitmapEntity> getBitmapEntitys(int count) {
		// The raw resource is looked up with the tile count as key, so 4 reads key "4". Its value
		// holds one "x,y,width,height" group per cell, separated by semicolons.
		List<MyBitmapEntity> mList = new LinkedList<MyBitmapEntity>();
		String value = PropertiesUtil.readData(mContext,
				String.valueOf(count), R.raw.data);
		LogUtil.d("value=>" + value);
		String[] arr1 = value.split(";");
		for (int i = 0, length = arr1.length; i < length; i++) {
			String[] arr2 = arr1[i].split(",");
			MyBitmapEntity entity = null;

			for (int j = 0; j < arr2.length; j++) {
				entity = new MyBitmapEntity();
				// Each cell is pulled in by one pixel on every side: "0,0,50,50" gives x=1, y=1,
				// width=49 and height=49.
				entity.x = Float.valueOf(arr2[0]) + 1;
				entity.y =  Float.valueOf(arr2[1]) + 1;
				entity.width = Float.valueOf(arr2[2]) - 1;
				entity.height =  Float.valueOf(arr2[3]) - 1;
			}
			mList.add(entity);
		}
		return mList;
	}

	/**
	 * 将view转化成bitmap
	 *
	 * @param v
	 * @return
	 */
	public Bitmap convertViewToBitmap(View v) {
		v.setDrawingCacheEnabled(true);
		// Measuring with UNSPECIFIED lets the view take its natural size, including the fixed
		// layout params set by addTextView. The layout call then applies that size, so the drawing
		// cache has nonzero bounds.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache(true);
		// 拷贝图像
		Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
		// The cache is turned off only after b has been made from it.
		v.setDrawingCacheEnabled(false);
		return b;
	}

	/**
	 * Second load attempt, made after a cancel; every outcome that yields no usable bitmap ends in
	 * addTextView, so the tile is still counted.
	 */
	private void loadImage(String url, final ImageView mImageView,
			final TextView nameText, final String nickName,
			final String username, final int index, final String groupId,
			final int position) {
		try {
			imageLoader.loadImage(url, avatarOptions,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							Log.e("tag", "tag----再次失败了" + position);
							addTextView(nickName, username, mImageView, groupId,
									(int) mEntityList.get(index).width, position);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							Log.e("tag", "tag----再次完成了" + position);

							if (loadedImage != null
									&& (!loadedImage.isRecycled())) {
								addImageView(loadedImage, (int)mEntityList.get(index).width, mImageView, groupId, position, nickName, username);
							} else {
								addTextView(nickName, username, mImageView, groupId,
										(int) mEntityList.get(index).width, position);
								Log.e("tag", "tag----资源不存在了2---" + position);
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							Log.e("tag", "tag----再次取消了" + position);

								addTextView(nickName, username, mImageView, groupId,
										(int) mEntityList.get(index).width, position);
						}
					});
		} catch (OutOfMemoryError e) {
			addTextView(nickName, username, mImageView, groupId,
					(int) mEntityList.get(index).width, position);
			Log.e("tag", "OutOfMemoryError");
		}
	}

	/**
	 * colorId receives the member's username and picks the tile background through AvatarUtil. The
	 * work is posted to the UI thread because it creates and draws a TextView, and it may be
	 * called from image loader callbacks.
	 */
	private void addTextView(final String nickName, final String colorId, final ImageView mImageView, final String groupId,
						final int width, final int position) {
		Log.e("tag", "统计加载几次1=" + position);
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TextView textview = new TextView(mContext);
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT);
				// The text tile is 50dp square with 10dp padding before it is cropped down to the
				// cell width.
				lp.width = PhoneUtil.dip2px(mContext, 50);
				lp.height = PhoneUtil.dip2px(mContext, 50);
				lp.gravity = Gravity.CENTER;
				textview.setLayoutParams(lp);
				textview.setTextColor(Color.WHITE);

				// Only the last character of the shown name is drawn, so "Alice" shows "e"; an
				// empty name leaves just the background.
				if (!TextUtils.isEmpty(nickName))
					textview.setText(nickName.substring(nickName.length() - 1));
				textview.setBackgroundResource(AvatarUtil.getInstanse(mContext).backAvatarId(colorId));
				textview.setPadding(PhoneUtil.dip2px(mContext, 10),
						PhoneUtil.dip2px(mContext, 10),
						PhoneUtil.dip2px(mContext, 10),
						PhoneUtil.dip2px(mContext, 10));

				// When the bitmap is missing or recycled, finishCount is not raised.
				Bitmap bitmap = convertViewToBitmap(textview);
				if (bitmap != null && !bitmap.isRecycled()) {
					finishCount = finishCount + 1;
					mBitmaps.add(ThumbnailUtils.extractThumbnail(bitmap, width,
							width));
				}
				// Only the call that brings finishCount to count does the combining, saving and
				// display.
				if (finishCount == count) {

					Log.e("tag", "finishCount=" + finishCount + "    count="
							+ count+"        mEntityList="+mEntityList.size()+"mBitmaps="+mBitmaps.size());
					Bitmap combineBitmap = bitmapUtil.getCombineBitmaps(
							mEntityList, mBitmaps);
					if (combineBitmap != null && !combineBitmap.isRecycled()) {

						BitmapUtil.saveBitmapToSD(combineBitmap,
								LibIOUtil.getImagePath(mContext) + groupId);
						// The saved file is the source for display, so the in-memory composite and
						// tiles are recycled right after saving.
						combineBitmap.recycle();
						recycleList(mBitmaps);
						((Activity) mContext).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									imageLoader.displayImage("file://"
											+ LibIOUtil.getImagePath(mContext)
											+ groupId, mImageView,
											avatarOptions);
								} catch (OutOfMemoryError e) {
									Log.e("tag", "OutOfMemoryError");
									// On OutOfMemoryError the same display call is made once more.
									imageLoader.displayImage("file://"
											+ LibIOUtil.getImagePath(mContext)
											+ groupId, mImageView,
											avatarOptions);
								}
							}
						});
					}
				}

			}
		});
	}

	/**
	 * Bitmap path for a tile. A null or recycled bitmap falls back to a text tile using the same
	 * width, so the tile is still counted.
	 */
	private void addImageView(Bitmap bitmap, int width, final ImageView mImageView, final String groupId, int position, final String nickName, final String colorId) {
		Log.e("tag", "统计加载几次2=" + position);
		if (bitmap != null && !bitmap.isRecycled()) {
			finishCount = finishCount + 1;
			// extractThumbnail crops and scales to a width-by-width square, so a cell 49.0 wide
			// yields a 49×49 tile.
			mBitmaps.add(ThumbnailUtils.extractThumbnail(bitmap,
					width, width));

			// Unlike addTextView, this check and the combine run on the calling thread; only the
			// final display is posted to the UI thread.
			if (finishCount == count) {

				Log.e("tag", "finishCount=" + finishCount + "    count="
						+ count+"        mEntityList="+mEntityList.size()+"mBitmaps="+mBitmaps.size());
				Bitmap combineBitmap = bitmapUtil.getCombineBitmaps(
						mEntityList, mBitmaps);
				if (combineBitmap != null && !combineBitmap.isRecycled()) {

					BitmapUtil.saveBitmapToSD(combineBitmap,
							LibIOUtil.getImagePath(mContext) + groupId);
					if (combineBitmap != null && !combineBitmap.isRecycled()) {
						combineBitmap.recycle();
					}
					recycleList(mBitmaps);
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								imageLoader.displayImage("file://"
										+ LibIOUtil
										   .getImagePath(mContext)
										+ groupId, mImageView,
										avatarOptions);
							} catch (OutOfMemoryError e) {
								Log.e("tag", "OutOfMemoryError");
								imageLoader.displayImage("file://"
										+ LibIOUtil
												.getImagePath(mContext)
										+ groupId, mImageView,
										avatarOptions);
							}
						}
					});
				}
			}

		} else {
			addTextView(nickName, colorId, mImageView, groupId,
					width, position);
		}

	}


	/**
	 * Recycles every tile but leaves the list entries in place; the next getBitmap clears the
	 * list.
	 */
	private void recycleList(ArrayList<Bitmap> mBitmaps) {
		for (int i = 0; i < mBitmaps.size(); i++) {
			if (mBitmaps.get(i) != null && (!mBitmaps.get(i).isRecycled())) {
				mBitmaps.get(i).recycle();
			}
		}
	}

	/**
	 * 对Bitmap的封装<br>
	 * 该实体类记录Bitmap在图片中的位置以及大小与角标值。
	 */
	public class MyBitmapEntity {
		/**
		 * Cell position and size in the combined image, filled by getBitmapEntitys.
		 */
		float x, y, width, height;
		/**
		 * devide and index keep these defaults here; getBitmapEntitys sets only position and size.
		 */
		int devide = 1;
		int index = -1;

		@Override
		public String toString() {
			return "MyBitmap [x=" + x + ", y=" + y + ", width=" + width
					+ ", height=" + height + ", devide=" + devide + ", index="
					+ index + "]";
		}
	}

}
