/*
 * Shows user search results in a RecyclerView, each row with an avatar, a styled name and
 * position, a company, and a follow toggle that shows the follower count. The adapter owns its
 * list: refresh(List) replaces it, load appends to it, and refresh(String, int) flips one user's
 * follow flag. Tapping a row opens the viewer's own profile or the other user's profile, then
 * passes the click to an optional listener. Tapping the follow control sends a FollowOther request
 * and, on success, updates the row or its item. The drawables and image options are built once in
 * the constructor and shared by every holder.
 */
package com.weltania.newreviewsandroid.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltania.chat.service.model.UserInfoModel;
import com.weltania.chat.service.sharedPreferences.UserInfoSharePreferences;
import com.weltania.chat.ui.activity.FriendsProfileForAcitity;
import com.weltania.chat.ui.widget.LoadingDialog;
import com.weltania.chat.utils.WeltaniaUtils;
import com.weltania.newreviewsandroid.R;
import com.weltania.newreviewsandroid.service.net.callback.NetWorkCallBack;
import com.weltania.newreviewsandroid.service.net.data.FollowModel;
import com.weltania.newreviewsandroid.service.net.data.SearchModel;
import com.weltania.newreviewsandroid.service.net.route.FollowOther;
import com.weltania.newreviewsandroid.ui.activity.PersionInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import netlib.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.SearchUserVH> {
    private Context context;
    private List<SearchModel.UserItem> list;
    /**
     * Shown on the follow control when an item's focused flag is non-zero; follow_cencel is shown
     * when the flag is 0.
     */
    private Drawable follow_icon;
    private Drawable follow_cencel;
    private Drawable yello_v;
    /**
     * Optional; when set, it is shown while a follow request runs and cancelled in both callbacks.
     */
    private LoadingDialog loadingDialog;
    private DisplayImageOptions options;
    /**
     * Optional; it is called after the row tap's own navigation, with the tapped row view.
     */
    private View.OnClickListener listener;

    /**
     * When true, the follower count text is blanked and its drawable padding removed, both on bind
     * and after a successful follow.
     */
    public boolean isSearch = false;


    public SearchUserAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        follow_icon = context.getResources().getDrawable(R.drawable.follow_cencel);
        // Bounds must be set here because the holders use setCompoundDrawables, which draws a
        // drawable at its own bounds and sizes nothing itself.
        follow_icon.setBounds(0, 0, follow_icon.getMinimumWidth(), follow_icon.getMinimumHeight());
        follow_cencel = context.getResources().getDrawable(R.drawable.follow);
        follow_cencel.setBounds(0, 0, follow_cencel.getMinimumWidth(), follow_cencel.getMinimumHeight());
        yello_v = context.getResources().getDrawable(R.drawable.authentication);
        yello_v.setBounds(0, 0, yello_v.getMinimumWidth(), yello_v.getMinimumHeight());
        // Avatars use detail_head while loading, for an empty URI and on failure;
        // RoundedBitmapDisplayer rounds corners with a 50dp radius converted to pixels, and images
        // are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.detail_head)
                .showImageForEmptyUri(R.drawable.detail_head)
                .showImageOnFail(R.drawable.detail_head)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(context, 50)))
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public SearchUserVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_user, parent, false);
        SearchUserVH searchUserVH = new SearchUserVH(view);
        return searchUserVH;
    }

    @Override
    public void onBindViewHolder(SearchUserVH holder, int position) {
        holder.update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * Toggles the follow flag of the first item whose userid matches: 0 becomes 1 and any other
     * value becomes 0. It also stores the new count. An empty userid or no match changes nothing.
     */
    public void refresh(String userid, int count) {
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        int index = 0;
        for (SearchModel.UserItem userItem : list) {
            if (userid.equals(userItem.getUserid())) {
                if (userItem.getFocused() == 0) {
                    userItem.setFocused(1);
                } else {
                    userItem.setFocused(0);
                }
                // index counts the items before the match, so it equals the match's adapter
                // position.
                notifyItemChanged(index);
                userItem.setCount(count);
                break;
            }
            index++;
        }

    }


    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so the caller's list object is not kept.
     */
    public void refresh(List<SearchModel.UserItem> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items and redraws every row, not only the new ones.
     */
    public void load(List<SearchModel.UserItem> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setIsSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    class SearchUserVH extends RecyclerView.ViewHolder {
        private ImageView headIcon;
        private TextView name;
        private TextView companyName;
        private TextView follow;
        private TextView followSearch;
        private View lineView;
        private View itemView;
        /**
         * The item this holder last displayed. The follow callback compares it with the item it
         * was started for, to tell whether the holder has since been recycled for another user.
         */
        private SearchModel.UserItem boundItem;

        public SearchUserVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIcon = (ImageView) itemView.findViewById(R.id.head_icon);
            name = (TextView) itemView.findViewById(R.id.name);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            follow = (TextView) itemView.findViewById(R.id.follow);
            lineView = itemView.findViewById(R.id.line);
        }

        public void update(final SearchModel.UserItem item) {
            boundItem = item;
            ImageLoader.getInstance().displayImage(item.getUseravatar(), headIcon, options);

            // Only authentication value 3 gets the badge to the right of the name; other values
            // clear it, so a recycled row does not keep a stale badge.
            if (item.getAuthentication() == 3) {
                name.setCompoundDrawables(null, null, yello_v, null);
            } else {
                name.setCompoundDrawables(null, null, null, null);
            }
            // Null nickname or position becomes "", because getSpannable measures both strings.
            name.setText(getSpannable(item.getNickname() == null ? "" : item.getNickname()
                    , item.getPosition() == null ? "" : item.getPosition()));
            companyName.setText(item.getCompanyname());
            if (item.getFocused() == 0) {
                follow.setCompoundDrawables(null, follow_cencel, null, null);
                follow.setTextColor(context.getResources().getColor(R.color.collect_text));
            } else {
                follow.setCompoundDrawables(null, follow_icon, null, null);
                follow.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
            }

            // Counts above 9999 are shown in units of ten thousand with two decimals: 12345 gives
            // 1.2345, shown as "1.23万", and 10000 gives "1.00万". 9999 stays "9999".
            if (item.getCount() > 9999) {
                DecimalFormat df = new DecimalFormat("0.00");
                follow.setText(df.format(item.getCount() / 10000f) + "万");
            } else {
                follow.setText(item.getCount() + "");
            }

            // Listeners are set again on each bind so that they capture the item now shown, not
            // the one from an earlier binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                    // With no stored user or an empty user id, no activity starts, but the
                    // external listener below still runs.
                    if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                        if (userInfoModel.getUserid().equals(item.getUserid())) {
                            intent.setClass(context, PersionInfoActivity.class);
                            context.startActivity(intent);
                        } else {
                            intent.setClass(context, FriendsProfileForAcitity.class);
                            intent.putExtra("friendid", item.getUserid());
                            context.startActivity(intent);
                        }

                    }
                    if (listener != null) {
                        listener.onClick(v);
                    }

                }
            });

            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    follow(item);
                }
            });
            // Runs after the count was written above, so in search mode the text is always
            // cleared.
            if (isSearch) {
                follow.setText("");
                follow.setCompoundDrawablePadding(0);
            }

            //如果是自己，没有关注
            if (item.getUserid() != null) {
                // Hides the follow control and the divider on the viewer's own row. If the item's
                // userid is null, the visibility left by the recycled view's previous binding
                // stays as it was.
                if (UserInfoSharePreferences.getUserInfo(context) != null &&
                        UserInfoSharePreferences.getUserInfo(context).getUserid() != null &&
                        UserInfoSharePreferences.getUserInfo(context).getUserid().equals(item.getUserid())) {
                    follow.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                } else {
                    follow.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Sends userid (the viewer), type "0" and counterpartyid as a JSON array with one object.
         * For a target id "42" it sends [{"id":"42"}]. The dialog is shown before the stored-user
         * check, and that check returns without sending a request.
         */
        private void follow(final SearchModel.UserItem item) {
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
            if (userInfoModel == null || TextUtils.isEmpty(userInfoModel.getUserid())) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("userid", userInfoModel.getUserid());
            map.put("type", "0");
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", item.getUserid());
                jsonArray.put(jsonObject);
                map.put("counterpartyid", jsonArray.toString());
            } catch (Exception e) {

            }

            // The tag passed is the holder's simple class name, "SearchUserVH".
            FollowOther.followOther(context, getClass().getSimpleName(), map, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (loadingDialog != null) {
                        loadingDialog.cancel();
                    }
                    if (data instanceof FollowModel) {
                        FollowModel model = (FollowModel) data;
                        // Result 0 means success. If the holder now shows a different item, its
                        // views belong to another user, so only the data is changed and the item's
                        // own row is redrawn.
                        if (model.getResult() == 0 && boundItem != item) {
                            if (item.getFocused() == 1) {
                                item.setFocused(0);
                            } else if (item.getFocused() == 0) {
                                item.setFocused(1);
                            }
                            item.setCount(model.getFollowCount());
                            // indexOf depends on UserItem equality. It returns -1 when a refresh
                            // has removed the item, and then no row is redrawn.
                            int index = list.indexOf(item);
                            if (index >= 0) {
                                notifyItemChanged(index);
                            }
                        } else if (model.getResult() == 0) {
                            if (item.getFocused() == 1) {
                                //explan followed the friend
                                follow.setCompoundDrawables(null, follow_cencel, null, null);
                                follow.setTextColor(context.getResources().getColor(R.color.collect_text));
                                item.setFocused(0);
                            } else if (item.getFocused() == 0) {


                                //explan unfollowed the friend
                                follow.setCompoundDrawables(null, follow_icon, null, null);
                                follow.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
                                item.setFocused(1);
                            }
                            // The count comes from the server response, not from local arithmetic,
                            // and is formatted with the same ten-thousand rule as update().
                            item.setCount(model.getFollowCount());
                            if (item.getCount() > 9999) {
                                DecimalFormat df = new DecimalFormat("0.00");
                                follow.setText(df.format(item.getCount() / 10000f) + "万");
                            } else {
                                follow.setText(item.getCount() + "");
                            }
                            if (isSearch) {
                                follow.setText("");
                                follow.setCompoundDrawablePadding(0);
                            }
                        } else {
                            // A non-zero result shows the server's message, and the item and row
                            // stay unchanged.
                            WeltaniaUtils.showSimpleDialog(context, model.getMsg());
                        }

                    }
                }

                @Override
                public void onFail(String error) {
                    if (loadingDialog != null) {
                        loadingDialog.cancel();
                    }
                    WeltaniaUtils.showSimpleDialog(context, error);
                }
            });
        }

        /**
         * Joins name and position with " | " only when both are non-empty; otherwise it
         * concatenates them. For "Ann" and "CTO" this gives "Ann | CTO". The first 3 characters
         * get 15dp and name_color, and the rest gets 13dp and info_color.
         */
        private SpannableString getSpannable(String name, String position) {
            String s = " | ";
            String s1 = "";
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(position)) {
                s1 = name + position;
            } else {
                s1 = name + s + position;
            }
            SpannableString spannableString = new SpannableString(s1);
            // The name span covers 0 to name.length(). With an empty name it is zero-length, and
            // the position takes the smaller info style.
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.name_color)), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), name.length(), s1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.info_color)), name.length(), s1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }
}
