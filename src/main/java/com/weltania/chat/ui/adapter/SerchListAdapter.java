/*
 * Backs a search results list whose rows are maps: each map's KEY entry selects one of five row
 * layouts, and its VALUE entry carries the payload shown in that row. getItemViewType turns the
 * KEY string into a type constant. getView inflates the matching layout only for a new view,
 * caches its child views in a ViewHolder, and then fills them from the payload. Item rows show
 * either a remote avatar through the shared ImageLoader or, when the image is empty, a
 * one-character text avatar on a background chosen by AvatarUtil. refresh replaces the rows and
 * addData appends them, and both then call notifyDataSetChanged.
 */
package com.weltania.chat.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.R;
import com.weltania.chat.service.model.DateTypeModel;
import com.weltania.chat.service.model.ItemListModel;
import com.weltania.chat.ui.util.AvatarUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class SerchListAdapter extends BaseAdapter {

	/**
	 * Rows owned by the adapter; refresh and addData copy entries into it, so later changes to a
	 * caller's list do not reach it.
	 */
	private List<Map<String, Object>> list;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	/**
	 * Map keys and KEY values: KEY maps to TITLE, ITEM, ITEM1, ITEM2 or MORE; VALUE holds the
	 * payload; VALUE_TYPE, when present on a MORE row, hides its more layout.
	 */
	public static final String KEY = "key";
	public static final String ITEM2 = "item2";
	public static final String VALUE = "value";
	public static final String TITLE = "title";
	public static final String ITEM1 = "item1";
	public static final String ITEM = "item";
	public static final String MORE = "more";
	public static final String VALUE_TYPE = "value_type";

	/**
	 * View type ids must run from 0 to TYPE_COUNT - 1, because ListView uses them to index its
	 * recycled-view pools; adding a type needs a new id and a larger TYPE_COUNT.
	 */
	public static final int TYPE_TITLE = 0;
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_ITEM1 = 2;
	public static final int TYPE_ITEM2 = 3;
	public static final int TYPE_MORE = 4;
	public static final int TYPE_COUNT = 5;

	public SerchListAdapter(Context context) {
		mContext = context;
		list = new ArrayList<Map<String, Object>>();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = ImageLoader.getInstance();
		// Built once: the team drawable stands in while loading, for an empty URI and on failure;
		// images are cached in memory and on disk and drawn with corners rounded by 10.
		this.avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.team)
				.showImageForEmptyUri(R.drawable.team)
				.showImageOnFail(R.drawable.team)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();

	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		int result = -1;

		// Compares the row's KEY value with each key string in turn, so every row needs a non-null
		// KEY; for example KEY "item1" gives TYPE_ITEM1 = 2, and a key matching none gives -1.
		result = list.get(position).get(KEY).equals(TITLE) ? TYPE_TITLE
				: list.get(position).get(KEY).equals(ITEM) ? TYPE_ITEM : list
						.get(position).get(KEY).equals(ITEM1) ? TYPE_ITEM1
						: list.get(position).get(KEY).equals(ITEM2) ? TYPE_ITEM2
								: list.get(position).get(KEY).equals(MORE) ? TYPE_MORE
										: -1;

		return result;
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
		// The position doubles as the id, so ids change when refresh or addData reorders the rows.
		return position;
	}

	/**
	 * Clears, then copies in every given row and redraws; an empty list leaves the adapter with no
	 * rows.
	 */
	public void refresh(List<Map<String, Object>> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	public void addData(List<Map<String, Object>> mdata) {
		this.list.addAll(mdata);
		this.notifyDataSetChanged();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The type decides both the layout to inflate and how to bind it; ListView offers a
		// convertView only from the same type's pool, so the cached holder matches the layout.
		final int type = getItemViewType(position);
		ViewHolder holder = null;
		// Inflation and findViewById run only for new views; for a recycled view, the holder
		// stored as its tag skips them.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_TITLE:
				convertView = mInflater.inflate(R.layout.serch_title_more_for,
						null);
				holder.title = (TextView) convertView
						.findViewById(R.id.comment_for);
				break;

			case TYPE_ITEM:
				ItemListModel value = (ItemListModel) list.get(position).get(
						VALUE);
				Log.d("TAG", "value:" + value.getItemtype());
				convertView = mInflater.inflate(R.layout.serch_title, null);

				holder.title = (TextView) convertView.findViewById(R.id.title);

				holder.avatar = (ImageView) convertView
						.findViewById(R.id.ser_avatar);
				holder.avatarText = (TextView) convertView
						.findViewById(R.id.avatar_text);

				break;

			case TYPE_ITEM1:
				ItemListModel valuepeo = (ItemListModel) list.get(position)
						.get(VALUE);
				Log.d("TAG", "value:" + valuepeo.getItemtype());
				convertView = mInflater
						.inflate(R.layout.serch_subtitle, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.subavatar);
				holder.subtitle = (TextView) convertView
						.findViewById(R.id.subtitle);
				holder.subtext = (TextView) convertView
						.findViewById(R.id.sub_text);
				break;

			case TYPE_ITEM2:
				ItemListModel valuecom = (ItemListModel) list.get(position)
						.get(VALUE);
				Log.d("TAG", "value:" + valuecom.getItemtype());
				convertView = mInflater.inflate(R.layout.serch_company, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.avatar = (ImageView) convertView
						.findViewById(R.id.ser_avatar);
				holder.avatarText = (TextView) convertView
						.findViewById(R.id.avatar_text);

				break;
			case TYPE_MORE:
				convertView = mInflater.inflate(R.layout.serch_title_more,
						null);
				holder.title = (TextView) convertView.findViewById(R.id.comment);
				holder.moreLayout = convertView.findViewById(R.id.more_layout);
				break;

			default:
				Log.d("dev_user", "unknown list item type");
				break;

			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Records the row map and its type on the holder, so code that holds the view's tag can
		// read which row it currently shows.
		holder.value = list.get(position);
		holder.type = type;

		switch (type) {
		case TYPE_TITLE:
			// Title rows carry a plain value and show its toString() text.
			holder.title.setText(list.get(position).get(VALUE).toString());

			break;
		case TYPE_ITEM:
			ItemListModel itemmodel = (ItemListModel) list.get(position).get(
					VALUE);
			// Titles may contain HTML markup, so they go through Html.fromHtml; the raw string is
			// still used below for the avatar letter.
			holder.title.setText(Html.fromHtml(itemmodel.getTitle()));

			String avatarImg_s = itemmodel.getImage();
			// Both visibilities are set every time, because a recycled view may have shown the
			// other one.
			if (TextUtils.isEmpty(avatarImg_s)) {
				holder.avatarText.setVisibility(View.VISIBLE);
				holder.avatar.setVisibility(View.GONE);

				if (!TextUtils.isEmpty(itemmodel.getTitle())) {

					// Titles ending in a font tag carry the last visible character before "</font>"
					if (itemmodel.getTitle().endsWith("</font>")) {

						// Example: "Li <font>W</font>" has length 17, so substring(9, 10) gives
						// "W", the character just before the seven-character closing tag.
						holder.avatarText.setText(itemmodel.getTitle()
								.substring(itemmodel.getTitle().length() - 8,
										itemmodel.getTitle().length() - 7));
					} else {
						// Otherwise the title's last character is used; for example "Acme" shows
						// "e".
						holder.avatarText.setText(itemmodel.getTitle()
								.substring(itemmodel.getTitle().length() - 1));
					}
				} else {
					holder.avatarText.setText("");
				}
				// The background resource comes from AvatarUtil, keyed by the item id.
				holder.avatarText.setBackgroundResource(AvatarUtil
						.getInstanse(mContext).backAvatarId(itemmodel.getId()));
			} else {
				holder.avatarText.setVisibility(View.GONE);
				holder.avatar.setVisibility(View.VISIBLE);
				imageLoader.displayImage(avatarImg_s, holder.avatar,
						avatarOptions);

			}
			break;

		case TYPE_ITEM1:
			ItemListModel itemmodel1 = (ItemListModel) list.get(position).get(
					VALUE);
			holder.title.setText(Html.fromHtml(itemmodel1.getTitle()));
			// ITEM1 rows add a subtitle, which is also HTML, and put the text avatar in subtext
			// instead of avatarText.
			holder.subtitle.setText(Html.fromHtml(itemmodel1.getSubtitle()));
			String avatarImg = itemmodel1.getImage();

			if (TextUtils.isEmpty(avatarImg)) {
				holder.subtext.setVisibility(View.VISIBLE);
				holder.avatar.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(itemmodel1.getTitle())) {

					if (!TextUtils.isEmpty(itemmodel1.getTitle())) {

						if (itemmodel1.getTitle().endsWith("</font>")) {

							holder.subtext
									.setText(itemmodel1
											.getTitle()
											.substring(
													itemmodel1.getTitle()
															.length() - 8,
													itemmodel1.getTitle()
															.length() - 7));
						} else {
							holder.subtext.setText(itemmodel1
									.getTitle()
									.substring(
											itemmodel1.getTitle().length() - 1));
						}
					}
				} else {
					holder.subtext.setText("");
				}
				holder.subtext.setBackgroundResource(AvatarUtil.getInstanse(
						mContext).backAvatarId(itemmodel1.getId()));
			} else {
				holder.subtext.setVisibility(View.GONE);
				holder.avatar.setVisibility(View.VISIBLE);
				imageLoader.displayImage(avatarImg, holder.avatar, avatarOptions);

			}
			break;

		case TYPE_ITEM2:
			ItemListModel itemmodel2 = (ItemListModel) list.get(position).get(
					VALUE);
			holder.title.setText(Html.fromHtml(itemmodel2.getTitle()));
			String img = itemmodel2.getImage();

			if (TextUtils.isEmpty(img)) {
				holder.avatarText.setVisibility(View.VISIBLE);
				holder.avatar.setVisibility(View.GONE);
				// ITEM2 rows take their text avatar unchanged from getCompanyphoto, not from the
				// title.
				if (!TextUtils.isEmpty(itemmodel2.getCompanyphoto())) {
					holder.avatarText.setText(itemmodel2.getCompanyphoto());
				} else {
					holder.avatarText.setText("");
				}
				holder.avatarText.setBackgroundResource(AvatarUtil.getInstanse(
						mContext).backAvatarId(itemmodel2.getId()));
			} else {
				holder.avatarText.setVisibility(View.GONE);
				holder.avatar.setVisibility(View.VISIBLE);
				imageLoader.displayImage(img, holder.avatar, avatarOptions);

			}
			break;
		case TYPE_MORE:
			// A MORE row with a VALUE_TYPE entry hides its more layout and skips binding, whatever
			// that entry holds; otherwise VALUE must be a DateTypeModel, whose name is appended to
			// the fixed label.
			if(list.get(position).containsKey(VALUE_TYPE)) {
				holder.moreLayout.setVisibility(View.GONE);
				break;
			}
			holder.moreLayout.setVisibility(View.VISIBLE);
			DateTypeModel dateTypeModel=(DateTypeModel) list.get(position).get(VALUE);
			holder.title.setText("查看更多"+dateTypeModel.getName());
			
			break;

		default:
			Log.d("dev_user", "unknown list item type");
			break;

		}

		return convertView;
	}

	/**
	 * A single holder class serves every row type; each layout fills only the fields it has, so
	 * the other fields stay null for that type.
	 */
	public static class ViewHolder {
		public TextView title;
		public ImageView avatar;
		public TextView avatarText;

		public TextView subtitle;
		public TextView subtext;
		public View moreLayout;
		public int type;
		public Object value;

	}

}
