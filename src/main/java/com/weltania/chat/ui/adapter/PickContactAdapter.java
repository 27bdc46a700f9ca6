/*
 * Lists contacts as rows with a checkbox and records each row's check state in a boolean array
 * indexed by list position, which callers read through getCheckedArray. Usernames in
 * exitingMembers are shown checked with a gray checkbox, and their listener puts the check back if
 * it is cleared. In single-check mode, checking a row sets every other array entry to false; other
 * rows show that only when they are bound again. Each bind also fills the nickname, company and
 * position texts and shows either the avatar image from its URL or a text badge when the URL is
 * empty.
 */
package com.weltania.chat.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.adapter.ContactAdapter;
import com.weltania.chat.domain.User;
import com.weltania.chat.ui.util.AvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PickContactAdapter extends ContactAdapter {
	private Context mContext;
	/**
	 * One flag per user passed to the constructor; its length is fixed there, so positions must
	 * stay below that count.
	 */
	private boolean[] isCheckedArray;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Usernames listed here are shown checked and are re-checked if a tap clears them.
	 */
	private List<String> exitingMembers;
	/**
	 * When true, checking a row clears every other flag in isCheckedArray.
	 */
	private boolean isSignleChecked;
	/**
	 * The same drawable shows while loading, for an empty URI and on failure; loaded images are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions avatarOptions;

	public PickContactAdapter(Context context, int resource, List<User> users,
			List<String> exitingMembers, boolean isSignleChecked) {
		super(context, resource);
		mContext = context;
		this.exitingMembers = exitingMembers;
		this.isSignleChecked = isSignleChecked;
		isCheckedArray = new boolean[users.size()];
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.team)
				.showImageForEmptyUri(R.drawable.team)
				.showImageOnFail(R.drawable.team).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		// Both inherited lists start with the same users.
		userList.addAll(users);
		copyUserList.addAll(users);
	}

	/**
	 * Check state by position in the users list given to the constructor.
	 */
	public boolean[] getCheckedArray() {
		// Returns the adapter's own array rather than a copy, so it reflects later taps, and any
		// change made through it shows on the next bind.
		return isCheckedArray;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		User user = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_contact_with_checkbox,
					parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update(user, position);
		return convertView;
	}

	class ViewHolder {
		private CheckBox checkBox;
		private ImageView avatar;
		private TextView company;
		private TextView name;
		private TextView job;
		private TextView avatarheadtext;
		public User user;

		public ViewHolder(View convertView) {
			avatar = (ImageView) convertView.findViewById(R.id.avatar);

			avatarheadtext = (TextView) convertView
					.findViewById(R.id.avatar_head_text);
			company = (TextView) convertView.findViewById(R.id.zhiwei_text);
			job = (TextView) convertView.findViewById(R.id.neirong_text);
			name = (TextView) convertView.findViewById(R.id.name);
			checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		}

		public void update(final User user, final int position) {
			this.user = user;
			final String username = user.getUsername();
			Log.d("TAG", "username" + username);
			// 显示好友
			if (user != null) {
				name.setText(user.getNick());
				company.setText(user.getCompany());
				job.setText(user.getPosition());
				imageLoader.displayImage(user.getAvatar(), avatar,
						avatarOptions);
			}
			// 已是成员的项总是选中，其余按记录的状态显示
			checkBox.setOnCheckedChangeListener(null);
			// The old listener was removed just above, so these setChecked calls on a reused row
			// do not write into the flag of the row it showed before.
			if (exitingMembers.contains(username)) {
				checkBox.setChecked(true);
				isCheckedArray[position] = true;
				Log.d("TAG", "position：" + position + "为：true");
			} else {
				// A reused view would otherwise keep the previous row's check mark, so the state
				// always comes from the array.
				checkBox.setChecked(isCheckedArray[position]);
				Log.d("TAG", "position：" + position + "为：false");
			}

			// 若已为群成员则标记为不可点击
			if (exitingMembers != null && exitingMembers.contains(username))
			{
				Log.d("TAG", "这代表有已存在的成员");
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
			}
			else
			{
				Log.d("TAG", "这代表无已存在的成员");
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
			}

			if (checkBox != null) {
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A member row re-checks itself, so its flag stays true even after a tap.
						if (exitingMembers.contains(username)) {
							isChecked = true;
							buttonView.setChecked(true);
						}
						isCheckedArray[position] = isChecked;
						// For example, with four rows, checking row 2 leaves only
						// isCheckedArray[2] true; unchecking a row does not touch the others.
						if (isSignleChecked && isChecked) {
							for (int i = 0; i < isCheckedArray.length; i++) {
								if (i != position) {
									isCheckedArray[i] = false;
								}
							}
						}
					}
				});
				String avatarStr = user.getAvatar();
				if (TextUtils.isEmpty(avatarStr)) {
					avatarheadtext.setVisibility(View.VISIBLE);
					avatar.setVisibility(View.GONE);
					if (TextUtils.isEmpty(avatarStr)) {
						// Shows the last character of the nickname, e.g. "Li Wei" gives "i". An
						// empty or missing nickname shows no text.
						String nick = user.getNick();
						avatarheadtext
								.setText(TextUtils.isEmpty(nick) ? "" : nick.substring(
										nick.length() - 1));
					}
					// The badge background comes from AvatarUtil, keyed on the username.
					avatarheadtext.setBackgroundResource(AvatarUtil
							.getInstanse(mContext).backAvatarId(
									user.getUsername()));
				} else {
					avatarheadtext.setVisibility(View.GONE);
					avatar.setVisibility(View.VISIBLE);
					imageLoader.displayImage(avatarStr, avatar, avatarOptions);
				}
			}
		}

	}

}
