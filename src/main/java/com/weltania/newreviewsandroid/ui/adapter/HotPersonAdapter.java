/*
 * Shows a list of people in a RecyclerView, each row with an avatar, an optional authentication
 * badge, a styled name and position, a company name, and a follow count with its toggle. refresh
 * and load fill the list, and onBindViewHolder passes each item to the holder's update. Tapping a
 * row opens the user's own info screen or another user's profile, depending on the stored user id.
 * Tapping the count calls follow, which posts through FollowOther and, on success, flips the
 * item's focused flag and stores the server's count.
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
import com.weltania.newreviewsandroid.service.net.data.HotPersonModel;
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

public class HotPersonAdapter extends RecyclerView.Adapter<HotPersonAdapter.HotPersonVH> {

    private Context context;
    /**
     * The adapter owns this list, and refresh and load copy into it.
     */
    private List<HotPersonModel.Item> list;
    /**
     * A single instance of each of these three drawables is shared by all rows, which is why
     * bounds are set once in the constructor.
     */
    private Drawable follow_icon;
    private Drawable follow_cencel;
    private Drawable yello_v;
    /**
     * Stays null until setLoadingDialog is called, and every use checks for null.
     */
    private LoadingDialog loadingDialog;
    private DisplayImageOptions options;

    public HotPersonAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        // follow_icon is loaded from R.drawable.follow_cencel and follow_cencel from
        // R.drawable.follow. update shows follow_cencel when focused is 0.
        follow_icon = context.getResources().getDrawable(R.drawable.follow_cencel);
        // setCompoundDrawables uses the drawable's existing bounds, so each one needs explicit
        // bounds to be visible.
        follow_icon.setBounds(0, 0, follow_icon.getMinimumWidth(), follow_icon.getMinimumHeight());
        follow_cencel = context.getResources().getDrawable(R.drawable.follow);
        follow_cencel.setBounds(0, 0, follow_cencel.getMinimumWidth(), follow_cencel.getMinimumHeight());
        yello_v = context.getResources().getDrawable(R.drawable.authentication);
        yello_v.setBounds(0, 0, yello_v.getMinimumWidth(), yello_v.getMinimumHeight());
        // One placeholder covers loading, an empty URI and failure. Avatars get a 50dp corner
        // radius, exact scaling, and memory and disk caching.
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
    public HotPersonVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_hot_person, parent, false);
        HotPersonVH hotPersonVH = new HotPersonVH(view);
        return hotPersonVH;
    }

    @Override
    public void onBindViewHolder(HotPersonVH holder, int position) {
        holder.update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class HotPersonVH extends RecyclerView.ViewHolder {

        /**
         * Holds the same view that was passed to the ViewHolder constructor, and is used for the
         * row click listener.
         */
        private View itemView;

        private ImageView headIcon;//头像
        private TextView name;//姓名
        private TextView companyName;//公司名
        private TextView follow;//关注

        public HotPersonVH(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headIcon = (ImageView) itemView.findViewById(R.id.head_icon);
            name = (TextView) itemView.findViewById(R.id.name);
            companyName = (TextView) itemView.findViewById(R.id.company_name);
            follow = (TextView) itemView.findViewById(R.id.follow);
        }

        public void update(final HotPersonModel.Item item) {
            // The avatar loads asynchronously, with the placeholder shown until it arrives.
            ImageLoader.getInstance().displayImage(item.getUseravatar(), headIcon, options);
            // Only authentication 3 shows the badge after the name. Other values clear it, because
            // a recycled row may still carry the badge.
            if (item.getAuthentication() == 3) {
                name.setCompoundDrawables(null, null, yello_v, null);
            } else {
                name.setCompoundDrawables(null, null, null, null);
            }
            // A null nickname or position becomes "", because getSpannable uses the name's length
            // for its span indices.
            name.setText(getSpannable(item.getNickname() == null ? "" : item.getNickname(),
                    item.getPosition() == null ? "" : item.getPosition()));
            companyName.setText(item.getCompanyname());
            // Focused 0 shows follow_cencel with collect_text, and any other value shows
            // follow_icon with collect_text_cencel.
            if (item.getFocused() == 0) {
                follow.setCompoundDrawables(null, follow_cencel, null, null);
                follow.setTextColor(context.getResources().getColor(R.color.collect_text));
            } else {
                follow.setCompoundDrawables(null, follow_icon, null, null);
                follow.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
            }
            // Counts of 10000 and above become two-decimal values with the 万 suffix: 25000 shows
            // "2.50万" and 10000 shows "1.00万".
            if (item.getFocusedcount() > 9999) {
                DecimalFormat df = new DecimalFormat("0.00");
                follow.setText(df.format((float) item.getFocusedcount() / 10000) + "万");
            } else {
                follow.setText(item.getFocusedcount() + "");
            }
            // Rebound on every bind so the click opens the profile of the item currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
                    // With no stored user, or an empty id, the click does nothing. A matching id
                    // opens PersionInfoActivity, and any other id opens FriendsProfileForAcitity
                    // with "friendid".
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
                }
            });
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    follow(item);
                }
            });
        }

        /**
         * Sends a follow request for this person. On success it updates this holder's follow view
         * together with the item's flag and count.
         */
        private void follow(final HotPersonModel.Item item) {
            // The dialog is shown before the user check.
            if (loadingDialog != null)
                loadingDialog.show();
            UserInfoModel userInfoModel = UserInfoSharePreferences.getUserInfo(context);
            if (userInfoModel != null && userInfoModel.getUserid() != null && !TextUtils.isEmpty(userInfoModel.getUserid())) {
                HashMap<String, String> map = new HashMap<>();
                map.put("userid", userInfoModel.getUserid());
                // This list sends type "0", and the target is the person's user id wrapped in a
                // one-element JSON array, e.g. [{"id":"7"}].
                map.put("type", "0");
                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", item.getUserid());
                    jsonArray.put(jsonObject);
                    map.put("counterpartyid", jsonArray.toString());
                } catch (Exception e) {
                }
                // getClass() is HotPersonVH here, so that simple name is what gets passed.
                FollowOther.followOther(context, getClass().getSimpleName(), map, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        if (loadingDialog != null)
                            loadingDialog.cancel();
                        if (data instanceof FollowModel) {
                            FollowModel followModel = (FollowModel) data;
                            // Result 0 toggles focused between 0 and 1. Other focused values match
                            // neither branch and only get the new count.
                            if (followModel.getResult() == 0) {
                                if (item.getFocused() == 1) {
                                    follow.setCompoundDrawables(null, follow_cencel, null, null);
                                    follow.setTextColor(context.getResources().getColor(R.color.collect_text));
                                    item.setFocused(0);
                                } else if (item.getFocused() == 0) {
                                    follow.setCompoundDrawables(null, follow_icon, null, null);
                                    follow.setTextColor(context.getResources().getColor(R.color.collect_text_cencel));
                                    item.setFocused(1);
                                }
                                // The count comes from the server's followCount rather than being
                                // changed by one locally, and it is formatted with the same 9999
                                // threshold as update.
                                item.setFocusedcount(followModel.getFollowCount());
                                if (item.getFocusedcount() > 9999) {
                                    DecimalFormat df = new DecimalFormat("0.00");
                                    follow.setText(df.format((float) item.getFocusedcount() / 10000) + "万");
                                } else {
                                    follow.setText(item.getFocusedcount() + "");
                                }

                            } else {
                                // A non-zero result shows the server's message and leaves the item
                                // unchanged.
                                WeltaniaUtils.showSimpleDialog(context, followModel.getMsg());
                            }

                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (loadingDialog != null)
                            loadingDialog.cancel();
                        // On failure, the dialog is closed, the error text is shown, and the item
                        // keeps its state.
                        WeltaniaUtils.showSimpleDialog(context, error);
                    }
                });
            }
        }

        /**
         * The name part gets 15sp and name_color, the rest 13sp and info_color. " | " is inserted
         * only when both parts are non-empty, and it falls into the second span. "Li" and "CEO"
         * give "Li | CEO" with spans 0..2 and 2..8. An empty name gives zero-length first spans.
         */
        private SpannableString getSpannable(String name, String position) {
            String string;
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(position)) {
                string = name + position;
            } else {
                string = name + " | " + position;
            }
            SpannableString spannableString = new SpannableString(string);
            // The true argument makes AbsoluteSizeSpan treat 15 and 13 as device-independent sizes
            // rather than raw pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.name_color)), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), name.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.info_color)), name.length(), string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }

    /**
     * follow reads this field at click time and again in the callback.
     */
    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * A null list is ignored. Otherwise the rows are replaced and everything is rebound.
     */
    public void refresh(List<HotPersonModel.Item> list) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page. A null list throws a NullPointerException from addAll.
     */
    public void load(List<HotPersonModel.Item> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
}
