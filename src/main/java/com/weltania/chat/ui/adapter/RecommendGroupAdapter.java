/*
 * Backs a list of recommended groups, filled by refreshData and addData, each followed by
 * notifyDataSetChanged. Each bind shows the group's name and relationship, wires the join button
 * to the registered JoinClickListener, and hands avatar building to GroupAvatarUtil in a task
 * submitted to the adapter's own thread pool. The join callback gets the advocate id and the group
 * name or, when that name is empty, the first two parts of the displayed name. recycleBitmaps
 * recycles the bitmaps in recycleList that are not yet recycled.
 */
package com.weltania.chat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.db.GroupDao;
import com.weltania.chat.service.model.RecommendGroupModel;
import com.weltania.chat.ui.util.ChageModelUtil;
import com.weltania.chat.ui.util.avatar.GroupAvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import netlib.net.MyThreadPool;

public class RecommendGroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<RecommendGroupModel> list;
	private Context mContext;
	private GroupDao groupDao;
	private JoinClickListener listener;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private String newGroupChatName;
	private MyThreadPool originalThreadPool;
	/**
	 * Self reference passed into the avatar task, where this would name the anonymous Runnable.
	 */
	private RecommendGroupAdapter adapter;
	private List<Bitmap> recycleList;
	private Handler mHandler = new Handler();

	public RecommendGroupAdapter(Context context) {
		mContext = context;
		adapter = this;
		inflater = LayoutInflater.from(context);
		newGroupChatName = context.getResources().getString(
				R.string.The_new_group_chat);

		list = new ArrayList<RecommendGroupModel>();
		recycleList = new ArrayList<Bitmap>();
		groupDao = new GroupDao(context);

		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		originalThreadPool = new MyThreadPool(11);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated only for a fresh row; a reused row keeps its ViewHolder in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.recommend_group_layout,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.updata(position);
		return convertView;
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
	public int getCount() {
		return list.size();
	}

	public class ViewHolder {
		private TextView name;
		private TextView relationship;
		private TextView joingroup;
		private TextView avatarText;
		private ImageView avatarImg;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.recommend_group_name);
			relationship = (TextView) view
					.findViewById(R.id.recommend_group_relationship);
			joingroup = (TextView) view.findViewById(R.id.join_group);
			avatarText = (TextView) view.findViewById(R.id.text_avatar);
			avatarImg = (ImageView) view.findViewById(R.id.avatar);
		}

		/**
		 * Keeps the first two parts split on "、", so "A、B、C" gives "A、B". A name with no
		 * separator, or a null name, throws inside the try and yields an empty string.
		 */
		public String dealGroupName(String name) {
			String groupname = "";
			try {
				String[] parts = name.split("、");
				groupname = parts[0] + "、" + parts[1];
			} catch (Exception e) {
			}

			return groupname;
		}

		public void updata(final int position) {
			final RecommendGroupModel groupModel = (RecommendGroupModel) getItem(position);
			joingroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks do nothing until setJoinListener has supplied a listener.
					if (listener != null) {
						// An empty group name falls back to the shortened displayed name.
						if (TextUtils.isEmpty(groupModel.getGroupName())) {
							listener.JoinClick(groupModel.getGroupAdvocateID(),
									dealGroupName(groupModel.showGroupName()));
						} else {
							listener.JoinClick(groupModel.getGroupAdvocateID(),
									groupModel.getGroupName());
						}
					}
				}
			});
			name.setText(groupModel.showGroupname());
			relationship.setText(groupModel.getRelationship());
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The context must be an Activity or the cast above fails. This Thread is
					// never started itself; it is passed to originalThreadPool as a task.
					Thread getBitmapThread = new Thread(new Runnable() {
						@Override
						public void run() {
							GroupAvatarUtil groupAvatarUtil = new GroupAvatarUtil(
									mContext);
							// The member list is converted to users first; the util then receives
							// both avatar views, the group id, this adapter and the row position.
							groupAvatarUtil
									.getBitmap(
											ChageModelUtil
													.groupMemberToUser(groupModel
															.getAffiliations()),
											avatarImg,
											avatarText,
											groupModel
													.getGroupid(), adapter,
											position);
						}
					});
					originalThreadPool.submit(getBitmapThread);
				}
			});
		}
	}

	public void refreshData(List<RecommendGroupModel> list) {
		// Clears before copying, so the passed list replaces the contents instead of adding to
		// them.
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public void addData(List<RecommendGroupModel> mapList) {
		// Appends after the current items.
		list.addAll(mapList);
		notifyDataSetChanged();
	}

	public void setJoinListener(JoinClickListener joinClickListener) {
		listener = joinClickListener;
	}

	/**
	 * Callback for the join button; advocateId comes from getGroupAdvocateID.
	 */
	public interface JoinClickListener {
		void JoinClick(String advocateId, String groupName);
	}

	public void recycleBitmaps() {
		// Null and already recycled entries are skipped, so a second call recycles nothing twice;
		// the list itself is not cleared.
		for (int i = 0; i < recycleList.size(); i++) {
			if (recycleList.get(i) != null && !recycleList.get(i).isRecycled()) {
				recycleList.get(i).recycle();
			}
		}
	}
}
